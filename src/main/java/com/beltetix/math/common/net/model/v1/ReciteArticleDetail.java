/*
 * Holds one article's title, author and nested paragraphs of sentences, plus a page string,
 * together with the request that fetches them by id. The tree runs from article to paragraphs to
 * sentences, and each sentence pairs its origin text with its spell. Every object and list is
 * created when its parent is constructed, so a freshly built object can be walked without null
 * checks. buildInput reaches the private constructor, which sets the response class, path and POST
 * method and stores articleId for getParams and toString.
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
 * One article: its text sentence by sentence with one pinyin token per character, and the
 * translation page. ResponseDecryptor decrypts every string.
 */
public class ReciteArticleDetail implements Serializable {
    public Article article = new Article();
    public String page = "";

    public static class Article implements Serializable {
        public ATitle aTitle = new ATitle();
        public Author author = new Author();
        /**
         * Paragraphs keep their list order, and the sentences inside each paragraph keep theirs.
         */
        public List<ParagraphsItem> paragraphs = new ArrayList<>();

        public static class ATitle implements Serializable {
            public String name = "";
            public String spell = "";
        }

        public static class Author implements Serializable {
            public String name = "";
            public String dynasty = "";
        }

        public static class ParagraphsItem implements Serializable {
            public List<SentencesItem> sentences = new ArrayList<>();

            public static class SentencesItem implements Serializable {
                public String origin = "";
                public String spell = "";
            }
        }
    }

    /**
     * Request input for /maths/recite/articledetail with a single articleId, created only through
     * buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public int articleId;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(int articleId) {
            __aClass = ReciteArticleDetail.class;
            __url = "/maths/recite/articledetail";
            __method = Request.Method.POST;

            this.articleId = articleId;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            // This is the only form value, and its key must match the "&articleId=" name in
            // toString.
            params.put("articleId", articleId);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // articleId 42 gives host + "/maths/recite/articledetail?&articleId=42". The path here
            // must stay equal to __url.
            sb.append(UrlManager.getServerHost()).append("/maths/recite/articledetail").append("?");

            sb.append("&articleId=").append(articleId);
            return sb.toString();
        }

        /**
         * articleId is not checked, so zero or a negative id is sent as given.
         */
        public static Input buildInput(int articleId) {
            Input input = new Input(articleId);
            return input;
        }
    }
}
