package com.beltetix.math.activity.search.core;

import com.baidu.homework.base.Callback;
import com.beltetix.math.base.UrlManager;

import java.util.Arrays;

/**
 * Loads a result picture by the id the server keeps it under. Parameters: picture id, a second
 * value that is not read, then those of SearchByUrlTask after the address.
 */
public class SearchByIdTask extends SearchByUrlTask {

    public SearchByIdTask(Callback<int[]> callback) {
        super(callback);
    }

    @Override
    protected int[] doInBackground(Object... params) {
        Object[] urlParams = Arrays.copyOfRange(params, 1, params.length);
        urlParams[0] = params[0];
        return super.doInBackground(urlParams);
    }

    @Override
    String getAddress(Object source) {
        return UrlManager.getServerHost() + "/maths/image/get?pid=" + source;
    }
}
