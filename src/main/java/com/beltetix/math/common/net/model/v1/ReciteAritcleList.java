/*
 * Models one page of article summaries for a book and the request that asks for it. buildInput is
 * the only way to reach the private constructor, which sets the response class, path and POST
 * method before it copies bookId, pn and rn. getParams autoboxes those three ints into a map, and
 * toString writes them as a query URL after the server host.
 */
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
 * One page of a book's articles.
 */
public class ReciteAritcleList implements Serializable {
    public List<ListItem> list = new ArrayList<>();
    /**
     * Starts false, so the page reads as the last one until something sets the flag.
     */
    public boolean hasMore = false;

    public static class ListItem implements Serializable {
        /**
         * Each field has a non-null default: zero for the id and empty strings for the text
         * fields.
         */
        public int articleId = 0;
        public String title = "";
        public String dynasty = "";
        public String authorName = "";
        public String brief = "";
    }

    /**
     * Request input for /maths/recite/articlelist, created only through buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public int bookId;
        public int pn;
        public int rn;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(int bookId, int pn, int rn) {
            __aClass = ReciteAritcleList.class;
            // Kept equal to the path string in toString, which repeats it separately.
            __url = "/maths/recite/articlelist";
            __method = Request.Method.POST;

            this.bookId = bookId;
            this.pn = pn;
            this.rn = rn;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            // Autoboxing here has the same effect as the Integer.valueOf calls in the sibling
            // request classes.
            params.put("bookId", bookId);
            params.put("pn", pn);
            params.put("rn", rn);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // bookId 7, pn 0 and rn 20 give "...articlelist?&bookId=7&pn=0&rn=20". Ints are appended
            // without encoding.
            sb.append(UrlManager.getServerHost()).append("/maths/recite/articlelist").append("?");

            sb.append("&bookId=").append(bookId);
            sb.append("&pn=").append(pn);
            sb.append("&rn=").append(rn);
            return sb.toString();
        }

        public static Input buildInput(int bookId, int pn, int rn) {
            Input input = new Input(bookId, pn, rn);
            return input;
        }
    }
}
