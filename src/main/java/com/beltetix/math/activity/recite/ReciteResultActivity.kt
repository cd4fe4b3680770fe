/*
 * Shows the score and statistics of one finished recitation, received as serialized extras, and
 * offers retry, review and image sharing. onCreate reads the extras. initViews then hides the
 * level badge and posts a runnable that starts the score progress. The progress listener updates
 * the number on every tick and fades the badge in the first time it reports finished, while
 * bindResult fills the remaining texts. Sharing snapshots the result card from its drawing cache,
 * builds and saves a share image in a background task, and opens the share dialog back on the main
 * thread.
 */
package com.beltetix.math.activity.recite

import android.widget.ImageView
import android.widget.TextView
import com.baidu.homework.common.ui.util.DimensUtils
import com.baidu.homework.common.image.BitmapUtil
import com.baidu.homework.common.statistics.StatisticsLogger
import com.baidu.homework.common.utils.FileUtils
import com.beltetix.math.activity.recite.model.ReciteArticle
import com.beltetix.math.activity.recite.widget.ScoreProgress
import com.beltetix.math.analytics.ReciteEventKeys
import com.beltetix.math.binding.bindView
import com.beltetix.math.utils.ToastUtils
import com.beltetix.math.utils.photo.PhotoFileUtil
import com.beltetix.math.utils.photo.PhotoSourceType
import com.beltetix.math.utils.share.ShareBuilder
import com.beltetix.math.utils.share.ShareDialog
import java.io.File

class ReciteResultActivity : BaseReciteActivity(), android.view.View.OnClickListener {

    /**
     * Set when the badge animation starts, so later finished callbacks do not replay it.
     */
    private var cardReady = false

    private lateinit var mResultInfo: ReciteResultInfo
    /**
     * Read from the INPUT_ARTICLE extra and passed on to the review screen.
     */
    lateinit var article: ReciteArticle

    private val mArticleTitleTv: TextView by bindView(com.beltetix.math.R.id.recite_result_article_title)
    private val mShowTv: TextView by bindView(com.beltetix.math.R.id.recite_result_show_text)
    private val mErrTv: TextView by bindView(com.beltetix.math.R.id.recite_result_err_text)
    private val mTipsTv: TextView by bindView(com.beltetix.math.R.id.recite_result_tips_text)
    private val mTimeTv: TextView by bindView(com.beltetix.math.R.id.recite_result_time_text)
    private val mScoreText: TextView by bindView(com.beltetix.math.R.id.arr_score)
    private val mScoreProgress: ScoreProgress by bindView(com.beltetix.math.R.id.recite_result_score_progress)
    private val mScoreLevelImg: ImageView by bindView(com.beltetix.math.R.id.arr_recite_score_level)

    public override fun onCreate(bundle: android.os.Bundle?) {
        super.onCreate(bundle)
        if (intent != null) {
            val resultInfo = intent.getSerializableExtra(INPUT_RESULT_INFO)
            // Without result info there is nothing to show, so the screen closes before setting
            // its layout.
            if (resultInfo == null) {
                finish()
            } else {
                this.mResultInfo = resultInfo as ReciteResultInfo

                article = intent.getSerializableExtra(INPUT_ARTICLE) as ReciteArticle

                setContentView(com.beltetix.math.R.layout.activity_recite_result)
                setTitleVisible(false)
                initViews()
                bindResult()
                StatisticsLogger.logEvent(ReciteEventKeys.instance.getResultpageShow(), "gradeId", gradeId.toString(), "articleId", this.mResultInfo.articleId.toString())

            }
        } else {
            finish()
        }
    }

    private fun initViews() {
        // The badge starts invisible and is revealed by animateScoreLevel only after the score
        // animation completes.
        mScoreLevelImg.alpha = 0f
        mScoreLevelImg.setImageResource(getScoreLevelImageRes(mResultInfo.score))
        findViewById<android.view.View>(com.beltetix.math.R.id.recite_result_back).setOnClickListener(this)
        findViewById<android.view.View>(com.beltetix.math.R.id.recite_result_bottom_recite_btn).setOnClickListener(this)
        findViewById<android.view.View>(com.beltetix.math.R.id.recite_result_bottom_review_btn).setOnClickListener(this)
        findViewById<android.view.View>(com.beltetix.math.R.id.arr_share).setOnClickListener(this)
        // Posting defers setScore until the view's message queue runs it, after onCreate has
        // returned; the listener on the next line is therefore registered before the posted
        // runnable runs.
        mScoreProgress.post(ScoreAnimationStarter())
        mScoreProgress.setOnProgressListener(ScoreAnimationListener())
    }

    private fun getScoreLevelImageRes(score: Int): Int {
        // Picks the badge by band: exactly 100, 90 to 99, and 80 to 89. Anything else, including
        // scores below 80 or above 100, falls to the last image, so 85 maps to recite_score_80_89
        // and 79 maps to recite_score_80.
        if(score == 100) {
            return com.beltetix.math.R.drawable.recite_score_100
        }else if(score in 90..99){
            return com.beltetix.math.R.drawable.recite_score_90_99
        }else if(score in 80..89){
            return com.beltetix.math.R.drawable.recite_score_80_89
        }else{
            return com.beltetix.math.R.drawable.recite_score_80
        }
    }

    private inner class ScoreAnimationStarter : Runnable {

        override fun run() {
            mScoreProgress.setScore(mResultInfo.score)
        }
    }

