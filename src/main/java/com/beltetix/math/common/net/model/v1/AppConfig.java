/*
 * Holds the app configuration response, a single top banner, together with the request that
 * fetches it. The nested Input posts to the app-config endpoint with no parameters, and its
 * toString gives the host and path followed by a bare "?".
 */
package com.beltetix.math.common.net.model.v1;

import com.android.volley.Request;
import java.io.Serializable;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import java.util.HashMap;
import java.util.Map;

public class AppConfig implements Serializable
{
    /**
     * Starts as a banner whose ints are 0 and whose strings are empty, so a new AppConfig never
     * has a null banner.
     */
    public TopBanner topBanner = new TopBanner();

    public static class Input extends InputBase
    {
        private Input()
        {
            this.__aClass = AppConfig.class;
            this.__url = "/maths/app/appconfig";
            this.__method = Request.Method.POST;
        }

        public static Input buildInput()
        {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams()
        {
            // No parameters are sent; each call returns a new empty map.
            return new HashMap();
        }

        @Override
        public String toString()
        {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(UrlManager.getServerHost());
            localStringBuilder.append("/maths/app/appconfig").append("?");
            // With no parameters the URL ends in "?", for example the host followed by
            // "/maths/app/appconfig?".
            return localStringBuilder.toString();
        }
    }

    public static class TopBanner implements Serializable
    {
        public int btype = 0;
        public int metaType = 0;
        public String linkUrl = "";
        public String picUrl = "";
        public String subTitle = "";
        public String title = "";
    }
}
