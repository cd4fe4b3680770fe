package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A started practice: its id for the questions and the report. */
public class PracticeStart implements Serializable {
    public String pId = "";

    /**
     * Request input for /maths/practice/start. The constructor is private, so buildInput is the only
     * way to create one.
     */
    public static class Input extends InputBase {

        // 参数
        public int subjectId;
        public int chapterId;
        public int missionId;
        public int itemCount;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(int subjectId, int chapterId, int missionId, int itemCount) {
            __aClass = PracticeStart.class;
            // Must match the path literal repeated in toString. The two are not linked, so change both
            // together.
            __url = "/maths/practice/start";
            __method = Request.Method.POST;

            this.subjectId = subjectId;
            this.chapterId = chapterId;
            this.missionId = missionId;
            this.itemCount = itemCount;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            params.put("subjectId", subjectId);
            params.put("chapterId", chapterId);
            params.put("missionId", missionId);
            params.put("itemCount", itemCount);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Every pair is prefixed with "&". Ids 1, 2, 3 and itemCount 10 therefore give
            // "...start?&subjectId=1&chapterId=2&missionId=3&itemCount=10".
            sb.append(UrlManager.getServerHost()).append("/maths/practice/start").append("?");

            sb.append("&subjectId=").append(subjectId);
            sb.append("&chapterId=").append(chapterId);
            sb.append("&missionId=").append(missionId);
            sb.append("&itemCount=").append(itemCount);
            return sb.toString();
        }

        public static Input buildInput(int subjectId, int chapterId, int missionId, int itemCount) {
            Input input = new Input(subjectId, chapterId, missionId, itemCount);
            return input;
        }
    }
}
