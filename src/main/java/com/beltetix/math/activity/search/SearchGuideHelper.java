package com.beltetix.math.activity.search;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * The rules of the guides on a photo-search result.
 */
public class SearchGuideHelper {
    /**
     * The practice guide invites to practise when the server offers practice (flag 1 with
     * questions to do) and not every expression was checked right.
     */
    public static boolean shouldShowPracticeGuide(int score, int practiceFlag, int practiceCount) {
        return practiceFlag == 1 && practiceCount > 0 && score < 100;
    }

    /**
     * The error description explains the unknown marks: once, on the first result that has any.
     */
    public static boolean shouldShowErrorDesc(int score) {
        return score < 100 && !PreferenceUtils.getBoolean(SearchPreference.SEARCH_ERROR_DESC_SHOWED);
    }
}
