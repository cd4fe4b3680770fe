package com.baidu.aiupdatesdk;

/**
 * Stand-in for the Baidu update SDK's update answer (com.baidu.aiupdatesdk.c_2, not served).
 */
public class c_2 {
}
