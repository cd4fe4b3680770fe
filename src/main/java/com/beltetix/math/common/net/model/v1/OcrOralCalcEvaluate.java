/*
 * Carries no response fields; it only names the result type for the oral-calculation evaluation
 * request built by its nested Input. buildInput calls the private constructor, which stores src
 * and sets the POST method, the path and this class as the response type. getParams then sends src
 * as the single form value, and toString writes the same value into a query string after the
 * server host.
 */
package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;
import java.io.Serializable;

/**
 * Answer of OcrOralCalcEvaluate.Input; the app reads no field of it.
 */
public class OcrOralCalcEvaluate implements Serializable {

    /**
     * Request for "/maths/ocr/oralcalcevaluate". src is the only parameter.
     */
    public static class Input extends InputBase
    {
        /**
         * Any int is kept as given; its range is not checked before it is sent.
         */
        public int src;

        private Input(int src)
        {
            this.src = src;
            this.__aClass = OcrOralCalcEvaluate.class;
            this.__url = "/maths/ocr/oralcalcevaluate";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(int src)
        {
            return new Input(src);
        }

        @Override
        public Map<String, Object> getParams()
        {
            HashMap localHashMap = new HashMap();
            // The int is boxed because the raw map holds objects.
            localHashMap.put("src", Integer.valueOf(this.src));
            return localHashMap;
        }

        @Override
        public String toString()
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(UrlManager.getServerHost());
            localStringBuilder.append("/maths/ocr/oralcalcevaluate").append("?");
            // E.g. src 1 gives host + "/maths/ocr/oralcalcevaluate?&src=1".
            localStringBuilder.append("&src=").append(this.src);
            return localStringBuilder.toString();
        }
    }
}