    // Shows the running score and reveals the level badge once, when the progress ends
    private inner class ScoreAnimationListener : (Int, Boolean) -> Unit {
        /**
         * The score text follows every progress tick; only the first call with finished set flips
         * cardReady and starts the badge animation.
         */
        override fun invoke(score: Int, finished: Boolean) {
            mScoreText.text = score.toString()
            if (finished && !cardReady) {
                cardReady = true
                animateScoreLevel()
            }
        }

    }

    private fun animateScoreLevel() {
        // Fades the badge from the alpha 0 set in initViews to fully visible over 300 ms while
        // shifting it 8 px down.
        mScoreLevelImg.animate().alpha(1f).translationY(8f).setDuration(300).start()
    }

    private fun bindResult() {

        // The title is wrapped in 《 》 marks; the error count, tip count and time are shown as
        // plain numbers.
        mArticleTitleTv.text = "《" + mResultInfo.articleTitle + "》"
        mShowTv.text = mResultInfo.showText
        mErrTv.text = mResultInfo.errNum.toString()
        mTipsTv.text = mResultInfo.tipsNum.toString()
        mTimeTv.text = mResultInfo.time.toString()

    }

    public override fun onBackPressed() {
        // The event is logged after back handling has begun. The same logging happens for the
        // on-screen back button, which calls this method.
        super.onBackPressed()
        StatisticsLogger.logEvent(ReciteEventKeys.instance.getResultBackEvent(), "gradeId", gradeId.toString(), "articleId", this.mResultInfo.articleId.toString())
    }

    override fun onClick(v: android.view.View?) {
        when (v?.id) {
            com.beltetix.math.R.id.recite_result_back -> onBackPressed()

            com.beltetix.math.R.id.recite_result_bottom_recite_btn -> {
                // Result code 1 reaches the caller only through this button; leaving by back keeps
                // the default result.
                setResult(1)
                StatisticsLogger.logEvent(ReciteEventKeys.instance.getResultpageReciteClick(), "gradeId", gradeId.toString(), "articleId", this.mResultInfo.articleId.toString())
                finish()
            }

            com.beltetix.math.R.id.recite_result_bottom_review_btn -> {
                StatisticsLogger.logEvent(ReciteEventKeys.instance.getResultDetailEvent(), "gradeId", gradeId.toString(), "articleId", this.mResultInfo.articleId.toString())
                // Review opens on top of this screen, which stays in the back stack.
                startActivity(ReciteReviewActivity.createIntent(this, article, mResultInfo.articleId))
            }

            com.beltetix.math.R.id.arr_share -> {
                captureCard()
                StatisticsLogger.logEvent(ReciteEventKeys.instance.getResultpageShareClick(), "gradeId", gradeId.toString(), "articleId", this.mResultInfo.articleId.toString())
            }
        }
    }

    private fun captureCard() {
        val screenShot = findViewById<android.view.View>(com.beltetix.math.R.id.recite_result_card_container)
        // The cache stays enabled while the background task reads the bitmap and is turned off
        // only in onShareReady.
        screenShot.isDrawingCacheEnabled = true
        val bitmap = screenShot.drawingCache

        val shareFile = PhotoFileUtil.getFile(PhotoSourceType.SCREENSHOT)
        FileUtils.prepareFile(shareFile)

        // The cached bitmap is the single task argument and arrives as receivedBitmap[0].
        object : android.os.AsyncTask<Any?, Void, java.io.File>() {
            override fun doInBackground(vararg receivedBitmap: Any?): File {
                return renderShareImage(*receivedBitmap)
            }

            override fun onPostExecute(shareFile: File) {
                onShareReady(shareFile)
            }

            private fun renderShareImage(vararg receivedBitmap: Any?): File {
                // A null cache bitmap skips composing, and the file is returned without being
                // written.
                val origin = receivedBitmap[0] as android.graphics.Bitmap?
                if (origin != null) {
                    // The 10 dp value is converted to pixels for the current screen before
                    // composing.
                    val shareBitmap = ReciteShareImageHolder.composeShareBitmap(
                            this@ReciteResultActivity,
                            origin,
                            DimensUtils.dp2px(10f))
                    if (shareBitmap != null) {
                        BitmapUtil.writeToFile(shareBitmap, shareFile, 50)
                    }
                }
                // The same file is returned whether or not anything was written, so onShareReady
                // decides by checking it on disk.
                return shareFile
            }

            private fun onShareReady(shareFile: File?) {
                // Disabling the drawing cache discards its bitmap, which is why this waits until
                // the background write has finished.
                screenShot.isDrawingCacheEnabled = false
                // Sharing goes ahead only when the file exists; otherwise a failure toast is
                // shown.
                if (shareFile != null && shareFile.exists()) {
                    shareImage(shareFile)
                } else {
                    ToastUtils.showToast(getString(com.beltetix.math.R.string.common_share_weixin_fail))
                }
            }

        }.execute(bitmap)
    }

    private fun shareImage(shareFile: File) {
        ShareDialog().share(ShareBuilder().setActivity(this)
                .setImageFile(shareFile)
                .setShareOrigin("Native_Share_Recite_Result"))
    }

    companion object {

        /**
         * Extra keys shared by createIntent and onCreate; both values are read back with
         * getSerializableExtra, so they must be Serializable.
         */
        const val INPUT_RESULT_INFO = "INPUT_RESULT_INFO"
        const val INPUT_ARTICLE = "INPUT_ARTICLE"

        fun createIntent(context: android.content.Context, resultInfo: ReciteResultInfo,
                         article: ReciteArticle): android.content.Intent {
            val intent = android.content.Intent(context, ReciteResultActivity::class.java).apply {
                putExtra(INPUT_RESULT_INFO, resultInfo)
                putExtra(INPUT_ARTICLE, article)
            }

            return intent
        }
    }
}
