package com.beltetix.server;

/**
 * The app's start paths of the replacement server: the app config that fills the home banner.
 */
class AppRoutes {
    void register(ReplacementServer server) {
        server.route("/maths/app/appconfig", request -> ReplacementServer.data("app.json").get("appconfig"));
    }
}
