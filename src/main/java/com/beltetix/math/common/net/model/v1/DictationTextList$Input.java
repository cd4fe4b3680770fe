package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for "/maths/dictation/textlist" for a single book.
 */
public class DictationTextList$Input extends InputBase
{
    public int bookId;

    private DictationTextList$Input(int paramInt)
    {
        this.bookId = paramInt;
        this.__aClass = DictationTextList.class;
        this.__url = "/maths/dictation/textlist";
        this.__method = 1;
    }

    public static DictationTextList$Input buildInput(int paramInt)
    {
        return new DictationTextList$Input(paramInt);
    }

    @Override
    public Map<String, Object> getParams()
    {
        HashMap localHashMap = new HashMap();
        localHashMap.put("bookId", Integer.valueOf(this.bookId));
        return localHashMap;
    }

    @Override
    public String toString()
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(UrlManager.getServerHost());
        localStringBuilder.append("/maths/dictation/textlist").append("?");
        // E.g. bookId 12 gives host + "/maths/dictation/textlist?&bookId=12".
        localStringBuilder.append("&bookId=").append(this.bookId);
        return localStringBuilder.toString();
    }
}
