/*
 * Uploads the picture at the path given in the intent and keeps the server's reply in search. It
 * then converts that reply into SearchResultData for the result page through showResult, and a
 * failed upload passes null instead. initContent shows a spinner before starting the upload. The
 * activity is its own page listener, so a tap builds the answer page from the stored reply.
 */
package com.beltetix.math.activity.search.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.ResponseListener;
import com.beltetix.math.R;
import com.beltetix.math.activity.search.typed.SearchResult;
import com.beltetix.math.activity.search.typed.TypeResultActivity;
import com.beltetix.math.activity.search.widget.ResultClickListener;
import com.beltetix.math.activity.search.widget.ResultDetailPage;
import com.beltetix.math.common.net.model.v1.OcrPicSearch;
import com.beltetix.math.common.net.model.v1.RecordList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The result screen of a photo search: the picture taken is searched on the server and shown with
 * its expression areas, marks and guides. A tap on the picture opens the answer page.
 */
public class PicSearchActivity extends AbstractSearchActivity implements ResultClickListener {
    /**
     * Extra key for the picture's file path.
     */
    private static final String INPUT_IMAGE_PATH = "INPUT_IMAGE_PATH";

    String imagePath;
    /**
     * Set only by a successful response; onPageClick reads its answers and picture from it.
     */
    OcrPicSearch search;

    public static Intent createIntent(Context context, String imagePath) {
        Intent intent = new Intent(context, PicSearchActivity.class);
        intent.putExtra(INPUT_IMAGE_PATH, imagePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("检查结果");
        setRightButtonText(R.string.search_share);
        imagePath = getIntent().getStringExtra(INPUT_IMAGE_PATH);
        detailPage.setListener(this);
    }

    @Override
    public View createOptionView(FrameLayout.LayoutParams lp) {
        // This screen has no option view.
        return null;
    }

    @Override
    public View createLoadingView(FrameLayout.LayoutParams lp) {
        // The spinner keeps its natural size and is centred in the layout.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        return new ProgressBar(this);
    }

    @Override
    public void initContent() {
        showLoading();
        // The file is uploaded as the "image" part of the request.
        Net.post(this, OcrPicSearch.Input.buildInput(0), "image", new File(imagePath), new ResponseListener<OcrPicSearch>() {
            @Override
            public void onResponse(OcrPicSearch response) {
                search = response;
                showResult(toResultData(response));
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // A failure hands null to showResult instead of a result.
                showResult(null);
            }
        });
    }

    static SearchResultData toResultData(OcrPicSearch search) {
        List<ExpArea> areas = new ArrayList<>();
        for (RecordList.ListItem.ExpAreasItem area : search.expAreas) {
            ExpArea expArea = new ExpArea();
            expArea.type = area.expType;
            // Server corners map straight across in picture pixels: the top-left x and y become
            // left and top, and the down-right x and y become right and bottom.
            expArea.rect = new ExpRect(area.coordinate.topLeftX, area.coordinate.topLeftY,
                    area.coordinate.downRightX, area.coordinate.downRightY);
            areas.add(expArea);
        }
        // imageId stays null because this result's picture is addressed by its URL.
        SearchResultData data = SearchResultData.create(search.sid, null, search.imageInfo.url,
                search.imageInfo.width, search.imageInfo.height, search.rotateAngle, areas, search.score);
        // create does not cover the practice fields, so they are set here.
        data.practiceFlag = search.practiceFlag;
        data.practiceCount = search.practiceCount;
        return data;
    }

    /**
     * The answer page of the result; it says so and closes when the search found no answer.
     */
    @Override
    public void onPageClick(ResultDetailPage page) {
        // Uses the picture from the search reply, and passes null when no answer HTML came back.
        SearchResult answers = search.answers.htmls.isEmpty() ? null : new SearchResult(search.imageInfo.url,
                search.imageInfo.width, search.imageInfo.height, search.answers.htmls);
        startActivity(TypeResultActivity.createIntent(this, answers, true));
    }
}
