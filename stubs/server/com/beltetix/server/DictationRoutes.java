/*
 * Answers the dictation requests from dictation.json, which is read once per instance: books
 * filtered by chapter, a book's units, the words of chosen texts, and one audio clip. The word
 * list points each audioUrl at the audio path with the word's id. The audio path only checks that
 * this id exists, then returns the same decoded clip for every word.
 */
package com.beltetix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;

/**
 * The dictation paths: the books of a grade, the units and texts of a book, the words of chosen
 * texts (spell, wordInfo and audioUrl encrypted as the app decrypts them) and each word's audio.
 */
class DictationRoutes {
    private final JsonObject data = ReplacementServer.data("dictation.json");

    void register(ReplacementServer server) {
        server.route("/maths/dictation/books", this::books);
        // An unknown bookId, or a missing one read as 0, fails in units() unless the data holds
        // that id.
        server.route("/maths/dictation/textlist", request -> answer(units(request.intParam("bookId", 0))));
        server.route("/maths/dictation/textwords", this::textWords);
        server.route("/maths/dictation/audio", request -> {
            word(request.param("wordId"));
            return Base64.getDecoder().decode(data.get("audio").getAsString());
        });
    }

    private Object books(ReplacementServer.Request request) {
        JsonArray list = new JsonArray();
        // Any subjectId other than 1 answers an empty list rather than an error; a book must also
        // match chapterId exactly.
        if (request.intParam("subjectId", 0) == 1) {
            for (JsonElement book : data.getAsJsonArray("books")) {
                if (book.getAsJsonObject().get("chapterId").getAsInt() == request.intParam("chapterId", 0)) {
                    list.add(book);
                }
            }
        }
        return answer(list);
    }

    private JsonArray units(int bookId) throws ReplacementServer.ApiError {
        // Books are keyed by their id as a string, so bookId 12 reads texts["12"].
        JsonElement units = data.getAsJsonObject("texts").get(String.valueOf(bookId));
        if (units == null) {
            throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, "教材不存在");
        }
        return units.getAsJsonArray();
    }

    private Object textWords(ReplacementServer.Request request) throws ReplacementServer.ApiError {
        JsonArray textIds;
        try {
            textIds = JsonParser.parseString(request.param("textIds")).getAsJsonArray();
        } catch (RuntimeException e) {
            // Covers both text that is not JSON and JSON that is not an array.
            throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, "参数错误");
        }
        JsonArray list = new JsonArray();
        for (JsonElement unit : units(request.intParam("bookId", 0))) {
            for (JsonElement text : unit.getAsJsonObject().getAsJsonArray("textList")) {
                String textId = text.getAsJsonObject().get("textId").getAsString();
                String textName = text.getAsJsonObject().get("name").getAsString();
                // The id is parsed as JSON before the lookup, so textId 101 matches [101] but not
                // ["101"]. Output follows the book's order, and requested ids that are not in the
                // book are skipped.
                if (!textIds.contains(JsonParser.parseString(textId))) {
                    continue;
                }
                JsonArray words = new JsonArray();
                for (JsonElement word : data.getAsJsonObject("words").getAsJsonArray(textId)) {
                    JsonObject plain = word.getAsJsonObject();
                    String wordId = plain.get("wordId").getAsString();
                    JsonObject item = new JsonObject();
                    item.addProperty("wordId", wordId);
                    // spell, wordInfo and the full audio URL, server address included, are
                    // encrypted per request; textName stays plain and is repeated on each word.
                    item.addProperty("wordInfo", request.encrypt(plain.get("wordInfo").getAsString()));
                    item.addProperty("spell", request.encrypt(plain.get("spell").getAsString()));
                    item.addProperty("audioUrl", request.encrypt(request.server.url() + "/maths/dictation/audio?wordId=" + wordId));
                    item.addProperty("textName", textName);
                    words.add(item);
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("textName", textName);
                entry.add("words", words);
                list.add(entry);
            }
        }
        return answer(list);
    }

    private void word(String wordId) throws ReplacementServer.ApiError {
        // Searches every text's words in turn; the first match is enough.
        for (java.util.Map.Entry<String, JsonElement> text : data.getAsJsonObject("words").entrySet()) {
            for (JsonElement word : text.getValue().getAsJsonArray()) {
                if (word.getAsJsonObject().get("wordId").getAsString().equals(wordId)) {
                    return;
                }
            }
        }
        throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, "音频不存在");
    }

    private static JsonObject answer(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }
}
