package com.beltetix.math.common.net.model.v1;

import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for "/maths/app/appconfig", which takes no parameters.
 */
public class AppConfig$Input extends InputBase
{
    private AppConfig$Input()
    {
        this.__aClass = AppConfig.class;
        this.__url = "/maths/app/appconfig";
        this.__method = 1;
    }

    public static AppConfig$Input buildInput()
    {
        return new AppConfig$Input();
    }

    @Override
    public Map<String, Object> getParams()
    {
        // Always an empty map, since this request sends no parameters.
        return new HashMap();
    }

    @Override
    public String toString()
    {
        // Yields the server host plus "/maths/app/appconfig?" with nothing after the question
        // mark.
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(UrlManager.getServerHost());
        localStringBuilder.append("/maths/app/appconfig").append("?");
        return localStringBuilder.toString();
    }
}
