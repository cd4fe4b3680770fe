package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of /session/submit/tokenlogintoken, which sends the sign-in code by SMS. The body
 * is unused.
 */
public class SessionTokenLoginGetToken implements Serializable {
    /**
     * Request input for /session/submit/tokenlogintoken, created only through buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public String phone;
        public int division;
        public String type;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(String phone, int division, String type) {
            __aClass = SessionTokenLoginGetToken.class;
            // Must stay equal to the path in toString. The two literals are independent.
            __url = "/session/submit/tokenlogintoken";
            __method = Request.Method.POST;

            this.phone = phone;
            this.division = division;
            this.type = type;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("division", division);
            params.put("type", type);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(UrlManager.getServerHost()).append("/session/submit/tokenlogintoken").append("?");

            // Pairs follow field order: phone, division, type. The two strings are encoded and
            // division is not.
            sb.append("&phone=").append(StringUtils.encode(phone));
            sb.append("&division=").append(division);
            sb.append("&type=").append(StringUtils.encode(type));
            return sb.toString();
        }

        public static Input buildInput(String phone, int division, String type) {
            Input input = new Input(phone, division, type);
            return input;
        }
    }
}
