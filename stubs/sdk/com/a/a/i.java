package com.a.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Stand-in for the maker's Volley addition com.a.a.i: the listener a file download reports to.
 * onResponse(T) is Volley's success callback, a(T) the success hook, a(VolleyError) the error hook.
 */
public abstract class i<T> implements Response.Listener<T>, Response.ErrorListener {
    public abstract void a(T t);

    public void a(VolleyError error) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        a(error);
    }
}
