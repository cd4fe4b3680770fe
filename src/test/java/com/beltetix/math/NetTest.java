/*
 * Tests send requests through Net.post to routes of the replacement server and check both the
 * parsed models and what errors do to the app's state. The shared post helper builds an InputBase,
 * sends it, and waits until the one-slot result holds either the response or the NetError. Some
 * tests set up their own routes. These routes encrypt values the app must read back as plain text,
 * or throw API errors. Other tests log in with a server session or a bad one, then check the side
 * effects on UserManager and on ResponseDecryptor's private key.
 */
package com.beltetix.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.ResponseListener;
import com.beltetix.math.common.net.model.v1.DictationTextWords;
import com.beltetix.math.common.net.model.v1.PracticeQuestions;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.common.net.model.v1.common.InputBase;
import com.beltetix.math.user.UserInfoFetcher;
import com.beltetix.math.user.UserManager;
import com.beltetix.math.utils.ResponseDecryptor;
import com.beltetix.server.ReplacementServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Encrypted answers, the session cookie, and Net's error paths. */
public class NetTest extends AppTestBase {
    /**
     * A one-element array lets the anonymous listeners write the answer back. Null means no answer
     * yet, and the waits poll it. JUnit makes a new instance for each test, so it starts empty
     * every time.
     */
    private final Object[] result = new Object[1];

    /**
     * Posts to the given path with no parameters, asking Net to parse the body as the given type.
     * The success listener or the error listener stores its argument in the same slot, so callers
     * cast it to what they expect.
     */
    private void post(String path, Class<?> type) throws InterruptedException {
        InputBase input = new InputBase() {
            @Override
            public Map<String, Object> getParams() {
                return new HashMap<>();
            }
        };
        input.__url = path;
        input.__aClass = type;
        input.__method = 1;
        Net.post(RuntimeEnvironment.getApplication(), input, new ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                result[0] = response;
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                result[0] = error;
            }
        });
        // Idles the looper until either listener has stored something, so each test reads result
        // only after the call has answered.
        idleUntil(() -> result[0] != null);
    }

    @Test
    public void encryptedAnswerIsReadAsPlainText() throws Exception {
        // Every value in this route goes through request.encrypt. The plain-text asserts therefore
        // prove that decryption happens between Net and the parsed PracticeQuestions.
        server.route("/test/questions", request -> {
            JsonObject item = new JsonObject();
            item.addProperty("question", request.encrypt("3+4="));
            item.addProperty("answer", request.encrypt("7"));
            JsonArray questions = new JsonArray();
            questions.add(item);
            JsonObject data = new JsonObject();
            data.add("questions", questions);
            return data;
        });
        post("/test/questions", PracticeQuestions.class);
        for (PracticeQuestions.QuestionsItem item : ((PracticeQuestions) result[0]).questions) {
            assertEquals("3+4=", item.question);
            assertEquals("7", item.answer);
        }
    }

    @Test
    public void dictationWordWithAnEmptyFieldLeavesTheNextWordDecrypted() throws Exception {
        server.route("/test/words", request -> {
            JsonArray words = new JsonArray();
            // The first word has an empty spell. The asserts check that it stays empty and that
            // the word after it still decrypts correctly.
            for (String[] word : new String[][] {{"天地", ""}, {"人口", "rén kǒu"}}) {
                JsonObject item = new JsonObject();
                item.addProperty("wordInfo", request.encrypt(word[0]));
                item.addProperty("spell", request.encrypt(word[1]));
                item.addProperty("audioUrl", request.encrypt("/audio"));
                words.add(item);
            }
            JsonObject text = new JsonObject();
            text.add("words", words);
            JsonArray list = new JsonArray();
            list.add(text);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        post("/test/words", DictationTextWords.class);
        List<DictationTextWords.ListItem.WordsItem> words = ((DictationTextWords) result[0]).list.get(0).words;
        assertEquals("", words.get(0).spell);
        assertEquals("人口", words.get(1).wordInfo);
        assertEquals("rén kǒu", words.get(1).spell);
    }

    @Test
    public void sessionOfTheServerFetchesTheUser() throws Exception {
        // The session comes from the server for that phone number. The fetch uses it, and the name
        // asserted below is what the route returns for it.
        UserManager.getInstance().login(server.openSession("13800000000"), new UserInfo.User());
        UserInfoFetcher.fetch(RuntimeEnvironment.getApplication(), new ResponseListener<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                result[0] = response;
            }
        }, null);
        idleUntil(() -> result[0] != null);
        assertEquals("小星星", UserManager.getInstance().getUserInfo().uname);
    }

    @Test
    public void loginRequiredLogsOut() throws Exception {
        // The server does not know this session. The request must fail with LOGIN_REQUIRED, and
        // Net must log out and clear the stored user info.
        UserManager.getInstance().login("unknown-session", new UserInfo.User());
        post("/maths/user/userinfo", UserInfo.class);
        assertEquals(ErrorCode.LOGIN_REQUIRED, ((NetError) result[0]).getErrorCode());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNull(UserManager.getInstance().getUserInfo());
    }

    @Test
    public void antispamErrorClearsTheKey() throws Exception {
        server.route("/test/antispam", request -> {
            throw new ReplacementServer.ApiError(ReplacementServer.ANTISPAM_ERROR, "antispam");
        });
        // Decrypting an empty model makes the decryptor hold a key. The private rc4Key field is
        // then read by reflection, so the test can see it present before the antispam error and
        // null after.
        ResponseDecryptor.getInstance().decrypt(new PracticeQuestions());
        Field key = ResponseDecryptor.class.getDeclaredField("rc4Key");
        key.setAccessible(true);
        assertNotNull(key.get(ResponseDecryptor.getInstance()));
        post("/test/antispam", PracticeQuestions.class);
        assertEquals(ErrorCode.ANTISPAM_ERROR, ((NetError) result[0]).getErrorCode());
        assertNull(key.get(ResponseDecryptor.getInstance()));
    }

    @Test
    public void noServerGivesNetworkError() throws Exception {
        // With the server stopped the connection cannot be made, so the error listener gets
        // NETWORK_ERROR rather than an API error code.
        server.stop();
        post("/maths/app/appconfig", PracticeQuestions.class);
        assertEquals(ErrorCode.NETWORK_ERROR, ((NetError) result[0]).getErrorCode());
    }
}
