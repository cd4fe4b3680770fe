package com.beltetix.math.common.net.model.v1.common;

import java.util.Map;

/**
 * A request of the app's server: the path (__url), the HTTP method (__method, one of Volley's
 * Request.Method), the class its "data" is read into (__aClass) and its parameters.
 */
public abstract class InputBase {
    public Class<?> __aClass;
    public String __url;
    public int __method;

    public abstract Map<String, Object> getParams();
}
