/*
 * Requests a share sid for an OCR result by posting an existing sid, and holds the sid returned.
 * The nested Input sets the response class, path and POST method in its constructor, sends the sid
 * as its only parameter and renders the same request as a URL string.
 */
package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.util.UrlEncoder;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;
import java.io.Serializable;

public class OcrShareSid implements Serializable
{
    /**
     * Defaults to an empty string rather than null.
     */
    public String sid = "";

    public static class Input extends InputBase
    {
        public String sid;

        private Input(String sid)
        {
            this.sid = sid;
            this.__aClass = OcrShareSid.class;
            this.__url = "/maths/ocr/getsharesid";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(String sid)
        {
            return new Input(sid);
        }

        @Override
        public Map<String, Object> getParams()
        {
            HashMap localHashMap = new HashMap();
            localHashMap.put("sid", this.sid);
            return localHashMap;
        }

        @Override
        public String toString()
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(UrlManager.getServerHost());
            localStringBuilder.append("/maths/ocr/getsharesid").append("?");
            // For example sid "x1" gives the host followed by "/maths/ocr/getsharesid?&sid=x1".
            localStringBuilder.append("&sid=").append(UrlEncoder.encode(this.sid));
            return localStringBuilder.toString();
        }
    }
}
