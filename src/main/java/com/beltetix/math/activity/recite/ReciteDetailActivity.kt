/*
 * Runs a timed recitation screen: it shows an article with blanks, listens through
 * SpeakRecognition, warns when no speech is heard, scores the attempt and opens a result page.
 * onCreate reads the article from the intent, builds the page and the recognizer, and wires their
 * callbacks. Recognition runs from onStart to onStop, while the clock and the 20 s silence
 * countdown run from onResume to onPause, with foreground time added up across pauses. The page
 * callback leads to openResultPage, which scores the attempt and awaits ReciteResultActivity; a
 * result code of 1 restarts, any other finishes. The nested listener and task classes each hold
 * the activity and route dialog buttons and timer ticks back to its methods.
 */
package com.beltetix.math.activity.recite

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.common.statistics.StatisticsLogger
import com.baidu.homework.common.ui.dialog.ButtonClickListener
import com.beltetix.math.R
import com.beltetix.math.activity.recite.model.ArticleMapper
import com.beltetix.math.activity.recite.model.ReciteArticle
import com.beltetix.math.analytics.ReciteEventKeys
import com.beltetix.math.base.BaseApplication
import com.beltetix.math.common.net.model.v1.ReciteArticleDetail
import com.beltetix.math.binding.bindView
import com.beltetix.math.task.BaseTask
import com.beltetix.math.task.TaskRunner
import com.beltetix.math.utils.ToastUtils
import java.io.File
import java.util.Date
import java.util.Formatter
import java.util.Locale
import kotlin.math.max

class ReciteDetailActivity : BaseReciteActivity(), View.OnClickListener {

    /**
     * Set from the intent extra in onCreate; restartRecite resets its sentences and currentIndex
     * in place instead of replacing it.
     */
    lateinit var mArticle: ReciteArticle

    val mArticlePage by bindView<ArticlePage>(R.id.ard_article)

    val againText by bindView<TextView>(R.id.ard_again)

    val timeText by bindView<TextView>(R.id.ard_time)

    val tipText by bindView<TextView>(R.id.ard_tip)

    /**
     * Falls back to 0 when the extra is absent; it is sent with every statistics event here.
     */
    var articleId: Int = 0
        private set

    /**
     * elapsedRealtime at the last resume or restart, which marks the start of the current
     * foreground span.
     */
    private var startTime: Long = 0L

    /**
     * Sum of earlier foreground spans, added in onPause. For example, 30 s in front, a pause and
     * then 10 s more gives 30000 here plus 10000 from startTime.
     */
    private var pausedDuration: Long = 0L

    /**
     * Updated only on clock ticks, so the value sent to the result page can trail the real time by
     * up to a second.
     */
    private var elapsedSeconds: Int = 0

    /**
     * Counts successful tip checks; calculateScore subtracts it and restartRecite clears it.
     */
    var tipCount: Int = 0

    /**
     * Keeps repeated silence timeouts from stacking dialogs; the dialog's continue button and its
     * cancel listener clear it.
     */
    var speechDialogShown: Boolean = false

    /**
     * Created lazily by formatElapsed and reused on every tick; timeFormatter writes into this
     * builder.
     */
    private var timeBuilder: StringBuilder? = null

    private var timeFormatter: Formatter? = null

    /**
     * Reposts itself each second once posted, until onPause cancels it.
     */
    private var clockTask: BaseTask = ClockTask(this)

    private var silenceTimeoutTask: BaseTask = SilenceTimeoutListener(this)

    var openResultTask: BaseTask = OpenResultTask(this)
        private set

