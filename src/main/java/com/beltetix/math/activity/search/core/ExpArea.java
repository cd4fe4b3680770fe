package com.beltetix.math.activity.search.core;

import java.io.Serializable;

/**
 * One expression found on the picture: type 0 was checked right, any other type is unknown.
 */
public class ExpArea implements Serializable {
    public int type;
    public ExpRect rect;
}
