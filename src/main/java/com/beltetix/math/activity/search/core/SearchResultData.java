package com.beltetix.math.activity.search.core;

import java.io.Serializable;
import java.util.List;

/**
 * What a result page shows: the picture (by address, or by id when there is none), its size and
 * rotation, the expression areas, and the score with the practice hint. errorNo 0 is a result.
 */
public class SearchResultData implements Serializable {
    public int errorNo;
    public String sid;
    public String imageId;
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    public int rotateAngle;
    public List<ExpArea> expAreas;
    public int score;
    public int practiceFlag;
    public int practiceCount;

    public static SearchResultData create(String sid, String imageId, String imageUrl, int imageWidth,
            int imageHeight, int rotateAngle, List<ExpArea> expAreas, int score) {
        SearchResultData data = new SearchResultData();
        data.sid = sid;
        data.imageId = imageId;
        data.imageUrl = imageUrl;
        data.imageWidth = imageWidth;
        data.imageHeight = imageHeight;
        data.rotateAngle = rotateAngle;
        data.expAreas = expAreas;
        data.score = score;
        return data;
    }
}
