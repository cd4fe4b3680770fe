package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.List;

/**
 * PLACEHOLDER written by the net helper with the fields ResponseDecryptor reads, so that it
 * compiles; the web helper owns this class and its version replaces this one.
 */
public class PracticeQuestions implements Serializable {
    public List<QuestionsItem> questions;

    public static class QuestionsItem implements Serializable {
        public String question = "";
        public String answer = "";
    }
}
