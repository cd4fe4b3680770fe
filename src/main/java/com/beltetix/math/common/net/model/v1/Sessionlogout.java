package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of /session/submit/logout. The body is unused.
 */
public class Sessionlogout implements Serializable {
    /**
     * Request input for /session/submit/logout with no parameters, created only through buildInput.
     */
    public static class Input extends InputBase {

        /**
         * 此接口只能通过builder构造输入
         */
        private Input() {
            __aClass = Sessionlogout.class;
            __url = "/session/submit/logout";
            __method = Request.Method.POST;

        }

        @Override
        public Map<String,Object> getParams(){
            // Always empty, and a new map is returned on every call.
            Map<String,Object> params = new HashMap<>();
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // The result ends in "?" with nothing after it.
            sb.append(UrlManager.getServerHost()).append("/session/submit/logout").append("?");

            return sb.toString();
        }

        public static Input buildInput() {
            Input input = new Input();
            return input;
        }
    }
}
