package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;
import java.io.Serializable;

/**
 * Answer of MathsRecordSync.Input; the app reads no field of it.
 */
public class MathsRecordSync implements Serializable {

    /**
     * Request for "/maths/record/sync" with a single limit parameter.
     */
    public static class Input extends InputBase
    {
        public int limit;

        private Input(int limit)
        {
            // The value is not checked, so zero or a negative number is sent as it is.
            this.limit = limit;
            this.__aClass = MathsRecordSync.class;
            this.__url = "/maths/record/sync";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(int limit)
        {
            return new Input(limit);
        }

        @Override
        public Map<String, Object> getParams()
        {
            HashMap localHashMap = new HashMap();
            localHashMap.put("limit", Integer.valueOf(this.limit));
            return localHashMap;
        }

        @Override
        public String toString()
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(UrlManager.getServerHost());
            localStringBuilder.append("/maths/record/sync").append("?");
            // E.g. limit 20 gives host + "/maths/record/sync?&limit=20".
            localStringBuilder.append("&limit=").append(this.limit);
            return localStringBuilder.toString();
        }
    }
}
