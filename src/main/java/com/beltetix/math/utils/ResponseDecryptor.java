/*
 * Decrypts fields of server response models, either in place or on a serialized copy, using a pool
 * of RC4 ciphers keyed from the app version code. One eager instance fills the pool when the class
 * loads, on a background task if that happens on the main thread. decryptOrCopy rebuilds the key
 * when it is empty or starts with "error", borrows a cipher, walks the fields of five known model
 * types, and puts the cipher back. Each field is Base64-decoded, RC4-decrypted and, for the OCR
 * and record HTML lists when their gzip flag is 1, decompressed; any failure is logged and the
 * caller's object is returned.
 */
package com.beltetix.math.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.android.common.security.RC4;
import com.baidu.homework.common.net.core.AntiSpam;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.utils.GzipUtils;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.common.net.model.v1.DictationTextWords;
import com.beltetix.math.common.net.model.v1.OcrPicSearch;
import com.beltetix.math.common.net.model.v1.PracticeQuestions;
import com.beltetix.math.common.net.model.v1.ReciteArticleDetail;
import com.beltetix.math.common.net.model.v1.RecordDetail;
import com.beltetix.math.task.BaseTask;
import com.beltetix.math.task.TaskRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class ResponseDecryptor {
    private static ResponseDecryptor instance;
    /**
     * Capacity 4 matches the four ciphers initRc4Pool adds, and take() blocks while all are out,
     * so at most four decryptions run at once.
     */
    private BlockingQueue<RC4> rc4Pool;
    private String rc4Key;
    /**
     * Used only as the monitor that guards key changes, pool rebuilds and returning ciphers.
     */
    private Object[] lock;

    static {
        ResponseDecryptor.instance = new ResponseDecryptor();
    }

    private ResponseDecryptor() {
        super();
        this.rc4Pool = new ArrayBlockingQueue<>(4);
        this.rc4Key = null;
        this.lock = new Object[0];
        // On the main thread the rebuild is deferred; a decrypt that arrives first sees a null key
        // and builds the pool itself under the lock.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            TaskRunner.execute(new BaseTask() {
                @Override
                public void work() {
                    ResponseDecryptor.this.initRc4Pool();
                }
            });
        }
        else {
            this.initRc4Pool();
        }
    }

    public static ResponseDecryptor getInstance() {
        return ResponseDecryptor.instance;
    }

    /**
     * Regenerates the key and refills the pool from scratch; a cipher that fails to construct is
     * printed and skipped, so the pool can hold fewer than four and later callers wait longer in
     * take().
     */
    final void initRc4Pool() {
        synchronized(this.lock) {
            this.rc4Key = AntiSpam.generateKey("" + BaseApplication.getVersionCode());
            this.rc4Pool.clear();
            int i;
            for(i = 0; i < 4; ++i) {
                try {
                    this.rc4Pool.add(new RC4(this.rc4Key));
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only drops the key; ciphers already in the pool stay until the next decryptOrCopy sees the
     * empty key and calls initRc4Pool.
     */
    public void clearKey() {
        synchronized(this.lock) {
            this.rc4Key = null;
        }
    }

    public <T> T decrypt(T data) {
        return this.decryptOrCopy(data, false);
    }

    /**
     * With copy true the fields are changed on a serialized copy, so the caller's object keeps its
     * encrypted values; if deepCopy returns null, the first field access throws, the catch runs
     * and the original object comes back unchanged.
     */
    public <T> T decryptOrCopy(T data, boolean copy) {
        synchronized(this.lock) {
            // If the key is still empty or an error marker after one rebuild, the event only
            // records whether it was null, and decryption goes ahead with whatever ciphers the
            // pool holds.
            if(TextUtils.isEmpty(this.rc4Key) || this.rc4Key.startsWith("error")) {
                this.initRc4Pool();
                if(TextUtils.isEmpty(this.rc4Key) || (this.rc4Key.startsWith("error"))) {
                    StatisticsLogger.reportEvent("RC4_KEY_ERROR", String.valueOf(this.rc4Key == null));
                }
            }
        }

        RC4 rc4 = null;
        T result = data;
        try {
            // An interrupt here lands in the catch with rc4 still null, so nothing is put back and
            // the data is returned as given.
            rc4 = this.rc4Pool.take();
            // Objects of any other type pass through untouched, though a cipher is still borrowed
            // and returned.
            if(data instanceof PracticeQuestions) {
                result = copy ? this.deepCopy(data) : data;

                PracticeQuestions practiceQuestions = (PracticeQuestions)result;
                if(practiceQuestions.questions != null) {
                    for(PracticeQuestions.QuestionsItem item : practiceQuestions.questions) {
                        if(!TextUtils.isEmpty(item.question)) {
                            // Decrypted directly rather than through decryptString, so empty
                            // questions and answers keep their value instead of becoming "".
                            item.question = new String(rc4.decrypt(ResponseDecryptor.decodeBase64(item.question)));
                        }

                        if(!TextUtils.isEmpty(item.answer)) {
                            item.answer = new String(rc4.decrypt(ResponseDecryptor.decodeBase64(item.answer)));
                        }
                    }
                }
            }
            else if(data instanceof OcrPicSearch) {
                result = copy ? this.deepCopy(data) : data;

                OcrPicSearch search = (OcrPicSearch)result;
                // The gzip flag applies only to the HTML list; tids are always plain decrypted. A
                // null answers object throws here and is caught like any other failure.
                boolean gzipped = search.answers.gzip == 1;
                this.decryptList(search.answers.htmls, rc4, gzipped);
                this.decryptList(search.answers.tids, rc4);
                // Only logs an event; the decrypted list is returned whatever its first entry
                // holds.
                this.checkHtmlPrefix(search.answers.htmls);
            }
            else if(data instanceof RecordDetail) {
                result = copy ? this.deepCopy(data) : data;

                RecordDetail recordDetail = (RecordDetail)result;
                boolean gzipped = recordDetail.picSearch.gzip == 1;
                this.decryptList(recordDetail.picSearch.htmls, rc4, gzipped);
                this.decryptList(recordDetail.picSearch.tids, rc4);
                this.checkHtmlPrefix(recordDetail.picSearch.htmls);
            }
            else if(data instanceof DictationTextWords) {
                result = copy ? this.deepCopy(data) : data;

                DictationTextWords dictationWords = (DictationTextWords)result;
                if(dictationWords.list != null) {
                    for(DictationTextWords.ListItem listItem : dictationWords.list) {
                        if(listItem.words != null) {
                            for(DictationTextWords.ListItem.WordsItem word : listItem.words) {
                                // decryptString maps null or empty input to "", so missing word
                                // fields come back as empty strings, not null.
                                word.spell = this.decryptString(word.spell, rc4);
                                word.wordInfo = this.decryptString(word.wordInfo, rc4);
                                word.audioUrl = this.decryptString(word.audioUrl, rc4);
                            }
                        }
                    }
                }
            }
            else if(data instanceof ReciteArticleDetail) {
                result = copy ? this.deepCopy(data) : data;

                ReciteArticleDetail articleDetail = (ReciteArticleDetail)result;
                if(articleDetail.page != null) {
                    articleDetail.page = this.decryptString(articleDetail.page, rc4);
                }

                if(articleDetail.article != null) {
                    if(articleDetail.article.aTitle != null) {
                        if(articleDetail.article.aTitle.name != null) {
                            articleDetail.article.aTitle.name = this.decryptString(articleDetail.article.aTitle.name, rc4);
                        }

                        if(articleDetail.article.aTitle.spell != null) {
                            articleDetail.article.aTitle.spell = this.decryptString(articleDetail.article.aTitle.spell, rc4);
                        }
                    }

                    if(articleDetail.article.author != null) {
                        if(articleDetail.article.author.name != null) {
                            articleDetail.article.author.name = this.decryptString(articleDetail.article.author.name, rc4);
                        }

                        if(articleDetail.article.author.dynasty != null) {
                            articleDetail.article.author.dynasty = this.decryptString(articleDetail.article.author.dynasty, rc4);
                        }
                    }

                    if(articleDetail.article.paragraphs != null) {
                        for(ReciteArticleDetail.Article.ParagraphsItem paragraph : articleDetail.article.paragraphs) {
                            if(paragraph.sentences != null) {
                                for(ReciteArticleDetail.Article.ParagraphsItem.SentencesItem sentence : paragraph.sentences) {
                                    if(sentence.origin != null) {
                                        // Only the sentence text is trimmed after decryption;
                                        // spell and the other fields keep their surrounding
                                        // whitespace.
                                        sentence.origin = this.decryptString(sentence.origin, rc4).trim();
                                    }

                                    if(sentence.spell != null) {
                                        sentence.spell = this.decryptString(sentence.spell, rc4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            // Falling back to data discards a half-processed copy, but without copy it is the same
            // object, so fields replaced before the failure stay decrypted.
            StatisticsLogger.logEvent("RC4_DECRYPT_ERROR", "info", e.toString());
            e.printStackTrace();
            result = data;
        }
        finally {
            // hand the cipher back to the pool
            if(rc4 != null) {
                // Returning under the lock keeps the add from interleaving with initRc4Pool's
                // clear and refill; if a rebuild has already filled the queue, add throws and the
                // error is only printed.
                synchronized(this.lock) {
                    try {
                        this.rc4Pool.add(rc4);
                    }
                    catch(Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    private void decryptList(List<String> list, RC4 rc4) {
        this.decryptList(list, rc4, false);
    }

    /**
     * Replaces each entry through set from the last index down to 0, so the list must allow set;
     * null and empty lists are left alone.
     */
    private void decryptList(List<String> list, RC4 rc4, boolean gzipped) {
        if(list == null) {
            return;
        }

        if(list.isEmpty()) {
            return;
        }

        int index = list.size() - 1;
        while(index > -1) {
            list.set(index, this.decryptString(list.get(index), rc4, gzipped));
            --index;
        }
    }

    /**
     * Decodes with the NO_WRAP flag (2); text that is not valid Base64 falls back to its raw
     * bytes, and null or empty text gives null.
     */
    public static byte[] decodeBase64(String text) {
        byte[] bytes;
        if(TextUtils.isEmpty(text)) {
            bytes = null;
        }
        else {
            try {
                bytes = Base64.decode(text, 2);
            }
            catch(Exception e) {
                e.printStackTrace();
                bytes = text.getBytes();
            }
        }

        return bytes;
    }

    /**
     * Checks only the first entry, and only when it is non-empty: an entry without the DOCTYPE
     * prefix logs a decrypt-error event.
     */
    private void checkHtmlPrefix(List<String> htmls) {
        if(htmls != null && !htmls.isEmpty()) {
            String first = htmls.get(0);
            if(!TextUtils.isEmpty(first)) {
                if(!first.startsWith("<!DOCTYPE html>")) {
                    StatisticsLogger.logEvent("RC4_DECRYPT_HTML_ERROR");
                }
            }
        }
    }

    /**
     * Copies by writing the object through Java serialization and reading it back, so data and
     * everything it references must be Serializable; any failure yields null.
     */
    @SuppressWarnings("unchecked")
    public <T> T deepCopy(T data) {
        Object copy;
        try {
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            ObjectOutputStream objectOutput = new ObjectOutputStream(byteOutput);
            objectOutput.writeObject(data);
            objectOutput.flush();
            ByteArrayInputStream byteInput = new ByteArrayInputStream(byteOutput.toByteArray());
            ObjectInputStream objectInput = new ObjectInputStream(byteInput);
            copy = objectInput.readObject();
            objectInput.close();
        }
        catch(Exception e) {
            e.printStackTrace();
            copy = null;
        }

        return ((T)copy);
    }

    private String decryptString(String text, RC4 rc4) {
        return this.decryptString(text, rc4, false);
    }

    /**
     * Empty or null text becomes "" without touching the cipher; bytes are turned into a String
     * with the platform default charset.
     */
    private String decryptString(String text, RC4 rc4, boolean gzipped) {
        String result;
        if(TextUtils.isEmpty(text)) {
            result = "";
        }
        else if(gzipped) {
            result = new String(GzipUtils.decompress(rc4.decrypt(ResponseDecryptor.decodeBase64(text))));
        }
        else {
            result = new String(rc4.decrypt(ResponseDecryptor.decodeBase64(text)));
        }

        return result;
    }

}
