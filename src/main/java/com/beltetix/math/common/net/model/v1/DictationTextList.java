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
 * Response of "/maths/dictation/textlist": the units of one book with their texts.
 */
public class DictationTextList implements Serializable
{
    public List<ListItem> list = new ArrayList<>();

    /**
     * One unit with its texts. textList starts empty rather than null.
     */
    public static class ListItem implements Serializable
    {
        public List<TextListItem> textList = new ArrayList();
        public String unitName = "";

        /**
         * One text entry in a unit. name defaults to empty and textId to zero.
         */
        public static class TextListItem implements Serializable
        {
            public String name = "";
            public int textId = 0;
        }
    }

    /**
     * Request for "/maths/dictation/textlist" for a single book.
     */
    public static class Input extends InputBase
    {
        public int bookId;

        private Input(int bookId)
        {
            this.bookId = bookId;
            this.__aClass = DictationTextList.class;
            this.__url = "/maths/dictation/textlist";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(int bookId)
        {
            return new Input(bookId);
        }

        @Override
        public Map<String, Object> getParams()
        {
            HashMap localHashMap = new HashMap();
            localHashMap.put("bookId", Integer.valueOf(this.bookId));
            return localHashMap;
        }

        @Override
        public String toString()
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(UrlManager.getServerHost());
            localStringBuilder.append("/maths/dictation/textlist").append("?");
            // E.g. bookId 12 gives host + "/maths/dictation/textlist?&bookId=12".
            localStringBuilder.append("&bookId=").append(this.bookId);
            return localStringBuilder.toString();
        }
    }
}
