package com.baidu.sapi2.social.config;

/**
 * Stand-in for the Baidu SAPI2 account SDK's Sex (not served). The order gives the number that
 * UserSexUpdate sends.
 */
public enum Sex {
    UNKNOWN, MALE, FEMALE
}
