package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.util.UrlEncoder;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Answer of a practice report; its body is not read. */
public class PracticeReport implements Serializable {

    /**
     * Request for "/maths/practice/report" sending pId, the upload string and qType.
     */
    public static class Input extends InputBase
    {
        public int qType;
        public String pId;
        public String upload;

        /**
         * Constructor order is pId, upload, qType, which differs from the field order above.
         */
        private Input(String pId, String upload, int qType)
        {
            this.pId = pId;
            this.upload = upload;
            this.qType = qType;
            this.__aClass = PracticeReport.class;
            this.__url = "/maths/practice/report";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(String pId, String upload, int qType)
        {
            return new Input(pId, upload, qType);
        }

        @Override
        public Map<String, Object> getParams()
        {
            HashMap localHashMap = new HashMap();
            localHashMap.put("pId", this.pId);
            localHashMap.put("upload", this.upload);
            localHashMap.put("qType", Integer.valueOf(this.qType));
            return localHashMap;
        }

        @Override
        public String toString()
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(UrlManager.getServerHost());
            localStringBuilder.append("/maths/practice/report").append("?");
            // Both strings are URL-encoded here, while getParams holds them raw. E.g. qType 2 ends the
            // query with "&qType=2".
            localStringBuilder.append("&pId=").append(UrlEncoder.encode(this.pId));
            localStringBuilder.append("&upload=").append(UrlEncoder.encode(this.upload));
            localStringBuilder.append("&qType=").append(this.qType);
            return localStringBuilder.toString();
        }
    }
}
