package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for "/maths/ocr/picsearch". It has the same shape as the oral-calc request, with a
 * different path and response type.
 */
public class OcrPicSearch$Input extends InputBase
{
    public int src;

    private OcrPicSearch$Input(int paramInt)
    {
        this.src = paramInt;
        this.__aClass = OcrPicSearch.class;
        this.__url = "/maths/ocr/picsearch";
        this.__method = 1;
    }

    public static OcrPicSearch$Input buildInput(int paramInt)
    {
        return new OcrPicSearch$Input(paramInt);
    }

    @Override
    public Map<String, Object> getParams()
    {
        HashMap localHashMap = new HashMap();
        localHashMap.put("src", Integer.valueOf(this.src));
        return localHashMap;
    }

    @Override
    public String toString()
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(UrlManager.getServerHost());
        localStringBuilder.append("/maths/ocr/picsearch").append("?");
        // E.g. src 2 gives host + "/maths/ocr/picsearch?&src=2".
        localStringBuilder.append("&src=").append(this.src);
        return localStringBuilder.toString();
    }
}
