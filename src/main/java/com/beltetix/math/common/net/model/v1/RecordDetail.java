package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;
import java.io.Serializable;

/**
 * The answer pages of one past search; picSearch's htmls and tids arrive encrypted.
 */
public class RecordDetail implements Serializable {
    public OcrPicSearch.Answers picSearch = new OcrPicSearch.Answers();

    /**
     * Request input for /maths/record/detail, keyed by the string sid and created only through
     * buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public String sid;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(String sid) {
            __aClass = RecordDetail.class;
            __url = "/maths/record/detail";
            __method = Request.Method.POST;

            this.sid = sid;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            // Stored without encoding. A null sid is kept as a null value in the map.
            params.put("sid", sid);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(UrlManager.getServerHost()).append("/maths/record/detail").append("?");

            // sid is encoded only here, because it is a free string placed into a query.
            sb.append("&sid=").append(StringUtils.encode(sid));
            return sb.toString();
        }

        public static Input buildInput(String sid) {
            Input input = new Input(sid);
            return input;
        }
    }
}
