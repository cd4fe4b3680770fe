package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The articles of a book that match a keyword.
 */
public class ReciteArticleSearch implements Serializable {
    public List<ListItem> list = new ArrayList<>();

    public static class ListItem implements Serializable {
        public int articleId = 0;
        public String title = "";
        public String authorName = "";
        public String brief = "";
    }

    /**
     * Request input for /maths/recite/articlesearch, created only through buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public int bookId;
        public String keyword;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(int bookId, String keyword) {
            __aClass = ReciteArticleSearch.class;
            __url = "/maths/recite/articlesearch";
            __method = Request.Method.POST;

            this.bookId = bookId;
            this.keyword = keyword;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            params.put("bookId", bookId);
            // The keyword goes in raw here. HashMap accepts null, so a null keyword is stored as a
            // null value.
            params.put("keyword", keyword);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(UrlManager.getServerHost()).append("/maths/recite/articlesearch").append("?");

            sb.append("&bookId=").append(bookId);
            // Only the string field passes through StringUtils.encode. bookId is appended as a plain
            // int.
            sb.append("&keyword=").append(StringUtils.encode(keyword));
            return sb.toString();
        }

        public static Input buildInput(int bookId, String keyword) {
            Input input = new Input(bookId, keyword);
            return input;
        }
    }
}
