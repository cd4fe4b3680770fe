package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.sapi2.social.config.Sex;

import java.io.Serializable;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of the user info request: the logged-in user.
 */
public class UserInfo implements Serializable {
    public User user = new User();

    public static class User implements Serializable {
        public String uname = "";
        public String avatar = "";
        public Sex sex = Sex.UNKNOWN;
    }

    /**
     * Request input for /maths/user/userinfo with no parameters, created only through buildInput.
     */
    public static class Input extends InputBase {

        /**
         * 此接口只能通过builder构造输入
         */
        private Input() {
            __aClass = UserInfo.class;
            __url = "/maths/user/userinfo";
            __method = Request.Method.POST;

        }

        @Override
        public Map<String,Object> getParams(){
            // Always a new, empty map.
            Map<String,Object> params = new HashMap<>();
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Ends in "?" because no pairs follow.
            sb.append(UrlManager.getServerHost()).append("/maths/user/userinfo").append("?");

            return sb.toString();
        }

        public static Input buildInput() {
            Input input = new Input();
            return input;
        }
    }
}
