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
 * Response of "/maths/dictation/books": the textbooks of one grade.
 */
public class DictationBooks implements Serializable
{
    public List<ListItem> list = new ArrayList<>();

    /**
     * One textbook. Stored as the saved book, so it stays plain data.
     */
    public static class ListItem implements Serializable
    {
        public int bookId = 0;
        public String name = "";
    }

    /**
     * Request for "/maths/dictation/books", keyed by subject and chapter.
     */
    public static class Input extends InputBase
    {
        public int chapterId;
        public int subjectId;

        /**
         * Argument order is subjectId then chapterId. Both are ints, so a swapped call still compiles.
         */
        private Input(int subjectId, int chapterId)
        {
            this.subjectId = subjectId;
            this.chapterId = chapterId;
            this.__aClass = DictationBooks.class;
            this.__url = "/maths/dictation/books";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(int subjectId, int chapterId)
        {
            return new Input(subjectId, chapterId);
        }

        @Override
        public Map<String, Object> getParams()
        {
            HashMap localHashMap = new HashMap();
            localHashMap.put("subjectId", Integer.valueOf(this.subjectId));
            localHashMap.put("chapterId", Integer.valueOf(this.chapterId));
            return localHashMap;
        }

        @Override
        public String toString()
        {
            // E.g. subjectId 2 and chapterId 5 give host +
            // "/maths/dictation/books?&subjectId=2&chapterId=5". Ints need no encoding.
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(UrlManager.getServerHost());
            localStringBuilder.append("/maths/dictation/books").append("?");
            localStringBuilder.append("&subjectId=").append(this.subjectId);
            localStringBuilder.append("&chapterId=").append(this.chapterId);
            return localStringBuilder.toString();
        }
    }
}
