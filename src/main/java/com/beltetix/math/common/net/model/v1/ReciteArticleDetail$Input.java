package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Request input for /maths/recite/articledetail with a single articleId, created only through
 * buildInput.
 */
public class ReciteArticleDetail$Input extends InputBase {

    // 参数
    public int articleId;


    /**
     * 此接口只能通过builder构造输入
     */
    private ReciteArticleDetail$Input(int articleId) {
        __aClass = ReciteArticleDetail.class;
        __url = "/maths/recite/articledetail";
        __method = 1;

        this.articleId = articleId;

    }

    @Override
    public Map<String,Object> getParams(){
        Map<String,Object> params = new HashMap<>();
        params.put("articleId", articleId);
        return params;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // articleId 42 gives host + "/maths/recite/articledetail?&articleId=42". The path here
        // must stay equal to __url.
        sb.append(UrlManager.getServerHost()).append("/maths/recite/articledetail").append("?");

        sb.append("&articleId=").append(articleId);
        return sb.toString();
    }

    public static ReciteArticleDetail$Input buildInput(int articleId) {
        ReciteArticleDetail$Input input = new ReciteArticleDetail$Input(articleId);
        return input;
    }
}
