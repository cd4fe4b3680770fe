/*
 * Describes the POST request that reports an update status, carrying a task id, a status code and
 * an md5 string. The nested Input sets the response class, path and method in its constructor, and
 * exposes the same three values both as a parameter map and as a GET-style URL string.
 */
package com.beltetix.math.common.net.model;

import com.android.volley.Request;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.util.UrlEncoder;
import com.beltetix.math.base.UrlManager;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UpdateReport implements Serializable
{

    public static class Input extends InputBase
    {
        public String md5;
        public long taskId;
        public int upStat;

        /**
         * Private, so instances come only from buildInput.
         */
        private Input(long taskId, int upStat, String md5)
        {
            this.taskId = taskId;
            this.upStat = upStat;
            this.md5 = md5;
            this.__aClass = UpdateReport.class;
            this.__url = "/napi/stat/updatereport";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput(long taskId, int upStat, String md5)
        {
            return new Input(taskId, upStat, md5);
        }

        @Override
        public Map<String, Object> getParams()
        {
            // Keys match the field names; taskId and upStat are boxed as Long and Integer.
            HashMap localHashMap = new HashMap();
            localHashMap.put("taskId", Long.valueOf(this.taskId));
            localHashMap.put("upStat", Integer.valueOf(this.upStat));
            localHashMap.put("md5", this.md5);
            return localHashMap;
        }

        @Override
        public String toString()
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(UrlManager.getServerHost());
            // The query starts with "?&"; for example taskId 7, upStat 1 and md5 "ab" give the
            // host followed by "/napi/stat/updatereport?&taskId=7&upStat=1&md5=ab".
            localStringBuilder.append("/napi/stat/updatereport").append("?");
            localStringBuilder.append("&taskId=").append(this.taskId);
            localStringBuilder.append("&upStat=").append(this.upStat);
            localStringBuilder.append("&md5=").append(UrlEncoder.encode(this.md5));
            return localStringBuilder.toString();
        }
    }
}
