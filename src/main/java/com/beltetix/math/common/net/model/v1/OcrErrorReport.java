package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.util.UrlEncoder;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;
import java.io.Serializable;

/**
 * Answer of OcrErrorReport.Input; the app reads no field of it.
 */
public class OcrErrorReport implements Serializable {

    /**
     * Request for "/maths/ocr/errorreport" carrying a sid and a reason text.
     */
    public static class Input extends InputBase
    {
        public String reason;
        public String sid;

        /**
         * The first string is sid and the second is reason. Both are Strings, so swapped arguments
         * still compile.
         */
        private Input(String sid, String reason)
        {
            this.sid = sid;
            this.reason = reason;
            this.__aClass = OcrErrorReport.class;
            this.__url = "/maths/ocr/errorreport";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(String sid, String reason)
        {
            return new Input(sid, reason);
        }

        @Override
        public Map<String, Object> getParams()
        {
            HashMap localHashMap = new HashMap();
            localHashMap.put("sid", this.sid);
            localHashMap.put("reason", this.reason);
            return localHashMap;
        }

        @Override
        public String toString()
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(UrlManager.getServerHost());
            localStringBuilder.append("/maths/ocr/errorreport").append("?");
            // Both strings are URL-encoded for the query string, while getParams holds them unencoded.
            localStringBuilder.append("&sid=").append(UrlEncoder.encode(this.sid));
            localStringBuilder.append("&reason=").append(UrlEncoder.encode(this.reason));
            return localStringBuilder.toString();
        }
    }
}
