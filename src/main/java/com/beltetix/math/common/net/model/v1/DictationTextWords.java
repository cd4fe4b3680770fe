package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.util.UrlEncoder;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Response of "/maths/dictation/textwords": the words of the chosen texts, one entry per text.
 * spell, wordInfo and audioUrl arrive encrypted and are decrypted by ResponseDecryptor.
 */
public class DictationTextWords implements Serializable
{
    public List<ListItem> list = new ArrayList<>();

    public static class ListItem implements Serializable
    {
        public String textName = "";
        public List<WordsItem> words = new ArrayList<>();

        /**
         * One word; passed between the dictation screens as an intent extra.
         */
        public static class WordsItem implements Serializable
        {
            public String wordId = "";
            public String wordInfo = "";
            public String spell = "";
            public String audioUrl = "";
            public String textName = "";
        }
    }

    /**
     * Request for "/maths/dictation/textwords" for the given texts of one book.
     */
    public static class Input extends InputBase
    {
        public int bookId;
        /**
         * Sent as a single string. This class does not split or check it.
         */
        public String textIds;

        private Input(int bookId, String textIds)
        {
            this.bookId = bookId;
            this.textIds = textIds;
            this.__aClass = DictationTextWords.class;
            this.__url = "/maths/dictation/textwords";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(int bookId, String textIds)
        {
            return new Input(bookId, textIds);
        }

        @Override
        public Map<String, Object> getParams()
        {
            HashMap localHashMap = new HashMap();
            localHashMap.put("bookId", Integer.valueOf(this.bookId));
            localHashMap.put("textIds", this.textIds);
            return localHashMap;
        }

        @Override
        public String toString()
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(UrlManager.getServerHost());
            localStringBuilder.append("/maths/dictation/textwords").append("?");
            localStringBuilder.append("&bookId=").append(this.bookId);
            // textIds is URL-encoded here but stored raw in getParams. E.g. bookId 3 gives host +
            // "/maths/dictation/textwords?&bookId=3&textIds=...".
            localStringBuilder.append("&textIds=").append(UrlEncoder.encode(this.textIds));
            return localStringBuilder.toString();
        }
    }
}
