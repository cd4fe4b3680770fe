package com.beltetix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The photo search's paths: picture upload and download, the picture search (recognition is a
 * stand-in worked out from the picture: one expression per horizontal band, checked right when the
 * band is bright; practice is offered below a score), error reports, share ids, and each user's
 * search records.
 */
class SearchRoutes {
    /** One search: its owner (user, or "cuid:" + device when nobody is logged in) and answer. */
    static class Search {
        String owner;
        JsonObject item;
        List<String> htmls = new ArrayList<>();
        List<String> tids = new ArrayList<>();
        List<String> reports = new ArrayList<>();
    }

    private final JsonObject data = ReplacementServer.data("search.json");
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** sid to search, in the order made */
    private final Map<String, Search> searches = new ConcurrentHashMap<>();
    private final List<Search> order = new ArrayList<>();
    private final Map<String, String> shareSids = new ConcurrentHashMap<>();

    void register(ReplacementServer server) {
        server.route("/maths/image/get", request -> {
            byte[] image = images.get(request.param("pid"));
            if (image == null) {
                throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, data.get("badImage").getAsString());
            }
            return image;
        });
        server.route("/maths/image/fileupload", request -> {
            JsonObject upload = new JsonObject();
            upload.addProperty("pid", store(readImage(request)));
            upload.addProperty("url", imageUrl(request, upload.get("pid").getAsString()));
            return upload;
        });
        server.route("/maths/ocr/picsearch", this::search);
        server.route("/maths/ocr/oralcalcevaluate", this::search);
        server.route("/maths/ocr/errorreport", request -> {
            find(request.param("sid")).reports.add(request.param("reason"));
            return new JsonObject();
        });
        server.route("/maths/ocr/getsharesid", request -> {
            find(request.param("sid"));
            String shareSid = UUID.randomUUID().toString().replace("-", "");
            shareSids.put(shareSid, request.param("sid"));
            JsonObject answer = new JsonObject();
            answer.addProperty("sid", shareSid);
            return answer;
        });
        server.route("/maths/record/list", request -> {
            String user = request.requireUser();
            List<Search> mine = owned(user);
            int pn = Math.max(0, request.intParam("pn", 0));
            int rn = Math.max(0, request.intParam("rn", 10));
            JsonArray list = new JsonArray();
            for (Search search : mine.subList(Math.min(pn, mine.size()), Math.min(pn + rn, mine.size()))) {
                list.add(search.item);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("hasMore", pn + rn < mine.size());
            return answer;
        });
        server.route("/maths/record/detail", request -> {
            String user = request.requireUser();
            Search search = find(request.param("sid"));
            if (!user.equals(search.owner)) {
                throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, data.get("noSearch").getAsString());
            }
            JsonObject answer = new JsonObject();
            answer.add("picSearch", answers(request, search));
            return answer;
        });
        server.route("/maths/record/sync", request -> {
            String user = request.requireUser();
            List<Search> device = owned("cuid:" + request.param("cuid"));
            for (Search search : device.subList(0, Math.min(Math.max(0, request.intParam("limit", 0)), device.size()))) {
                search.owner = user;
            }
            return new JsonObject();
        });
    }

    private Object search(ReplacementServer.Request request) throws ReplacementServer.ApiError {
        byte[] bytes = readImage(request);
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, data.get("badImage").getAsString());
        }
        JsonObject recognition = data.getAsJsonObject("recognition");
        int width = image.getWidth();
        int height = image.getHeight();
        int count = Math.max(1, Math.min(recognition.get("maxAreas").getAsInt(), Math.round(height * 4f / width)));
        int band = height / count;
        Search search = new Search();
        String user = request.user();
        search.owner = user != null ? user : "cuid:" + request.param("cuid");
        String sid = UUID.randomUUID().toString().replace("-", "");
        JsonArray areas = new JsonArray();
        int right = 0;
        for (int i = 0; i < count; i++) {
            boolean isRight = luminance(image, i * band, (i + 1) * band) >= recognition.get("rightLuminance").getAsInt();
            JsonObject coordinate = new JsonObject();
            coordinate.addProperty("topLeftX", width / 20);
            coordinate.addProperty("topLeftY", i * band + band / 10);
            coordinate.addProperty("downRightX", width - width / 20);
            coordinate.addProperty("downRightY", (i + 1) * band - band / 10);
            JsonObject area = new JsonObject();
            area.addProperty("expType", isRight ? 0 : 1);
            area.add("coordinate", coordinate);
            areas.add(area);
            if (isRight) {
                right++;
                search.htmls.add(String.format(data.get("answerHtml").getAsString(), i + 1));
                search.tids.add(sid + "_" + i);
            }
        }
        JsonObject imageInfo = new JsonObject();
        imageInfo.addProperty("url", imageUrl(request, store(bytes)));
        imageInfo.addProperty("width", width);
        imageInfo.addProperty("height", height);
        search.item = new JsonObject();
        search.item.addProperty("sid", sid);
        search.item.addProperty("rotateAngle", 0);
        search.item.add("imageInfo", imageInfo);
        search.item.add("expAreas", areas);
        searches.put(sid, search);
        synchronized (order) {
            order.add(0, search);
        }
        JsonObject answer = search.item.deepCopy();
        answer.addProperty("score", right * 100 / count);
        answer.addProperty("practiceFlag", right * 100 / count < recognition.get("practiceBelowScore").getAsInt() ? 1 : 0);
        answer.addProperty("practiceCount", count - right);
        answer.add("answers", answers(request, search));
        return answer;
    }

    /** Mean luminance (0-255) of the picture's rows from top to bottom. */
    private static int luminance(BufferedImage image, int top, int bottom) {
        long sum = 0;
        int pixels = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < image.getWidth(); x++, pixels++) {
                int rgb = image.getRGB(x, y);
                sum += (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
            }
        }
        return pixels == 0 ? 0 : (int) (sum / pixels);
    }

    private JsonObject answers(ReplacementServer.Request request, Search search) {
        JsonArray htmls = new JsonArray();
        JsonArray tids = new JsonArray();
        search.htmls.forEach(html -> htmls.add(request.encrypt(html)));
        search.tids.forEach(tid -> tids.add(request.encrypt(tid)));
        JsonObject answers = new JsonObject();
        answers.addProperty("gzip", 0);
        answers.add("htmls", htmls);
        answers.add("tids", tids);
        return answers;
    }

    private Search find(String sid) throws ReplacementServer.ApiError {
        Search search = searches.get(sid);
        if (search == null) {
            throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, data.get("noSearch").getAsString());
        }
        return search;
    }

    private List<Search> owned(String owner) {
        List<Search> list = new ArrayList<>();
        synchronized (order) {
            for (Search search : order) {
                if (owner.equals(search.owner)) {
                    list.add(search);
                }
            }
        }
        return list;
    }

    private String store(byte[] image) {
        String pid = UUID.randomUUID().toString().replace("-", "");
        images.put(pid, image);
        return pid;
    }

    private static String imageUrl(ReplacementServer.Request request, String pid) {
        return request.server.url() + "/maths/image/get?pid=" + pid;
    }

    /**
     * The file part of a multipart/form-data body; its other parts join the request's parameters.
     */
    private static byte[] readImage(ReplacementServer.Request request) {
        byte[] body = request.body;
        int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (lineEnd <= 0 || body[0] != '-') {
            return new byte[0];
        }
        byte[] delimiter = ("\r\n" + new String(body, 0, lineEnd, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = new byte[0];
        int start = lineEnd + 2;
        for (int end; (end = indexOf(body, delimiter, start)) >= 0; start = end + delimiter.length + 2) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, end);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                file = content;
            } else {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
