package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of /maths/user/avatarupdate. The body is unused.
 */
public class UserAvatarUpdate implements Serializable {
    /**
     * Request input for /maths/user/avatarupdate carrying pid, created only through buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public String pid;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(String pid) {
            __aClass = UserAvatarUpdate.class;
            __url = "/maths/user/avatarupdate";
            __method = Request.Method.POST;

            this.pid = pid;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            // pid is stored raw and may be null. Only toString encodes it.
            params.put("pid", pid);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // This path must stay equal to __url in the constructor.
            sb.append(UrlManager.getServerHost()).append("/maths/user/avatarupdate").append("?");

            sb.append("&pid=").append(StringUtils.encode(pid));
            return sb.toString();
        }

        public static Input buildInput(String pid) {
            Input input = new Input(pid);
            return input;
        }
    }
}
