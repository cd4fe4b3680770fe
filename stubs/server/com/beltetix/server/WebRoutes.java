package com.beltetix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web area's paths: the pages WebActivity loads, the practice missions with each user's best
 * result, a practice's questions and its report, and the update check with its apk (web.json).
 */
class WebRoutes {
    /** started practice id to {user, missionId} */
    private final Map<String, String[]> practices = new ConcurrentHashMap<>();
    /** user + "/" + missionId to the best result in pencils */
    private final Map<String, Integer> best = new ConcurrentHashMap<>();

    void register(ReplacementServer server) {
        JsonObject data = ReplacementServer.data("web.json");
        JsonObject pages = data.getAsJsonObject("pages");
        for (String path : pages.keySet()) {
            byte[] page = pages.get(path).getAsString().getBytes(StandardCharsets.UTF_8);
            server.route(path, request -> page);
        }
        JsonArray missions = data.getAsJsonArray("missions");
        server.route("/maths/practice/missionlist", request -> missionList(request, missions));
        server.route("/maths/practice/start", request -> {
            String user = request.requireUser();
            JsonObject mission = mission(missions, request.intParam("missionId", 0));
            String pId = UUID.randomUUID().toString();
            practices.put(pId, new String[]{user, mission.get("missionId").getAsString()});
            JsonObject answer = new JsonObject();
            answer.addProperty("pId", pId);
            return answer;
        });
        server.route("/maths/practice/questions", request -> {
            JsonArray all = practiceMission(request, missions).getAsJsonArray("questions");
            int pn = request.intParam("pn", 0);
            int rn = request.intParam("rn", all.size());
            JsonArray questions = new JsonArray();
            for (int i = pn; i < Math.min(all.size(), pn + rn); i++) {
                JsonObject question = all.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("question", request.encrypt(question.get("question").getAsString()));
                item.addProperty("answer", request.encrypt(question.get("answer").getAsString()));
                questions.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("questions", questions);
            return answer;
        });
        server.route("/maths/practice/report", request -> {
            JsonObject mission = practiceMission(request, missions);
            JsonArray questions = mission.getAsJsonArray("questions");
            String[] answers = request.param("upload").split(",");
            int right = 0;
            for (int i = 0; i < Math.min(answers.length, questions.size()); i++) {
                if (answers[i].trim().equals(questions.get(i).getAsJsonObject().get("answer").getAsString())) {
                    right++;
                }
            }
            best.merge(request.requireUser() + "/" + mission.get("missionId").getAsString(), right * 3 / questions.size(), Math::max);
            return new JsonObject();
        });
        server.route("/practice/user/unread", request -> {
            request.requireUser();
            return data.get("unread");
        });
        JsonObject update = data.getAsJsonObject("update");
        byte[] apk = update.get("apk").getAsString().getBytes(StandardCharsets.UTF_8);
        server.route(update.get("apkPath").getAsString(), request -> apk);
        server.route("/maths/app/checkappupdate", request -> {
            int vc = request.intParam("vc", 0);
            JsonObject answer = new JsonObject();
            if (update.get("versionCode").getAsInt() > vc) {
                answer.addProperty("apkUrl", server.url() + update.get("apkPath").getAsString());
                answer.addProperty("md5", md5(apk));
                answer.addProperty("forceUp", vc < update.get("forceBelow").getAsInt() ? 1 : 0);
                for (String field : new String[]{"taskId", "updateType", "tipTitle", "tipContent"}) {
                    answer.add(field, update.get(field));
                }
            }
            return answer;
        });
        server.route("/napi/stat/updatereport", request -> new JsonObject());
    }

    private Object missionList(ReplacementServer.Request request, JsonArray missions) throws ReplacementServer.ApiError {
        String user = request.requireUser();
        int subjectId = request.intParam("subjectId", 0);
        int chapterId = request.intParam("chapterId", 0);
        int pn = request.intParam("pn", 0);
        int rn = request.intParam("rn", 20);
        JsonArray list = new JsonArray();
        int matched = 0;
        for (JsonElement element : missions) {
            JsonObject mission = element.getAsJsonObject();
            if ((subjectId != 0 && mission.get("subjectId").getAsInt() != subjectId)
                    || (chapterId != 0 && mission.get("chapterId").getAsInt() != chapterId)) {
                continue;
            }
            if (matched++ >= pn && list.size() < rn) {
                JsonObject item = new JsonObject();
                item.add("missionId", mission.get("missionId"));
                item.add("name", mission.get("name"));
                JsonObject userInfo = new JsonObject();
                userInfo.addProperty("best", best.getOrDefault(user + "/" + mission.get("missionId").getAsString(), -1));
                item.add("userInfo", userInfo);
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("hasMore", matched > pn + list.size());
        return answer;
    }

    private static JsonObject mission(JsonArray missions, int missionId) throws ReplacementServer.ApiError {
        for (JsonElement element : missions) {
            if (element.getAsJsonObject().get("missionId").getAsInt() == missionId) {
                return element.getAsJsonObject();
            }
        }
        throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, "练习不存在");
    }

    /** The mission of the request's practice, which must be the session user's. */
    private JsonObject practiceMission(ReplacementServer.Request request, JsonArray missions) throws ReplacementServer.ApiError {
        String[] practice = practices.get(request.param("pId"));
        if (practice == null || !practice[0].equals(request.requireUser())) {
            throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, "练习不存在");
        }
        return mission(missions, Integer.parseInt(practice[1]));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
