package com.baidu.homework.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra "name=value" cookies written for the app's web domains; the app adds none.
 */
public class CookieList {
    public static final List<String> COOKIES = new ArrayList<>();
}
