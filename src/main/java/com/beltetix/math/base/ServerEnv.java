/*
 * Lists the selectable server environments, each pairing an HTTP base URL with a WebSocket host.
 * UrlManager holds the active constant, builds request URLs from its httpHost, and setEnvironment
 * switches between constants at run time. ONLINE is the starting environment, and its hosts are
 * replaced from stored preferences when UrlManager.initServerUrls runs, so its constructor values
 * only apply until then.
 */
package com.beltetix.math.base;

public enum ServerEnv {
    /**
     * Test and QA entries use WebSocket hosts on port 8803, and several TEST entries share the
     * same socket host.
     */
    QATEST1("http://qatest1.testing.example", "ws://lcs1.push.example:8803"),
    QATEST2("http://qatest2.testing.example", "ws://lcs2.push.example:8803"),
    TEST3("http://test3.testing.example", "ws://lcs3.push.example:8803"),
    TEST4("http://test4.testing.example", "ws://lcs4.push.example:8803"),
    TEST5("http://test5.testing.example", "ws://lcs.socket.example:8803"),
    TEST6("http://test6.testing.example", "ws://lcs6.push.example:8803"),
    TEST7("http://test7.testing.example", "ws://lcs.socket.example:8803"),
    TEST8("http://10.63.77.38:6550", "ws://lcs.socket.example:8803"),
    QATEST3("http://qatest3.testing.example", "ws://lcs10.push.example:8803"),
    QATEST4("http://qatest4.testing.example", "ws://lcs11.push.example:8803"),
    TEST12("http://test12.testing.example", "ws://lcs12.push.example:8803"),
    TEST13("http://test13.testing.example", "ws://lcs13.push.example:8803"),
    TEST14("http://test14.testing.example", "ws://lcs14.push.example:8803"),
    QATEST5("http://qatest5.testing.example", "ws://lcs15.push.example:8803"),
    TEST16("http://test16.testing.example", "ws://lcs16.push.example:8803"),
    TEST17("http://test17.testing.example", "ws://lcs17.push.example:8803"),
    TEST18("http://test18.testing.example", "ws://lcs18.push.example:8803"),
    TEST19("http://test19.testing.example", "ws://lcs19.push.example:8803"),
    TEST20("http://test20.testing.example", "ws://lcs20.push.example:8803"),
    TEST21("http://test21.testing.example", "ws://lcs21.push.example:8803"),
    TEST22("http://test22.testing.example", "ws://lcs22.push.example:8803"),
    TEST23("http://test23.testing.example", "ws://lcs23.push.example:8803"),
    TEST24("http://test24.testing.example", "ws://lcs24.push.example:8803"),
    TEST25("http://test25.testing.example", "ws://lcs25.push.example:8803"),
    TEST26("http://test26.testing.example", "ws://lcs26.push.example:8803"),
    TEST27("http://test27.testing.example", "ws://lcs27.push.example:8803"),
    TEST28("http://test28.testing.example", "ws://lcs28.push.example:8803"),
    TEST29("http://test29.testing.example", "ws://lcs29.push.example:8803"),
    TEST30("http://test30.testing.example", "ws://lcs30.push.example:8803"),
    TEST31("http://test31.testing.example", "ws://lcs31.push.example:8803"),
    TEST32("http://test32.testing.example", "ws://lcs32.push.example:8803"),
    TEST33("http://test33.testing.example", "ws://lcs33.push.example:8803"),
    TEST34("http://test34.testing.example", "ws://lcs34.push.example:8803"),
    TEST35("http://test35.testing.example", "ws://lcs35.push.example:8803"),
    TEST36("http://test36.testing.example", "ws://lcs36.push.example:8803"),
    TEST37("http://test37.testing.example", "ws://lcs37.push.example:8803"),
    TEST38("http://test38.testing.example", "ws://lcs38.push.example:8803"),
    TEST39("http://test39.testing.example", "ws://lcs39.push.example:8803"),
    TEST40("http://test40.testing.example", "ws://lcs40.push.example:8803"),
    TEST41("http://test41.testing.example", "ws://lcs41.push.example:8803"),
    TEST42("http://test42.testing.example", "ws://lcs42.push.example:8803"),
    TEST43("http://test43.testing.example", "ws://lcs43.push.example:8803"),
    TEST44("http://test44.testing.example", "ws://lcs44.push.example:8803"),
    TEST45("http://test45.testing.example", "ws://lcs45.push.example:8803"),
    TEST46("http://test46.testing.example", "ws://lcs46.push.example:8803"),
    TEST47("http://test47.testing.example", "ws://lcs47.push.example:8803"),
    TEST48("http://test48.testing.example", "ws://lcs48.push.example:8803"),
    TEST49("http://test49.testing.example", "ws://lcs49.push.example:8803"),
    TEST50("http://test50.testing.example", "ws://lcs50.push.example:8803"),
    TEST51("http://test51.testing.example", "ws://lcs51.push.example:8803"),
    TEST52("http://test52.testing.example", "ws://lcs52.push.example:8803"),
    TEST53("http://test53.testing.example", "ws://lcs53.push.example:8803"),
    TEST54("http://test54.testing.example", "ws://lcs54.push.example:8803"),
    QATEST6("http://qatest6.testing.example", "ws://lcs55.push.example:8803"),
    TEST56("http://test56.testing.example", "ws://lcs56.push.example:8803"),
    TEST57("http://test57.testing.example", "ws://lcs57.push.example:8803"),
    TEST58("http://test58.testing.example", "ws://lcs58.push.example:8803"),
    TEST59("http://test59.testing.example", "ws://lcs59.push.example:8803"),
    TEST60("http://test60.testing.example", "ws://lcs60.push.example:8803"),
    QATEST7("http://qatest7.testing.example", "ws://lcs67.push.example:8803"),
    TEST136("http://test136.testing.example", "ws://lcs136.push.example:8803"),
    /**
     * From here on the socket host matches the default SOCKET_HOST preference on port 8801, and
     * only the HTTP base differs.
     */
    SANDBOX1("http://sandbox1.testing.example", "ws://lcs.service.example:8801"),
    SANDBOX2("http://qatest7.testing.example", "ws://lcs.service.example:8801"),
    QATEST8("http://qatest8.testing.example", "ws://lcs.service.example:8801"),
    QATEST9("http://qatest9.testing.example", "ws://lcs.service.example:8801"),
    /**
     * Active by default. UrlManager.toAbsoluteUrl treats it specially: its relative paths go
     * through getServerHost and may be upgraded to HTTPS, while every other environment uses
     * httpHost as it stands.
     */
    ONLINE("http://www.service.example", "ws://lcs.service.example:8801");

    /**
     * Public and mutable. Each enum constant is a single shared instance, so a write through any
     * reference, such as initServerUrls assigning ONLINE's hosts, is seen everywhere for the rest
     * of the process.
     */
    public String httpHost;
    public String socketHost;

    private ServerEnv(String httpHost, String socketHost) {
        this.httpHost = httpHost;
        this.socketHost = socketHost;
    }

    @Override
    public String toString() {
        // Brackets the currently active environment, so ONLINE prints "[ONLINE]" while it is
        // selected and TEST3 prints "TEST3" when it is not. The label follows every setEnvironment
        // call because it reads UrlManager.environment directly.
        return this != UrlManager.environment ? this.name() : "[" + this.name() + "]";
    }
}
