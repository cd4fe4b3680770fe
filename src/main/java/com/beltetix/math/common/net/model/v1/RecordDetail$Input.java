package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Request input for /maths/record/detail, keyed by the string sid and created only through
 * buildInput.
 */
public class RecordDetail$Input extends InputBase {

    // 参数
    public String sid;


    /**
     * 此接口只能通过builder构造输入
     */
    private RecordDetail$Input(String sid) {
        __aClass = RecordDetail.class;
        __url = "/maths/record/detail";
        __method = 1;

        this.sid = sid;

    }

    @Override
    public Map<String,Object> getParams(){
        Map<String,Object> params = new HashMap<>();
        // Stored without encoding. A null sid is kept as a null value in the map.
        params.put("sid", sid);
        return params;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(UrlManager.getServerHost()).append("/maths/record/detail").append("?");

        // sid is encoded only here, because it is a free string placed into a query.
        sb.append("&sid=").append(StringUtils.encode(sid));
        return sb.toString();
    }

    public static RecordDetail$Input buildInput(String sid) {
        RecordDetail$Input input = new RecordDetail$Input(sid);
        return input;
    }
}
