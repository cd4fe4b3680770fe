package com.beltetix.math.activity.recite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import com.beltetix.math.activity.recite.model.TextSpan
import com.github.promeg.pinyinhelper.Pinyin

/**
 * Listens with Android's speech recognizer and matches what is heard, by pinyin, against the
 * article from its current sentence on: matched characters become spans of their sentence, and a
 * sentence recited to its end moves the article on.
 */
class SpeakRecognition(private val activity: Activity, private val config: ReciteSpeechConfig) : RecognitionListener {

    private var recognizer: SpeechRecognizer? = null

    private var onResetPage: (() -> Unit)? = null

    private var onResetSilence: (() -> Unit)? = null

    /**
     * When set, every heard text is kept for getResult.
     */
    private var enabled = false

    private val result = StringBuilder()

    fun setOnResetPage(callback: () -> Unit) {
        onResetPage = callback
    }

    fun setOnResetSilence(callback: () -> Unit) {
        onResetSilence = callback
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun getResult(): String = result.toString()

    fun start() {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(activity)
            recognizer!!.setRecognitionListener(this)
            listen()
        }
    }

    fun stop() {
        recognizer?.destroy()
        recognizer = null
    }

    fun restart() {
        stop()
        result.setLength(0)
        start()
    }

    private fun listen() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, config.language)
        recognizer?.startListening(intent)
    }

    /**
     * Matches heard text from the current sentence on and moves past every sentence it finishes.
     */
    private fun match(heard: String) {
        val article = config.article
        val words = heard.filter { Pinyin.isChinese(it) }.map { Pinyin.toPinyin(it) }
        var w = 0
        while (w < words.size) {
            val sentence = article.sentences[article.currentIndex]
            var start = -1
            var end = -1
            val text = sentence.text!!
            var i = sentence.getLastSpanEnd() + 1
            while (w < words.size && text.substring(i).any { Pinyin.isChinese(it) }) {
                val found = find(sentence.pinyin, text, words[w], i)
                w++
                if (found >= 0) {
                    // Characters passed over stay out of the spans, so they count as wrong.
                    if (start >= 0 && text.substring(end + 1, found).any { Pinyin.isChinese(it) }) {
                        sentence.addSpan(TextSpan(start, end))
                        start = -1
                    }
                    if (start < 0) {
                        start = found
                    }
                    end = found
                    i = found + 1
                }
            }
            if (start >= 0) {
                sentence.addSpan(TextSpan(start, end))
            }
            if (!sentence.isReachedEnd || article.currentIndex == article.sentences.size - 1) {
                break
            }
            article.moveToNext()
        }
        onResetPage?.invoke()
    }

    /**
     * Index of the first of the next maxSkip + 1 Chinese characters from `from` whose pinyin is
     * `word`, or -1.
     */
    private fun find(pinyin: Array<String>, text: String, word: String, from: Int): Int {
        var seen = 0
        var i = from
        while (i < text.length && i < pinyin.size && seen <= config.maxSkip) {
            if (Pinyin.isChinese(text[i])) {
                if (pinyin[i] == word) {
                    return i
                }
                seen++
            }
            i++
        }
        return -1
    }

    override fun onResults(results: Bundle?) {
        val texts = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        if (texts != null && texts.isNotEmpty()) {
            if (enabled) {
                result.append(texts[0]).append("\n")
            }
            onResetSilence?.invoke()
            match(texts[0])
        }
        listen()
    }

    override fun onError(error: Int) {
        // Nothing heard in time: listen again; the silence timer decides when to ask.
        if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            listen()
        }
    }

    override fun onBeginningOfSpeech() {
        onResetSilence?.invoke()
    }

    override fun onReadyForSpeech(params: Bundle?) {
    }

    override fun onRmsChanged(rmsdB: Float) {
    }

    override fun onBufferReceived(buffer: ByteArray?) {
    }

    override fun onEndOfSpeech() {
    }

    override fun onPartialResults(partialResults: Bundle?) {
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
    }
}
