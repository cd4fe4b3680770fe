/*
 * Answers recitation requests from recite.json, which is read once per instance. Book lists come
 * straight from the data by chapter. Article lists and search share articlesOf(), which filters a
 * book's articles by a keyword and builds short rows with a brief. The detail path finds an
 * article by id and rebuilds it as a title, an author and one paragraph holding every text line as
 * a sentence. Each string is encrypted for the request, and the title and sentences are paired
 * with spell()'s output.
 */
package com.beltetix.server;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The recitation paths: a grade's books, a book's articles page by page, one article with its
 * strings encrypted and one pinyin token per Chinese character, and a search in a book.
 */
class ReciteRoutes {
    private final JsonObject data = ReplacementServer.data("recite.json");

    void register(ReplacementServer server) {
        server.route("/maths/recite/books", request -> {
            JsonObject answer = new JsonObject();
            // chapterId is used as the key exactly as sent; an unknown one gives an empty list,
            // not an error.
            JsonElement books = data.getAsJsonObject("books").get(request.param("chapterId"));
            answer.add("list", books == null ? new JsonArray() : books);
            return answer;
        });
        server.route("/maths/recite/articlelist", request -> {
            JsonArray all = articlesOf(request.intParam("bookId", 0), "");
            // pn is an offset, not a page number. With 25 articles and rn 10, pn 10 gives items
            // 10–19 and hasMore true (20 < 25); pn 20 gives items 20–24 and hasMore false. A
            // negative pn counts as 0.
            int pn = Math.max(request.intParam("pn", 0), 0);
            int rn = request.intParam("rn", 10);
            JsonArray page = new JsonArray();
            for (int i = pn; i < all.size() && i < pn + rn; i++) {
                page.add(all.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", page);
            answer.addProperty("hasMore", pn + rn < all.size());
            return answer;
        });
        server.route("/maths/recite/articlesearch", request -> {
            JsonObject answer = new JsonObject();
            // The keyword is trimmed, and every match comes in one answer. An empty keyword
            // matches all of the book's articles, since every string contains the empty string.
            answer.add("list", articlesOf(request.intParam("bookId", 0), request.param("keyword").trim()));
            return answer;
        });
        server.route("/maths/recite/articledetail", request -> {
            // A missing articleId is looked up as -1.
            JsonObject article = find(request.intParam("articleId", -1));
            JsonObject title = new JsonObject();
            title.addProperty("name", request.encrypt(str(article, "title")));
            title.addProperty("spell", request.encrypt(spell(str(article, "title"))));
            JsonObject author = new JsonObject();
            author.addProperty("name", request.encrypt(str(article, "author")));
            author.addProperty("dynasty", request.encrypt(str(article, "dynasty")));
            JsonArray sentences = new JsonArray();
            for (JsonElement line : article.getAsJsonArray("text")) {
                JsonObject sentence = new JsonObject();
                sentence.addProperty("origin", request.encrypt(line.getAsString()));
                sentence.addProperty("spell", request.encrypt(spell(line.getAsString())));
                sentences.add(sentence);
            }
            JsonObject paragraph = new JsonObject();
            paragraph.add("sentences", sentences);
            JsonArray paragraphs = new JsonArray();
            paragraphs.add(paragraph);
            JsonObject detail = new JsonObject();
            detail.add("aTitle", title);
            detail.add("author", author);
            detail.add("paragraphs", paragraphs);
            JsonObject answer = new JsonObject();
            answer.add("article", detail);
            answer.addProperty("page", request.encrypt(str(article, "page")));
            return answer;
        });
    }

    /** List rows of a book's articles whose title, author or text holds the keyword. */
    private JsonArray articlesOf(int bookId, String keyword) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            // The lines are joined with no separator; the joined text feeds both the search and
            // the brief.
            String text = String.join("", new Gson().fromJson(article.get("text"), String[].class));
            boolean inBook = false;
            for (JsonElement id : article.getAsJsonArray("bookIds")) {
                inBook |= id.getAsInt() == bookId;
            }
            // The keyword is searched in the title, author and text run together, so it may span a
            // boundary: title AB with author CD matches BC.
            if (inBook && (str(article, "title") + str(article, "author") + text).contains(keyword)) {
                JsonObject row = new JsonObject();
                row.add("articleId", article.get("articleId"));
                row.add("title", article.get("title"));
                row.add("dynasty", article.get("dynasty"));
                row.add("authorName", article.get("author"));
                // The brief runs up to and including the first 。; if there is none, indexOf gives
                // -1 and the brief is empty.
                row.addProperty("brief", text.substring(0, text.indexOf('。') + 1));
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject find(int articleId) throws ReplacementServer.ApiError {
        for (JsonElement element : data.getAsJsonArray("articles")) {
            if (element.getAsJsonObject().get("articleId").getAsInt() == articleId) {
                return element.getAsJsonObject();
            }
        }
        throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, "文章不存在");
    }

    private static String str(JsonObject object, String name) {
        return object.get(name).getAsString();
    }

    /** One lower-case pinyin token per Chinese character, separated by spaces. */
    private static String spell(String text) {
        StringBuilder spell = new StringBuilder();
        // Characters the library does not count as Chinese, such as punctuation and Latin letters,
        // give no token, and the trailing space is trimmed. Text with no Chinese gives an empty
        // string.
        for (char ch : text.toCharArray()) {
            if (Pinyin.isChinese(ch)) {
                spell.append(Pinyin.toPinyin(ch).toLowerCase()).append(' ');
            }
        }
        return spell.toString().trim();
    }
}
