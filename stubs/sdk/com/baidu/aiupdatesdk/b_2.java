package com.baidu.aiupdatesdk;

/**
 * Stand-in for the Baidu update SDK's answer callback (com.baidu.aiupdatesdk.b_2, not served):
 * a null c_2 means the Baidu assistant cannot deliver the update.
 */
public interface b_2 {
    void a(c_2 result);
}