    lateinit var speakRecognition: SpeakRecognition

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recite_detail)
        setTitleVisible(false)
        // Defaults to 0 when the extra is missing.
        articleId = intent.getIntExtra("INPUT_ARTICLE_ID", 0)
        // The safe cast gives null for a missing extra or one of another type, and either case
        // closes the screen.
        val extra = intent.getSerializableExtra("INPUT_ARTICLE") as? ReciteArticleDetail.Article
        if (extra == null) {
            finish()
        } else {
            mArticle = ArticleMapper.convert(extra)
            mArticlePage.setMode(1)
            mArticlePage.setArticle(mArticle)
            // Once the last sentence is finished, the result page opens one second later.
            mArticlePage.setCallback { TaskRunner.postDelayed(openResultTask, 1000) }
            val speechConfig = ReciteSpeechConfig(mArticle)
            speakRecognition = SpeakRecognition(this, speechConfig)
            // Heard speech restarts the silence countdown, so the no-voice dialog appears only
            // after 20 s with nothing recognized.
            speakRecognition.setOnResetPage { mArticlePage.scrollToCurrent() }
            speakRecognition.setOnResetSilence { resetSilenceTimer() }
            // QA builds keep what was heard for the debug dump.
            speakRecognition.setEnabled(debugEnabled)
            againText.setOnClickListener(this)
            tipText.setOnClickListener(this)
            findViewById<View>(R.id.ard_back).setOnClickListener(this)
            if (debugEnabled) {
                tipText.setOnLongClickListener(TipLongClickListener(this))
            }
            // The hint toast appears while the stored count is 0 or 1, and each showing raises the
            // count. Starting from 0 it shows on two openings and then stops.
            var soundCount = PreferenceUtils.getInt(RecitePreference.KEY_TIP_SOUND)
            if (soundCount <= 1) {
                soundCount++
                PreferenceUtils.setInt(RecitePreference.KEY_TIP_SOUND, soundCount)
                ToastUtils.showToast(BaseApplication.getApp(), "请靠近手机大声背诵", Toast.LENGTH_SHORT)
            }
        }
    }

    // Restarts the 20 s countdown after which missing speech is reported.
    fun resetSilenceTimer() {
        // Cancelling first leaves at most one pending timeout; posting alone could queue several
        // and fire the dialog path more than once.
        TaskRunner.cancel(silenceTimeoutTask)
        TaskRunner.postDelayed(silenceTimeoutTask, 20000)
    }

    /**
     * Writes a separator, a timestamp, the article as JSON and the recognizer's result to
     * recite.log in the external storage root, overwriting the file each time. It is reachable
     * only through the tip long-press set when debugEnabled is true.
     */
    private fun saveDebugInfo() {
        val result = speakRecognition.getResult()
        val file = File(Environment.getExternalStorageDirectory(), "recite.log")
        val sb = StringBuilder()
        sb.append("=".repeat(50)).append("\n")
        sb.append(Date().toLocaleString()).append("\n")
        sb.append(com.google.gson.Gson().toJson(mArticle)).append("\n")
        sb.append(result)
        val content: String = sb.toString()
        file.writeText(content)
        ToastUtils.showToast(BaseApplication.getApp(), "测试信息保存成功，请联系相关rd跟进！", Toast.LENGTH_SHORT)
    }

    override fun onClick(view: View?) {
        // A null view or an unmatched id falls through every branch and does nothing.
        val id = view?.id
        if (id == null || id != R.id.ard_back) {
            if (id == null || id != R.id.ard_again) {
                if (id != null && id == R.id.ard_tip) {
                    // The message is always toasted, but a tip is counted and logged only when the
                    // callback reports true.
                    mArticlePage.checkBlanks { allCorrect: Boolean, message: String ->
                        ToastUtils.showToast(BaseApplication.getApp(), message, Toast.LENGTH_SHORT)
                        if (allCorrect) {
                            tipCount++
                            StatisticsLogger.log(ReciteEventKeys.instance.recitepageTipsClick, "gradeId", gradeId.toString(), "articleId", articleId.toString())
                        }
                    }
                }
            } else {
                StatisticsLogger.log(ReciteEventKeys.instance.recitepageReciteAgainClick, "gradeId", gradeId.toString(), "articleId", articleId.toString())
                dialogUtil.showConfirmDialog(this, "", "取消", "确定", AgainConfirmListener(this), "确定重新背诵吗？")
            }
        } else {
            // Opens the exit confirmation rather than leaving at once.
            onBackPressed()
            StatisticsLogger.log(ReciteEventKeys.instance.recitepageBackClick, "gradeId", gradeId.toString(), "articleId", articleId.toString())
        }
    }

    /**
     * Resets the counters and time base, clears every sentence, rebinds the page, then restarts
     * recognition and the silence countdown. The clock task is not reposted here, so the display
     * keeps running on the new startTime.
     */
    private fun restartRecite() {
        tipCount = 0
        pausedDuration = 0L
        startTime = SystemClock.elapsedRealtime()
        mArticle.sentences.forEach { it.reset() }
        mArticle.currentIndex = 0
        mArticlePage.setArticle(mArticle)
        speakRecognition.restart()
        resetSilenceTimer()
    }

    fun onSpeechUnrecognized() {
        // Restarting the timer first means another timeout follows in 20 s even while the dialog
        // is open; speechDialogShown stops a second dialog.
        resetSilenceTimer()
        if (!speechDialogShown) {
            StatisticsLogger.log(ReciteEventKeys.instance.recitepageAlertBShow, "gradeId", gradeId.toString(), "articleId", articleId.toString())
            speechDialogShown = true
            dialogUtil.showConfirmDialogCancelable(this, "未检测到声音", "不再继续", "继续背诵", SpeechFailListener(this), "1、靠近麦克风大声背诵\n2、忘记背诵内容，点击\"提示\"查看", true, false, SpeechCancelListener(this))
        }
    }

    override fun onBackPressed() {
        // super is not called, so Back leaves only through the dialog's left button, which
        // finishes the activity.
        dialogUtil.showConfirmDialog(this, "", "去意已决", "继续背诵", BackConfirmListener(this), "背诵还未完成\n确定退出吗？")
    }

    private fun updateTimeText() {
        // Total time is the current span plus earlier spans, wrapped at 60,000,000 ms (1000
        // minutes). For example, 125,300 ms gives elapsedSeconds 125 and the text "02:05".
        val elapsed: Int = (SystemClock.elapsedRealtime() + pausedDuration - startTime).toInt() % 60000000
        elapsedSeconds = elapsed / 1000
        timeText.text = formatElapsed(elapsed)
    }

    /**
     * With 125,300 ms: seconds 125, minutes 2, seconds part 5, formatted "2:05" and then padded.
     * At 10 minutes or more the text already has 5 characters and is left as is.
     */
    protected fun formatElapsed(elapsedMs: Int): String {
        val seconds = elapsedMs / 1000
        val secondPart = seconds % 60
        val minutePart = seconds / 60
        if (timeBuilder == null) {
            timeBuilder = StringBuilder()
        }
        if (timeFormatter == null) {
            timeFormatter = Formatter(timeBuilder!!, Locale.getDefault())
        }
        // format appends to the shared builder, so it must be emptied or each tick would add to
        // the previous text.
        timeBuilder!!.setLength(0)
        var formatted = timeFormatter!!.format("%d:%02d", minutePart, secondPart).toString()
        // Pads single-digit minutes, e.g. "1:05" becomes "01:05".
        if (formatted.length == 4) {
            formatted = "0" + formatted
        }
        return formatted
    }

    override fun onPause() {
        super.onPause()
        // Adds the span that is ending before the clock stops; onResume then starts a new span
        // from its own startTime.
        pausedDuration += SystemClock.elapsedRealtime() - startTime
        TaskRunner.cancel(clockTask)
        // Stops the no-voice dialog from firing while the screen is in the background. onResume
        // posts a fresh 20 s countdown.
        TaskRunner.cancel(silenceTimeoutTask)
    }

    override fun onResume() {
        super.onResume()
        startTime = SystemClock.elapsedRealtime()
        TaskRunner.post(clockTask)
        TaskRunner.postDelayed(silenceTimeoutTask, 20000)
    }

    override fun onStart() {
        super.onStart()
        // Recognition follows the visible lifetime, which is wider than the resume and pause
        // window that the clock uses.
        speakRecognition.start()
    }

    override fun onStop() {
        super.onStop()
        speakRecognition.stop()
    }

    private fun openResultPage() {
        // The score and the result info use the fill count at the moment the delayed task runs.
        val filledCount = mArticlePage.getFilledCount()
        val score = calculateScore(filledCount)
        val resultInfo = ReciteResultInfo(
            articleId,
            mArticle.title,
            score,
            getEncouragement(score),
            filledCount,
            tipCount,
            elapsedSeconds
        )
        val intent = ReciteResultActivity.createIntent(this, resultInfo, mArticle)
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            // Result code 1 means recite again; any other code, including a cancelled result,
            // closes this screen too.
            if (resultCode == 1) {
                restartRecite()
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // openResultTask keeps a reference to this activity, so it must not fire after destroy.
        TaskRunner.cancel(openResultTask)
    }

    // Each tip used costs 2 points.
    private fun calculateScore(filledCount: Int): Int {
        var base = 100
        // Example: charCount 200 and filledCount 30 give 30/200*100 = 15, so base 85, and 3 tips
        // give 85 - 6 = 79. The float division keeps the ratio from truncating to 0, and an empty
        // article scores from 100.
        if (mArticle.charCount != 0) {
            base = 100 - (filledCount.toFloat() / mArticle.charCount * 100).toInt()
        }
        return max(base - tipCount * 2, 0)
    }

    private fun getEncouragement(score: Int): String {
        // Bands are exactly 100, 90 to 99, 80 to 89, and anything below 80 (for example 79) takes
        // the last message.
        return when {
            score == 100 -> "你是最棒的"
            90 <= score && score <= 99 -> "再接再厉！"
            80 <= score && score <= 89 -> "不要气馁！"
            else -> "迎难而上！"
        }
    }

    /**
     * Runs on TaskRunner 20 s after a resume or reset and hands off to onSpeechUnrecognized, which
     * schedules the next timeout.
     */
    class SilenceTimeoutListener(private val activity: ReciteDetailActivity) : BaseTask() {
        override fun work() {
            activity.onSpeechUnrecognized()
        }
    }

    /**
     * The left button leaves the screen; the right button only logs, which keeps the recitation
     * going.
     */
    class BackConfirmListener(private val activity: ReciteDetailActivity) : ButtonClickListener {
        override fun onLeftButtonClick() {
            activity.finish()
            StatisticsLogger.log(ReciteEventKeys.instance.recitepageAlertABackClick, "gradeId", activity.gradeId.toString(), "articleId", activity.articleId.toString())
        }

        override fun onRightButtonClick() {
            StatisticsLogger.log(ReciteEventKeys.instance.recitepageAlertAContinueClick, "gradeId", activity.gradeId.toString(), "articleId", activity.articleId.toString())
        }
    }

    /**
     * Only the right button restarts; the left button just logs and leaves the current progress as
     * it is.
     */
    class AgainConfirmListener(private val activity: ReciteDetailActivity) : ButtonClickListener {
        override fun onLeftButtonClick() {
            StatisticsLogger.log(ReciteEventKeys.instance.recitepageAlertCBackClick, "gradeId", activity.gradeId.toString(), "articleId", activity.articleId.toString())
        }

        override fun onRightButtonClick() {
            activity.restartRecite()
            StatisticsLogger.log(ReciteEventKeys.instance.recitepageAlertCContinueClick, "gradeId", activity.gradeId.toString(), "articleId", activity.articleId.toString())
        }
    }

    /**
     * Continue restarts the countdown and clears the flag so that a later silence can show the
     * dialog again; the left button logs and then finishes.
     */
    class SpeechFailListener(private val activity: ReciteDetailActivity) : ButtonClickListener {
        override fun onLeftButtonClick() {
            StatisticsLogger.log(ReciteEventKeys.instance.recitepageAlertBBackClick, "gradeId", activity.gradeId.toString(), "articleId", activity.articleId.toString())
            activity.finish()
        }

        override fun onRightButtonClick() {
            activity.resetSilenceTimer()
            activity.speechDialogShown = false
            StatisticsLogger.log(ReciteEventKeys.instance.recitepageAlertBContinueClick, "gradeId", activity.gradeId.toString(), "articleId", activity.articleId.toString())
        }
    }

    /**
     * Posted once from onResume, it then reschedules itself. onPause's cancel is the only thing
     * that stops the loop.
     */
    class ClockTask(private val activity: ReciteDetailActivity) : BaseTask() {
        override fun work() {
            // Ticks the clock once a second while the screen is in front.
            activity.updateTimeText()
            TaskRunner.postDelayed(this, 1000)
        }
    }

    /**
     * Posted 1 s after the page callback and cancelled in onDestroy.
     */
    class OpenResultTask(private val activity: ReciteDetailActivity) : BaseTask() {
        override fun work() {
            activity.openResultPage()
        }
    }

    class TipLongClickListener(private val activity: ReciteDetailActivity) : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            activity.saveDebugInfo()
            // Returning true consumes the long press, so no normal click follows it.
            return true
        }
    }

    class SpeechCancelListener(private val activity: ReciteDetailActivity) : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface?) {
            // Dismissing the dialog without a button clears the flag, as continue does, but does
            // not restart the timer.
            activity.speechDialogShown = false
        }
    }

    companion object {
        /**
         * Gates the debug long-press on the tip button and the keeping of what was heard.
         */
        private val debugEnabled: Boolean = BaseApplication.isQaBuild()

        /**
         * The extra keys must match the ones onCreate reads, or the screen finishes at once.
         */
        fun createIntent(context: Context, article: ReciteArticleDetail.Article, articleId: Int): Intent {
            val intent = Intent(context, ReciteDetailActivity::class.java)
            intent.putExtra("INPUT_ARTICLE", article)
            intent.putExtra("INPUT_ARTICLE_ID", articleId)
            return intent
        }
    }
}
