package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of /session/submit/passwordset. The body is unused.
 */
public class Sessionpasswordset implements Serializable {
    /**
     * Request input for /session/submit/passwordset, created only through buildInput. buildInput takes
     * its six values in the same order as the constructor.
     */
    public static class Input extends InputBase {

        // 参数
        public String phone;
        public String password;
        public String randtoken;
        public String oldpassword;
        public int register;
        public int division;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(String phone, String password, String randtoken, String oldpassword, int register, int division) {
            __aClass = Sessionpasswordset.class;
            __url = "/session/submit/passwordset";
            __method = Request.Method.POST;

            this.phone = phone;
            this.password = password;
            this.randtoken = randtoken;
            this.oldpassword = oldpassword;
            this.register = register;
            this.division = division;

        }

        @Override
        public Map<String,Object> getParams(){
            // Six keys. String values are stored raw and may be null, which HashMap allows.
            Map<String,Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("password", password);
            params.put("randtoken", randtoken);
            params.put("oldpassword", oldpassword);
            params.put("register", register);
            params.put("division", division);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(UrlManager.getServerHost()).append("/session/submit/passwordset").append("?");

            // The four strings are encoded; register and division are plain ints. register 1 and
            // division 0 end the URL with "&register=1&division=0".
            sb.append("&phone=").append(StringUtils.encode(phone));
            sb.append("&password=").append(StringUtils.encode(password));
            sb.append("&randtoken=").append(StringUtils.encode(randtoken));
            sb.append("&oldpassword=").append(StringUtils.encode(oldpassword));
            sb.append("&register=").append(register);
            sb.append("&division=").append(division);
            return sb.toString();
        }

        public static Input buildInput(String phone, String password, String randtoken, String oldpassword, int register, int division) {
            Input input = new Input(phone, password, randtoken, oldpassword, register, division);
            return input;
        }
    }
}
