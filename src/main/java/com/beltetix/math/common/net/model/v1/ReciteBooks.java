package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recitation books of a grade, textbooks as the dictation books are.
 */
public class ReciteBooks implements Serializable {
    public List<DictationBooks.ListItem> list = new ArrayList<>();

    /**
     * Request input for /maths/recite/books, created only through buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public int subjectId;
        public int chapterId;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(int subjectId, int chapterId) {
            __aClass = ReciteBooks.class;
            __url = "/maths/recite/books";
            // Every input here is a POST. The path above must match the one in
            // toString.
            __method = Request.Method.POST;

            this.subjectId = subjectId;
            this.chapterId = chapterId;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            params.put("subjectId", subjectId);
            params.put("chapterId", chapterId);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // subjectId 2 and chapterId 5 give "...books?&subjectId=2&chapterId=5".
            sb.append(UrlManager.getServerHost()).append("/maths/recite/books").append("?");

            sb.append("&subjectId=").append(subjectId);
            sb.append("&chapterId=").append(chapterId);
            return sb.toString();
        }

        public static Input buildInput(int subjectId, int chapterId) {
            Input input = new Input(subjectId, chapterId);
            return input;
        }
    }
}
