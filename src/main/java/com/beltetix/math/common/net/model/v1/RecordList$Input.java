package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Request input for /maths/record/list, created only through buildInput.
 */
public class RecordList$Input extends InputBase {

    // 参数
    public int pn;
    public int rn;
    public int recordType;


    /**
     * 此接口只能通过builder构造输入
     */
    private RecordList$Input(int pn, int rn, int recordType) {
        __aClass = RecordList.class;
        __url = "/maths/record/list";
        __method = 1;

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

        sb.append("&pn=").append(pn);
        sb.append("&rn=").append(rn);
        sb.append("&recordType=").append(recordType);
        return sb.toString();
    }

    public static RecordList$Input buildInput(int pn, int rn, int recordType) {
        RecordList$Input input = new RecordList$Input(pn, rn, recordType);
        return input;
    }
}
