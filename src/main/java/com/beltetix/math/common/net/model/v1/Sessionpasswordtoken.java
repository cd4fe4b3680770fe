package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of /session/submit/passwordtoken, which sends the code for a password change by SMS.
 * The body is unused.
 */
public class Sessionpasswordtoken implements Serializable {
    /**
     * Request input for /session/submit/passwordtoken, created only through buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public String phone;
        public int division;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(String phone, int division) {
            __aClass = Sessionpasswordtoken.class;
            __url = "/session/submit/passwordtoken";
            __method = Request.Method.POST;

            this.phone = phone;
            this.division = division;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            // phone is stored raw. put boxes division to an Integer.
            params.put("phone", phone);
            params.put("division", division);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(UrlManager.getServerHost()).append("/session/submit/passwordtoken").append("?");

            // Only phone is encoded. division 2 appears as "&division=2".
            sb.append("&phone=").append(StringUtils.encode(phone));
            sb.append("&division=").append(division);
            return sb.toString();
        }

        public static Input buildInput(String phone, int division) {
            Input input = new Input(phone, division);
            return input;
        }
    }
}
