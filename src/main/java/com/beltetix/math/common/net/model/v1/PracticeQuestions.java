/*
 * Describes the questions of one practice and the paged request that fetches them. buildInput
 * passes pId, pn and rn to the private constructor, which also sets POST, the path and this class
 * as the response type. getParams reads those three fields into a form map, and toString reads the
 * same fields into a full URL on the server host.
 */
package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.util.UrlEncoder;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

/** The questions of a started practice; question and answer come encrypted (ResponseDecryptor). */
public class PracticeQuestions implements Serializable {
    /**
     * Starts as an empty list, so a response with no questions can be looped over without a null
     * check.
     */
    public List<QuestionsItem> questions = new ArrayList<>();

    public static class QuestionsItem implements Serializable {
        public String question = "";
        public String answer = "";
    }

    /**
     * Request for "/maths/practice/questions" for one pId, paged by pn and rn.
     */
    public static class Input extends InputBase
    {
        public String pId;
        public int pn;
        public int rn;

        /**
         * pId is a String, while pn and rn are ints.
         */
        private Input(String pId, int pn, int rn)
        {
            this.pId = pId;
            this.pn = pn;
            this.rn = rn;
            this.__aClass = PracticeQuestions.class;
            this.__url = "/maths/practice/questions";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(String pId, int pn, int rn)
        {
            return new Input(pId, pn, rn);
        }

        @Override
        public Map<String, Object> getParams()
        {
            HashMap localHashMap = new HashMap();
            // pId goes in unencoded; a null pId becomes a null map value, which HashMap allows.
            localHashMap.put("pId", this.pId);
            // pn and rn are boxed ints under the same keys that toString uses, and their range is
            // not checked.
            localHashMap.put("pn", Integer.valueOf(this.pn));
            localHashMap.put("rn", Integer.valueOf(this.rn));
            return localHashMap;
        }

        @Override
        public String toString()
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(UrlManager.getServerHost());
            localStringBuilder.append("/maths/practice/questions").append("?");
            // E.g. ("p1", 0, 10) gives host + "/maths/practice/questions?&pId=p1&pn=0&rn=10". Only pId
            // is URL-encoded.
            localStringBuilder.append("&pId=").append(UrlEncoder.encode(this.pId));
            localStringBuilder.append("&pn=").append(this.pn);
            localStringBuilder.append("&rn=").append(this.rn);
            return localStringBuilder.toString();
        }
    }
}
