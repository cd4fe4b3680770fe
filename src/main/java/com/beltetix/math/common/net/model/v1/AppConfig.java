package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Response of the app config request. topBanner is created with the object, so it is not null
 * unless replaced.
 */
public class AppConfig implements Serializable
{
    public AppConfig$TopBanner topBanner = new AppConfig$TopBanner();
}
