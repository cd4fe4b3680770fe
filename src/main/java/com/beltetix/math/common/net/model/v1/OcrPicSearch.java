package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a photo search: its search id, the picture as the server keeps it, the expression
 * areas found on it (expType 0 = right, else unknown), the score, the practice hint, and the
 * answer pages, whose htmls and tids arrive encrypted for ResponseDecryptor.
 */
public class OcrPicSearch implements Serializable {
    public String sid = "";
    public int rotateAngle = 0;
    public int score = 0;
    public int practiceFlag = 0;
    public int practiceCount = 0;
    public RecordList.ListItem.ImageInfo imageInfo = new RecordList.ListItem.ImageInfo();
    public List<RecordList.ListItem.ExpAreasItem> expAreas = new ArrayList<>();
    public Answers answers = new Answers();

    public static class Answers implements Serializable {
        public int gzip = 0;
        public List<String> htmls = new ArrayList<>();
        public List<String> tids = new ArrayList<>();
    }

    /**
     * Request for "/maths/ocr/picsearch". It has the same shape as the oral-calc request, with a
     * different path and response type.
     */
    public static class Input extends InputBase
    {
        public int src;

        private Input(int src)
        {
            this.src = src;
            this.__aClass = OcrPicSearch.class;
            this.__url = "/maths/ocr/picsearch";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(int src)
        {
            return new Input(src);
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
}
