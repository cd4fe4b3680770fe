package com.beltetix.server;

import com.google.gson.JsonObject;

/**
 * The app's start paths of the replacement server: the app config that fills the home banner, and
 * the logged-in user's details (users of app.json by id; an unknown user is named by its id).
 */
class AppRoutes {
    void register(ReplacementServer server) {
        server.route("/maths/app/appconfig", request -> ReplacementServer.data("app.json").get("appconfig"));
        server.route("/maths/user/userinfo", request -> {
            String id = request.requireUser();
            JsonObject user = ReplacementServer.data("app.json").getAsJsonObject("users").getAsJsonObject(id);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("uname", id);
            }
            JsonObject data = new JsonObject();
            data.add("user", user);
            return data;
        });
    }
}
