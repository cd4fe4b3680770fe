package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of /session/submit/login: the session id of the new session (sent back as the
 * ZYBUSS cookie) and its user.
 */
public class Sessionlogin implements Serializable {
    public String zybuss = "";
    public UserInfo.User user = new UserInfo.User();

    /**
     * Request input for /session/submit/login, created only through buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public String phone;
        public String password;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(String phone, String password) {
            __aClass = Sessionlogin.class;
            __url = "/session/submit/login";
            __method = Request.Method.POST;

            this.phone = phone;
            this.password = password;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            // Both values go in raw. A null phone or password stays null in the map.
            params.put("phone", phone);
            params.put("password", password);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(UrlManager.getServerHost()).append("/session/submit/login").append("?");

            // Both strings go through StringUtils.encode here. getParams does not encode them.
            sb.append("&phone=").append(StringUtils.encode(phone));
            sb.append("&password=").append(StringUtils.encode(password));
            return sb.toString();
        }

        public static Input buildInput(String phone, String password) {
            Input input = new Input(phone, password);
            return input;
        }
    }
}
