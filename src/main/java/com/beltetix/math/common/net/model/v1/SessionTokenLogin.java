package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of /session/submit/tokenlogin: the session id of the new session (sent back as the
 * ZYBUSS cookie) and its user. An unknown phone gets a new account.
 */
public class SessionTokenLogin implements Serializable {
    public String zybuss = "";
    public UserInfo.User user = new UserInfo.User();

    /**
     * Request input for /session/submit/tokenlogin, created only through buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public String phone;
        public String randtoken;
        public int division;
        public String inviteCode;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(String phone, String randtoken, int division, String inviteCode) {
            __aClass = SessionTokenLogin.class;
            __url = "/session/submit/tokenlogin";
            __method = Request.Method.POST;

            this.phone = phone;
            this.randtoken = randtoken;
            this.division = division;
            this.inviteCode = inviteCode;

        }

        @Override
        public Map<String,Object> getParams(){
            // Four keys. String values go in raw, and since HashMap keeps null values, a null
            // inviteCode is stored as null.
            Map<String,Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("randtoken", randtoken);
            params.put("division", division);
            params.put("inviteCode", inviteCode);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(UrlManager.getServerHost()).append("/session/submit/tokenlogin").append("?");

            // The three string fields are encoded. division is appended as a plain int, so division 1
            // gives "&division=1".
            sb.append("&phone=").append(StringUtils.encode(phone));
            sb.append("&randtoken=").append(StringUtils.encode(randtoken));
            sb.append("&division=").append(division);
            sb.append("&inviteCode=").append(StringUtils.encode(inviteCode));
            return sb.toString();
        }

        public static Input buildInput(String phone, String randtoken, int division, String inviteCode) {
            Input input = new Input(phone, randtoken, division, inviteCode);
            return input;
        }
    }
}
