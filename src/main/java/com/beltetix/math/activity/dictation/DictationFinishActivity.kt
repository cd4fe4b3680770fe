/*
 * Ends a dictation session. On creation it logs an entry event, reads the dictated word list from
 * the intent, wires the check button and plays a finish sound. The check button passes the same
 * list on to DictationCheckListActivity and closes this screen. The title's left button and the
 * system back key both open a confirmation dialog instead of leaving at once. The MediaPlayer made
 * in onCreate is released in onStop, and since onCreate does not run again when the screen
 * returns, the sound plays only once per creation.
 */
package com.beltetix.math.activity.dictation

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import com.baidu.homework.common.statistics.StatisticsLogger
import com.baidu.homework.common.ui.dialog.ButtonClickListener
import com.beltetix.math.R
import com.beltetix.math.common.net.model.v1.DictationTextWords

class DictationFinishActivity : BaseDictationActivity(), View.OnClickListener {
    companion object {
        fun createIntent(context: Context, list: java.util.ArrayList<DictationTextWords.ListItem.WordsItem>): Intent {
            val intent = Intent(context, DictationFinishActivity::class.java)
            intent.putExtra("INPUT_WORD_LIST", list)
            return intent
        }
    }

    private var mediaPlayer: MediaPlayer? = null
    private lateinit var wordList: java.util.ArrayList<DictationTextWords.ListItem.WordsItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dictation_finish)
        StatisticsLogger.logEvent("DICTATION_FINISH_ENTRY", "gradeId", getGradeId().toString(), "bookId", getBookId().toString())
        readWordList()
        bindGoCheckButton()
        playFinishSound()
    }

    private fun readWordList() {
        if (intent != null) {
            // The key must match the one DictationFinishActivity.createIntent writes, and the cast
            // assumes the list it put there.
            wordList = intent.getSerializableExtra("INPUT_WORD_LIST") as java.util.ArrayList<DictationTextWords.ListItem.WordsItem>
        }
    }

    private fun bindGoCheckButton() {
        findViewById<View>(R.id.dictation_finish_go_check_btn).setOnClickListener(this)
    }

    override fun onLeftButtonClicked(view: View?) {
        showExitDialog()
    }

    /**
     * Back is intercepted so the session is only left through the dialog's exit button.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.dictation_finish_go_check_btn -> {
                // The list is forwarded unchanged, and finish() then removes this screen from the
                // back stack so back from the check list does not land here.
                startActivity(DictationCheckListActivity.createIntent(this, wordList))
                StatisticsLogger.logEvent("DICTATION_FINISH_CHECK_LIST_CLICK", "gradeId", getGradeId().toString(), "bookId", getBookId().toString())
                finish()
            }
        }
    }

    private fun playFinishSound() {
        try {
            mediaPlayer = MediaPlayer.create(applicationContext, R.raw.finish)
            // MediaPlayer.create returns an already prepared player, or null when the resource
            // cannot be prepared, so only a real player is started.
            if (mediaPlayer != null) {
                mediaPlayer!!.start()
            }
        } catch (ex: Exception) {}
    }

    private fun showExitDialog() {
        getDialogUtil().showMessageDialog(this, getString(R.string.math_common_exit), getString(R.string.dictation_go_check), object : ButtonClickListener {
            override fun onLeftButtonClick() {
                // Exiting opens the dictation list with CLEAR_TOP, which finishes activities
                // stacked above an existing list instance, and then closes this screen.
                startActivity(DictationListActivity.createClearTopIntent(this@DictationFinishActivity))
                StatisticsLogger.logEvent("DICTATION_FINISH_DIALOG_EXIT_CLICK", "gradeId", getGradeId().toString(), "bookId", getBookId().toString())
                finish()
            }

            // This button takes no action of its own.
            override fun onRightButtonClick() {
            }
        }, getString(R.string.dictation_check_exit_dialog_tips))
    }

    override fun onStop() {
        super.onStop()
        try {
            if (mediaPlayer != null) {
                // The player is released once the screen stops being visible, and any error while
                // releasing is ignored.
                mediaPlayer!!.release()
            }
        } catch (ex: Exception) {}
    }
}
