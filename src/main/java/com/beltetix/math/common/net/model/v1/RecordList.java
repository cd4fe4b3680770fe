/*
 * Holds one page of past search records, where each item pairs a sid and rotation angle with image
 * info and the expression areas, each area boxed by two corner points. Input builds the request
 * for /maths/record/list: buildInput is the only caller of the private constructor, which fixes
 * the response class, path and POST method. getParams and toString then give the same three values
 * as a map and as a URL.
 */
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
 * One page of the user's past photo searches, newest first.
 */
public class RecordList implements Serializable {
    /**
     * Every field and nested object starts non-null, with empty or zero values, until something
     * assigns it.
     */
    public List<ListItem> list = new ArrayList<>();
    public boolean hasMore = false;

    public static class ListItem implements Serializable {
        public String sid = "";
        public int rotateAngle = 0;
        public ImageInfo imageInfo = new ImageInfo();
        public List<ExpAreasItem> expAreas = new ArrayList<>();

        public static class ImageInfo implements Serializable {
            public String url = "";
            public int width = 0;
            public int height = 0;
        }

        public static class ExpAreasItem implements Serializable {
            public int expType = 0;
            public Coordinate coordinate = new Coordinate();

            /**
             * A box is given by its top-left and bottom-right corners, so its width is downRightX
             * minus topLeftX; 40 and 120 give 80.
             */
            public static class Coordinate implements Serializable {
                public int topLeftX = 0;
                public int topLeftY = 0;
                public int downRightX = 0;
                public int downRightY = 0;
            }
        }
    }

    /**
     * Request input for /maths/record/list, created only through buildInput.
     */
    public static class Input extends InputBase {

        // 参数
        public int pn;
        public int rn;
        public int recordType;


        /**
         * 此接口只能通过builder构造输入
         */
        private Input(int pn, int rn, int recordType) {
            __aClass = RecordList.class;
            __url = "/maths/record/list";
            __method = Request.Method.POST;

            this.pn = pn;
            this.rn = rn;
            this.recordType = recordType;

        }

        @Override
        public Map<String,Object> getParams(){
            Map<String,Object> params = new HashMap<>();
            // pn, rn and recordType are sent as given. No range is checked, so zero or negative values
            // pass through.
            params.put("pn", pn);
            params.put("rn", rn);
            params.put("recordType", recordType);
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // pn 1, rn 10 and recordType 0 give "...list?&pn=1&rn=10&recordType=0".
            sb.append(UrlManager.getServerHost()).append("/maths/record/list").append("?");

            // The pairs keep field order, pn, rn and recordType, and each is a plain int with no
            // encoding.
            sb.append("&pn=").append(pn);
            sb.append("&rn=").append(rn);
            sb.append("&recordType=").append(recordType);
            return sb.toString();
        }

        /**
         * A record list input is made only here.
         */
        public static Input buildInput(int pn, int rn, int recordType) {
            Input input = new Input(pn, rn, recordType);
            return input;
        }
    }
}
