package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.List;

/**
 * PLACEHOLDER written by the net helper with the fields ResponseDecryptor reads, so that it
 * compiles; the recite helper owns this class and its version replaces this one.
 */
public class ReciteArticleDetail implements Serializable {
    public String page = "";
    public Article article;

    public static class Article implements Serializable {
        public Name aTitle;
        public Name author;
        public List<ParagraphsItem> paragraphs;

        public static class Name implements Serializable {
            public String name;
            public String spell;
            public String dynasty;
        }

        public static class ParagraphsItem implements Serializable {
            public List<SentencesItem> sentences;

            public static class SentencesItem implements Serializable {
                public String origin;
                public String spell;
            }
        }
    }
}
