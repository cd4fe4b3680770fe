package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.util.UrlEncoder;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;
import java.io.Serializable;

/**
 * The picture the server keeps for an upload: its id and address.
 */
public class ImageUpload implements Serializable {
    public String pid = "";
    public String url = "";

    /**
     * Request for "/maths/image/fileupload". The only parameter this class holds is the type string.
     */
    public static class Input extends InputBase
    {
        public String type;

        private Input(String type)
        {
            this.type = type;
            this.__aClass = ImageUpload.class;
            this.__url = "/maths/image/fileupload";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(String type)
        {
            return new Input(type);
        }

        @Override
        public Map<String, Object> getParams()
        {
            HashMap localHashMap = new HashMap();
            localHashMap.put("type", this.type);
            return localHashMap;
        }

        @Override
        public String toString()
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(UrlManager.getServerHost());
            localStringBuilder.append("/maths/image/fileupload").append("?");
            // type is URL-encoded in the query string but stored as it is in getParams.
            localStringBuilder.append("&type=").append(UrlEncoder.encode(this.type));
            return localStringBuilder.toString();
        }
    }
}
