package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of /session/submit/checkphonestatus: whether the phone has an account, and whether
 * that account has a password.
 */
public class SessionCheckPhoneStatus implements Serializable {
    public int isReg = 0;
    public int hasPwd = 0;

    /**
     * Request input for /session/submit/checkphonestatus, created only through buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public String phone;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(String phone) {
            __aClass = SessionCheckPhoneStatus.class;
            __url = "/session/submit/checkphonestatus";
            __method = Request.Method.POST;

            this.phone = phone;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            // The phone is put in raw. Only toString encodes it.
            params.put("phone", phone);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(UrlManager.getServerHost()).append("/session/submit/checkphonestatus").append("?");

            sb.append("&phone=").append(StringUtils.encode(phone));
            return sb.toString();
        }

        public static Input buildInput(String phone) {
            Input input = new Input(phone);
            return input;
        }
    }
}
