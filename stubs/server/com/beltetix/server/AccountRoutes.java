/*
 * Serves sign-in and profile requests from a map of accounts keyed by phone. The map is filled
 * from account.json when the routes are registered and edited in place afterwards. Sign-in answers
 * carry a new server session id under zybuss plus a profile. The profile paths find their account
 * through the phone the request's session belongs to. Routes that take a phone parameter check its
 * format first, so a malformed phone fails before any lookup or change.
 */
package com.beltetix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account paths: sign-in by SMS code or password, setting the password, logout, and the
 * user's profile. Accounts come from account.json and change in memory; a session is opened at
 * sign-in and closed at logout, and its user is the phone number. The SMS code is a stand-in: no
 * SMS is sent, and the code of a phone is its last 4 digits.
 */
class AccountRoutes {
    /** The order of the app's Sex constants, which UserSexUpdate sends by ordinal. */
    private static final String[] SEXES = {"UNKNOWN", "MALE", "FEMALE"};
    /**
     * Keyed by phone; computeIfAbsent on this map lets a first code sign-in create an account at
     * most once.
     */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();

    void register(ReplacementServer server) {
        // If a phone is listed twice in account.json, its last entry wins, since put overwrites.
        for (JsonElement user : ReplacementServer.data("account.json").getAsJsonArray("users")) {
            accounts.put(user.getAsJsonObject().get("phone").getAsString(), user.getAsJsonObject());
        }
        server.route("/session/submit/checkphonestatus", request -> {
            JsonObject user = accounts.get(phone(request));
            JsonObject status = new JsonObject();
            status.addProperty("isReg", user == null ? 0 : 1);
            // An unknown phone answers isReg 0 and hasPwd 0; a known one has hasPwd 1 only when
            // its password is not empty.
            status.addProperty("hasPwd", user == null || password(user).isEmpty() ? 0 : 1);
            return status;
        });
        server.route("/session/submit/tokenlogintoken", request -> {
            // Only the phone format is checked and nothing is stored, so tokenlogin does not
            // depend on this call.
            phone(request);
            return null;
        });
        server.route("/session/submit/passwordtoken", request -> {
            // Unlike the sign-in code request, this one also needs an existing account.
            account(phone(request));
            return null;
        });
        server.route("/session/submit/tokenlogin", request -> {
            String phone = checkCode(request);
            // A first code sign-in registers the phone. For example, 13800001234 gets an empty
            // password, the name 用户1234, sex UNKNOWN and no avatar. An existing account is left as
            // it is.
            JsonObject user = accounts.computeIfAbsent(phone, p -> {
                JsonObject created = new JsonObject();
                created.addProperty("phone", p);
                created.addProperty("password", "");
                created.addProperty("uname", "用户" + p.substring(7));
                created.addProperty("sex", "UNKNOWN");
                created.addProperty("avatar", "");
                return created;
            });
            return session(server, user);
        });
        server.route("/session/submit/login", request -> {
            JsonObject user = accounts.get(phone(request));
            // An unknown phone, an unset password and a wrong password all give the same error; an
            // account with an empty password can only sign in by code.
            if (user == null || password(user).isEmpty() || !password(user).equals(request.param("password"))) {
                throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, "手机号或密码错误");
            }
            return session(server, user);
        });
        server.route("/session/submit/passwordset", request -> {
            JsonObject user = account(checkCode(request));
            String old = request.param("oldpassword");
            // An empty oldpassword skips the check, so the SMS code alone is enough to replace the
            // password.
            if (!old.isEmpty() && !old.equals(password(user))) {
                throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, "原密码错误");
            }
            user.addProperty("password", request.param("password"));
            return null;
        });
        server.route("/session/submit/logout", request -> {
            // Closes whatever session the request carries; no account is looked up.
            server.closeSession(request.sessionId());
            return null;
        });
        server.route("/maths/user/userinfo", request -> {
            JsonObject info = new JsonObject();
            info.add("user", profile(account(request.requireUser())));
            return info;
        });
        server.route("/maths/user/nameupdate", request -> update(request, "uname", request.param("uname")));
        // The avatar is kept as the path of the uploaded picture, which the app puts on its host.
        server.route("/maths/user/avatarupdate", request -> update(request, "avatar", "/maths/image/get?pid=" + request.param("pid")));
        server.route("/maths/user/sexupdate", request -> {
            int sex = request.intParam("sex", -1);
            // The number is the Sex ordinal: 0 UNKNOWN, 1 MALE, 2 FEMALE. A missing value defaults
            // to -1 and, like 3, is rejected.
            if (sex < 0 || sex >= SEXES.length) {
                throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, "参数错误");
            }
            return update(request, "sex", SEXES[sex]);
        });
    }

    private static String phone(ReplacementServer.Request request) throws ReplacementServer.ApiError {
        String phone = request.param("phone");
        // The phone must be eleven digits: 1, then 3 to 9, then nine more. 13800000000 passes;
        // 12800000000 and 1380000000 fail.
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new ReplacementServer.ApiError(ReplacementServer.PHONE_NUMBER_INVALID, "手机号不符合规范");
        }
        return phone;
    }

    /** The phone of a request whose randtoken is that phone's SMS code. */
    private static String checkCode(ReplacementServer.Request request) throws ReplacementServer.ApiError {
        String phone = phone(request);
        // substring(7) of the eleven digits is the last four, so 13800001234 needs randtoken 1234.
        if (!phone.substring(7).equals(request.param("randtoken"))) {
            throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, "验证码错误");
        }
        return phone;
    }

    private JsonObject account(String phone) throws ReplacementServer.ApiError {
        JsonObject user = accounts.get(phone);
        if (user == null) {
            throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, "该手机号未注册");
        }
        return user;
    }

    private static String password(JsonObject user) {
        return user.get("password").getAsString();
    }

    /**
     * Only these three fields go out, so the phone and password stored in an account never reach
     * an answer of this class.
     */
    private static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"uname", "sex", "avatar"}) {
            profile.add(key, user.get(key));
        }
        return profile;
    }

    private static JsonObject session(ReplacementServer server, JsonObject user) {
        JsonObject answer = new JsonObject();
        // Each sign-in opens a new session; earlier sessions of the same phone are not closed
        // here.
        answer.addProperty("zybuss", server.openSession(user.get("phone").getAsString()));
        answer.add("user", profile(user));
        return answer;
    }

    private Object update(ReplacementServer.Request request, String key, String value) throws ReplacementServer.ApiError {
        // Writes into the stored account object, so later userinfo and sign-in answers show the
        // change.
        account(request.requireUser()).addProperty(key, value);
        return null;
    }
}
