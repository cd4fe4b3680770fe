package com.beltetix.math.activity.camera;

/**
 * What the camera screen shares with the home screen: the address of the ad picture the home
 * banner shows, "" when it shows none.
 */
public class CameraSettings {
    public static String adPicUrl = "";
}
