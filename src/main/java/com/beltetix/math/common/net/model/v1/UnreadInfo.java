package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import java.io.Serializable;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import com.beltetix.math.base.UrlManager;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of the unread request. No code reads its fields.
 */
public class UnreadInfo implements Serializable {

    /**
     * Request input for /practice/user/unread with no parameters. Unlike the other inputs, its path is
     * outside /maths and /session.
     */
    public static class Input extends InputBase {

        /**
         * 此接口只能通过builder构造输入
         */
        private Input() {
            __aClass = UnreadInfo.class;
            __url = "/practice/user/unread";
            __method = Request.Method.POST;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Ends in "?" with no pairs, because there are no fields.
            sb.append(UrlManager.getServerHost()).append("/practice/user/unread").append("?");

            return sb.toString();
        }

        public static Input buildInput() {
            Input input = new Input();
            return input;
        }
    }
}
