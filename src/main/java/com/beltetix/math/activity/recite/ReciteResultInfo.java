/*
 * Serializable value recording one recitation result: the article id and title, score, display
 * text, error and tip counts, and time. Fields are set only by the constructor and exposed only
 * through getters. equals, hashCode and toString cover all seven fields.
 */
package com.beltetix.math.activity.recite;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ReciteResultInfo implements Serializable {

    private int articleId;
    private String articleTitle;
    private int score;
    private String showText;
    private int errNum;
    private int tipsNum;
    private int time;

    public final int getArticleId() {
        return this.articleId;
    }

    public final String getArticleTitle() {
        return this.articleTitle;
    }

    public final int getScore() {
        return this.score;
    }

    public final String getShowText() {
        return this.showText;
    }

    public final int getErrNum() {
        return this.errNum;
    }

    public final int getTipsNum() {
        return this.tipsNum;
    }

    public final int getTime() {
        return this.time;
    }

    public boolean equals(Object other) {
        // The same reference is equal at once. Otherwise a null or non-ReciteResultInfo argument
        // gives false, and a ReciteResultInfo must match in every field, with strings compared in
        // a null-aware way.
        if (this != other) {
            if (other instanceof ReciteResultInfo) {
                ReciteResultInfo that = (ReciteResultInfo)other;
                boolean equal;
                if ((this.articleId == that.articleId) && Intrinsics.areEqual(this.articleTitle, that.articleTitle) && (this.score == that.score) && Intrinsics.areEqual(this.showText, that.showText) && (this.errNum == that.errNum) && (this.tipsNum == that.tipsNum) && (this.time == that.time)) {
                    equal = true;
                } else {
                    equal = false;
                }

                if (!equal) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // A 31-based polynomial over the fields in declaration order, with articleId weighted most
        // and a null string adding 0. Changing time by 1 moves the hash by 1, tipsNum by 31 and
        // errNum by 961. Overflow wraps silently, as int arithmetic does.
        int result = this.articleId;
        String text = this.articleTitle;
        int result1 = (result * 31 + (text != null ? text.hashCode() : 0)) * 31 + this.score;
        text = this.showText;
        result1 = ((result1 * 31 + (text != null ? text.hashCode() : 0)) * 31 + this.errNum) * 31
                  + this.tipsNum;
        result1 = result1 * 31 + this.time;
        return result1;
    }

    public String toString() {
        // The label reads ResultInfo, not the class name.
        return "ResultInfo(articleId=" + this.articleId + ", articleTitle=" + this.articleTitle + ", score="
               + this.score + ", showText=" + this.showText + ", errNum=" + this.errNum + ", tipsNum="
               + this.tipsNum + ", time=" + this.time + ")";
    }

    public ReciteResultInfo(int articleId, String articleTitle,
                            int score, String showText,
                            int errNum, int tipsNum, int time) {
        // A null title or display text throws here, before any field is set.
        Intrinsics.checkParameterIsNotNull(articleTitle, "articleTitle");
        Intrinsics.checkParameterIsNotNull(showText, "showText");
        this.articleId = articleId;
        this.articleTitle = articleTitle;
        this.score = score;
        this.showText = showText;
        this.errNum = errNum;
        this.tipsNum = tipsNum;
        this.time = time;
    }

}
