package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.List;

/**
 * PLACEHOLDER written by the net helper with the fields ResponseDecryptor reads, so that it
 * compiles; the dictation helper owns this class and its version replaces this one.
 */
public class DictationTextWords implements Serializable {
    public List<ListItem> list;

    public static class ListItem implements Serializable {
        public List<WordsItem> words;

        public static class WordsItem implements Serializable {
            public String spell = "";
            public String wordInfo = "";
            public String audioUrl = "";
        }
    }
}
