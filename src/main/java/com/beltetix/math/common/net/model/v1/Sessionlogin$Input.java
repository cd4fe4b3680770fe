package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import com.beltetix.math.base.UrlManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Request input for /session/submit/login, created only through buildInput.
 */
public class Sessionlogin$Input extends InputBase {

    // 参数
    public String phone;
    public String password;


    /**
     * 此接口只能通过builder构造输入
     */
    private Sessionlogin$Input(String phone, String password) {
        __aClass = Sessionlogin.class;
        __url = "/session/submit/login";
        __method = 1;

        this.phone = phone;
        this.password = password;

    }

    @Override
    public Map<String,Object> getParams(){
        Map<String,Object> params = new HashMap<>();
        // Both values go in raw. A null phone or password stays null in the map.
        params.put("phone", phone);
        params.put("password", password);
        return params;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(UrlManager.getServerHost()).append("/session/submit/login").append("?");

        // Both strings go through StringUtils.encode here. getParams does not encode them.
        sb.append("&phone=").append(StringUtils.encode(phone));
        sb.append("&password=").append(StringUtils.encode(password));
        return sb.toString();
    }

    public static Sessionlogin$Input buildInput(String phone, String password) {
        Sessionlogin$Input input = new Sessionlogin$Input(phone, password);
        return input;
    }
}
