package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

/** One page of the practice missions of a chapter, each with the user's best result. */
public class PracticeMissionList implements Serializable {
    public List<ListItem> list = new ArrayList<>();
    public boolean hasMore;

    public static class ListItem implements Serializable {
        public int missionId;
        public String name = "";
        public UserInfo userInfo = new UserInfo();

        public static class UserInfo implements Serializable {
            /** The best result in pencils; below 0 when not practised yet. */
            public int best = -1;
        }
    }

    /**
     * Request for "/maths/practice/missionlist", paged by pn and rn.
     */
    public static class Input extends InputBase
    {
        public int chapterId;
        public int pn;
        public int rn;
        public int subjectId;

        /**
         * Argument order is subjectId, chapterId, pn, rn. All four are ints, so a mixed-up call still
         * compiles.
         */
        private Input(int subjectId, int chapterId, int pn, int rn)
        {
            this.subjectId = subjectId;
            this.chapterId = chapterId;
            this.pn = pn;
            this.rn = rn;
            this.__aClass = PracticeMissionList.class;
            this.__url = "/maths/practice/missionlist";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(int subjectId, int chapterId, int pn, int rn)
        {
            return new Input(subjectId, chapterId, pn, rn);
        }

        @Override
        public Map<String, Object> getParams()
        {
            // Uses the same four keys as the query string in toString. Keep both in step when adding a
            // parameter.
            HashMap localHashMap = new HashMap();
            localHashMap.put("subjectId", Integer.valueOf(this.subjectId));
            localHashMap.put("chapterId", Integer.valueOf(this.chapterId));
            localHashMap.put("pn", Integer.valueOf(this.pn));
            localHashMap.put("rn", Integer.valueOf(this.rn));
            return localHashMap;
        }

        @Override
        public String toString()
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(UrlManager.getServerHost());
            localStringBuilder.append("/maths/practice/missionlist").append("?");
            // E.g. (1, 4, 0, 20) gives host +
            // "/maths/practice/missionlist?&subjectId=1&chapterId=4&pn=0&rn=20".
            localStringBuilder.append("&subjectId=").append(this.subjectId);
            localStringBuilder.append("&chapterId=").append(this.chapterId);
            localStringBuilder.append("&pn=").append(this.pn);
            localStringBuilder.append("&rn=").append(this.rn);
            return localStringBuilder.toString();
        }
    }
}
