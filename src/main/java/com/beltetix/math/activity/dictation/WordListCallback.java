/*
 * Single-method callback that hands a list of words, as strings, to its implementer.
 */
package com.beltetix.math.activity.dictation;

import java.util.List;

public interface WordListCallback {

    void onWordList(List<String> words);
}
