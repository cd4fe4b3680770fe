package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import com.baidu.homework.common.util.UrlEncoder;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The newest version for the app's version: an empty apkUrl when the app is newest. forceUp 1 makes
 * the update forced; updateType 1 allows the update through the Baidu assistant.
 */
public class CheckAppUpdate implements Serializable {
    public String apkUrl = "";
    public int forceUp;
    public long taskId;
    public String md5 = "";
    public int updateType;
    public String tipTitle = "";
    public String tipContent = "";
    public String tipUrl = "";

    /** Request for "/maths/app/checkappupdate" with the device model. */
    public static class Input extends InputBase {
        public String model;

        private Input(String model) {
            this.model = model;
            this.__aClass = CheckAppUpdate.class;
            this.__url = "/maths/app/checkappupdate";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(String model) {
            return new Input(model);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("model", model);
            return params;
        }

        @Override
        public String toString() {
            return UrlManager.getServerHost() + "/maths/app/checkappupdate?&model=" + UrlEncoder.encode(model);
        }
    }
}
