package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * PLACEHOLDER written by the net helper with the fields ResponseDecryptor reads, so that it
 * compiles; the search helper owns this class and its version replaces this one.
 */
public class RecordDetail implements Serializable {
    public PicSearch picSearch = new PicSearch();

    public static class PicSearch implements Serializable {
        public int gzip = 0;
        public List<String> htmls = new ArrayList<>();
        public List<String> tids = new ArrayList<>();
    }
}
