package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Banner fields default to zero and empty strings rather than null.
 */
public class AppConfig$TopBanner implements Serializable
{
    public int btype = 0;
    public int metaType = 0;
    public String linkUrl = "";
    public String picUrl = "";
    public String subTitle = "";
    public String title = "";
}
