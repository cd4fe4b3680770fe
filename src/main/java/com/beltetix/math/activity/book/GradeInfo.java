package com.beltetix.math.activity.book;

import java.io.Serializable;

/**
 * One school grade and term, as the grade pages list it. Passed as an intent extra and stored as
 * the saved grade.
 */
public class GradeInfo implements Serializable {
    private int gradeId;
    private String gradeName;

    public GradeInfo(int gradeId, String gradeName) {
        this.gradeId = gradeId;
        this.gradeName = gradeName;
    }

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }
}
