package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.sapi2.social.config.Sex;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of /maths/user/sexupdate. The body is unused.
 */
public class UserSexUpdate implements Serializable {
    /**
     * Request input for /maths/user/sexupdate, created only through buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public Sex sex;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(Sex sex) {
            __aClass = UserSexUpdate.class;
            __url = "/maths/user/sexupdate";
            __method = Request.Method.POST;

            this.sex = sex;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            // The map holds the Sex constant itself, while toString sends its ordinal.
            params.put("sex", sex);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(UrlManager.getServerHost()).append("/maths/user/sexupdate").append("?");

            // Throws NullPointerException when sex is null. Reordering the Sex constants changes the
            // number sent.
            sb.append("&sex=").append(sex.ordinal());
            return sb.toString();
        }

        public static Input buildInput(Sex sex) {
            Input input = new Input(sex);
            return input;
        }
    }
}
