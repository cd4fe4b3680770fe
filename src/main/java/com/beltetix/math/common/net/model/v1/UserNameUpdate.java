package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of /maths/user/nameupdate. The body is unused.
 */
public class UserNameUpdate implements Serializable {
    /**
     * Request input for /maths/user/nameupdate, created only through buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public String uname;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(String uname) {
            __aClass = UserNameUpdate.class;
            __url = "/maths/user/nameupdate";
            __method = Request.Method.POST;

            this.uname = uname;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            // uname is stored raw here, while toString encodes it. The map form and the URL form can
            // therefore differ.
            params.put("uname", uname);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(UrlManager.getServerHost()).append("/maths/user/nameupdate").append("?");

            sb.append("&uname=").append(StringUtils.encode(uname));
            return sb.toString();
        }

        public static Input buildInput(String uname) {
            Input input = new Input(uname);
            return input;
        }
    }
}
