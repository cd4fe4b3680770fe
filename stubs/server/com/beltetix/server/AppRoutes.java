package com.beltetix.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's start paths of the replacement server: the app config that fills the home banner,
 * its picUrl and linkUrl made full URLs on this server, and the banner's picture, read from
 * server-data/server/ under its path.
 */
class AppRoutes {
    void register(ReplacementServer server) throws IOException {
        JsonObject config = ReplacementServer.data("app.json").getAsJsonObject("appconfig");
        JsonObject banner = config.getAsJsonObject("topBanner");
        String picPath = banner.get("picUrl").getAsString();
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/server" + picPath)) {
            byte[] picture = in.readAllBytes();
            server.route(picPath, request -> picture);
        }
        for (String field : new String[]{"picUrl", "linkUrl"}) {
            banner.addProperty(field, server.url() + banner.get(field).getAsString());
        }
        server.route("/maths/app/appconfig", request -> config);
    }
}
