/*
 * Shows a full-screen questionnaire that collects age, grade, source, role and sex. showDialog
 * inflates the layout, fills three tag flow layouts from the option lists and attaches listeners
 * that write each answer back into this object. Each tag, role or sex change ends in
 * updateSubmitState, which enables the submit bar only once all five answers are present.
 * Submitting sets a preference flag, logs the answers joined by "|" and dismisses the dialog. Any
 * dismissal clears the stored dialog reference.
 */
package com.beltetix.math.activity.index

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.homework.common.statistics.StatisticsLogger
import com.baidu.homework.common.utils.PreferenceUtils
import com.beltetix.math.R
import com.beltetix.math.base.CommonPreference
import com.beltetix.math.widget.flow.TagFlowLayout

/**
 * An empty string or -1 marks an answer as not given yet.
 */
class UserInfoDialog {
    private var age: String = ""
    private var grade: String = ""
    private var source: String = ""
    private var dialog: Dialog? = null
    /**
     * -1 until a role is tapped; showDialog maps mother to 0, teacher to 1 and student to 2.
     */
    private var roleIndex: Int = -1
    /**
     * -1 until tapped; the boy container gives 0 and the girl container gives 1.
     */
    private var sexIndex: Int = -1


    fun setAge(value: String) {
        age = value
    }

    fun getAge(): String {
        return age
    }

    fun setGrade(value: String) {
        grade = value
    }

    fun getGrade(): String {
        return grade
    }

    fun setSource(value: String) {
        source = value
    }

    fun getSource(): String {
        return source
    }

    fun getRoleIndex(): Int {
        return roleIndex
    }

    fun getSexIndex(): Int {
        return sexIndex
    }

    /**
     * Cleared to null by the dismiss listener, and read by the submit listener to close the
     * dialog.
     */
    fun setDialog(value: Dialog?) {
        dialog = value
    }

    fun getDialog(): Dialog? {
        return dialog
    }

    companion object {
        /**
         * Each label is shown as a tag and stored verbatim as the answer.
         */
        val ageOptions: List<String> = listOf("25—", "25~30", "30~35", "35~40", "40~45", "45+")
        val gradeOptions: List<String> = listOf("1", "2", "3", "4", "5", "6", "其他")
        val fromOptions: List<String> = listOf("公众号文章", "应用市场", "朋友推荐", "其他")
    }

    /**
     * For example, with age and grade chosen but source still "", the bar is dimmed to 0.3/0.5
     * alpha and disabled. Once every answer is set, the bar is enabled at full alpha with a fresh
     * SubmitClickListener, and no submit listener exists before that first time.
     */
    fun updateSubmitState(root: View) {
        if (TextUtils.isEmpty(age) || TextUtils.isEmpty(grade)
                || TextUtils.isEmpty(source) || sexIndex < 0 || roleIndex < 0) {
            root.findViewById<View>(R.id.aui_bottom_sel_bg).setAlpha(0.3f)
            root.findViewById<View>(R.id.aui_bottom_submit_text).setAlpha(0.5f)
            root.findViewById<View>(R.id.aui_bottom_submit_container).isEnabled = false
        } else {
            root.findViewById<View>(R.id.aui_bottom_submit_container).isEnabled = true
            root.findViewById<View>(R.id.aui_bottom_submit_container).setOnClickListener(SubmitClickListener(this))
            root.findViewById<View>(R.id.aui_bottom_sel_bg).setAlpha(1.0f)
            root.findViewById<View>(R.id.aui_bottom_submit_text).setAlpha(1.0f)
        }
    }

    fun showDialog(activity: Activity) {
        val dialogView = View.inflate(activity, R.layout.ask_user_info, null)
        val ageLayout = dialogView.findViewById<TagFlowLayout>(R.id.aui_age_flow)
        val ageAdapter = UserInfoTagAdapter(ageOptions)
        ageLayout.setAdapter(ageAdapter)
        // Only age caps selection at one; the grade and source listeners cope with several
        // positions by taking the last one.
        ageLayout.setMaxSelectCount(1)
        ageLayout.setOnSelectListener(AgeTagSelectListener(this, ageAdapter, dialogView))
        val gradeLayout = dialogView.findViewById<TagFlowLayout>(R.id.aui_grade_flow)
        val gradeAdapter = UserInfoTagAdapter(gradeOptions)
        gradeLayout.setAdapter(gradeAdapter)
        gradeLayout.setOnSelectListener(GradeTagSelectListener(this, gradeAdapter, dialogView))
        val fromLayout = dialogView.findViewById<TagFlowLayout>(R.id.aui_from_flow)
        val fromAdapter = UserInfoTagAdapter(fromOptions)
        fromLayout.setAdapter(fromAdapter)
        fromLayout.setOnSelectListener(SourceTagSelectListener(this, fromAdapter, dialogView))
        dialogView.findViewById<View>(R.id.aui_role_mother).setOnClickListener { selectRole(dialogView, it, 0) }
        dialogView.findViewById<View>(R.id.aui_role_teacher).setOnClickListener { selectRole(dialogView, it, 1) }
        dialogView.findViewById<View>(R.id.aui_role_student).setOnClickListener { selectRole(dialogView, it, 2) }
        dialogView.findViewById<View>(R.id.aui_sex_boy_container).setOnClickListener { selectSex(dialogView, it, 0) }
        dialogView.findViewById<View>(R.id.aui_sex_girl_container).setOnClickListener { selectSex(dialogView, it, 1) }
        // Applies the current answers, so a new instance starts with submit disabled. Answers are
        // not reset on dismiss, so a reused instance keeps its earlier choices.
        updateSubmitState(dialogView)
        val dialog = Dialog(activity, R.style.TransparentDialog)
        dialog.setContentView(dialogView)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener(DialogDismissResetListener(this))
        // The dialog is shown and stretched to full screen only if the activity is not finishing.
        // The size is applied after show() through the window attributes.
        if (!activity.isFinishing) {
            dialog.show()
            val window = dialog.window
            val params = window!!.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
        // The close button only dismisses, which also fires the reset listener, and leaves the
        // completion flag unset.
        dialogView.findViewById<View>(R.id.aui_close).setOnClickListener(DialogDismissClickListener(dialog))
        // The dialog is stored even when it was not shown because the activity was finishing.
        this.dialog = dialog
    }

    private fun selectSex(dialogView: View, sexView: View, sex: Int) {
        sexIndex = sex
        // Both containers are visited: the tapped one is selected with white text and the other is
        // deselected with black text.
        val views = arrayOf(dialogView.findViewById<View>(R.id.aui_sex_boy_container), dialogView.findViewById<View>(R.id.aui_sex_girl_container))
        for (view in views) {
            val item = view as LinearLayout
            for (i in 0 until item.childCount) {
                val selected = sexView == view
                view.setSelected(selected)
                val v = item.getChildAt(i)
                if (v is TextView) {
                    val context = v.getContext()
                    if (!selected) {
                        v.setTextColor(context.getResources().getColor(R.color.black))
                    } else {
                        v.setTextColor(context.getResources().getColor(R.color.white))
                    }
                }
            }
        }
        updateSubmitState(dialogView)
    }

    private fun selectRole(dialogView: View, roleView: View, role: Int) {
        roleIndex = role
        // Clears all three roles first so that exactly one stays selected.
        dialogView.findViewById<View>(R.id.aui_role_mother).setSelected(false)
        dialogView.findViewById<View>(R.id.aui_role_teacher).setSelected(false)
        dialogView.findViewById<View>(R.id.aui_role_student).setSelected(false)
        roleView.setSelected(true)
        updateSubmitState(dialogView)
    }
}

/**
 * Stores the tapped tag's label (or "" when it was unselected), marks it in the adapter and
 * refreshes the submit bar.
 */
private abstract class TagSelectListener(val dialog: UserInfoDialog, private val adapter: UserInfoTagAdapter,
                                         private val root: View) : TagFlowLayout.OnSelectListener {
    abstract fun store(value: String)

    /**
     * For example, tapping grade "3" gives the set {2}, so "3" is stored. Unselecting it gives an
     * empty set, which stores "" and disables submit again. notifyDataChanged redraws the tags so
     * their colours follow selectedValue.
     */
    override fun onSelected(selectPosSet: Set<Int>) {
        val value = if (selectPosSet.isEmpty()) "" else adapter.getItem(selectPosSet.last())
        store(value)
        adapter.selectedValue = value
        adapter.notifyDataChanged()
        dialog.updateSubmitState(root)
    }
}

private class AgeTagSelectListener(dialog: UserInfoDialog, adapter: UserInfoTagAdapter, root: View)
    : TagSelectListener(dialog, adapter, root) {
    override fun store(value: String) = dialog.setAge(value)
}

private class GradeTagSelectListener(dialog: UserInfoDialog, adapter: UserInfoTagAdapter, root: View)
    : TagSelectListener(dialog, adapter, root) {
    override fun store(value: String) = dialog.setGrade(value)
}

private class SourceTagSelectListener(dialog: UserInfoDialog, adapter: UserInfoTagAdapter, root: View)
    : TagSelectListener(dialog, adapter, root) {
    override fun store(value: String) = dialog.setSource(value)
}

/**
 * Marks the questionnaire complete, so it is not asked again, logs the answers and closes it.
 */
private class SubmitClickListener(private val dialog: UserInfoDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        PreferenceUtils.setBoolean(CommonPreference.ASK_USER_INFO_COMPLETE, true)
        // Logged as age|grade|source|role|sex, for example "30~35|3|…|1|0".
        StatisticsLogger.logEvent("ASK_USER_INFO_SUBMIT", "info", dialog.getAge() + "|" + dialog.getGrade() + "|"
                + dialog.getSource() + "|" + dialog.getRoleIndex() + "|" + dialog.getSexIndex())
        dialog.getDialog()?.dismiss()
    }
}

/**
 * Drops the stored dialog once it is dismissed.
 */
private class DialogDismissResetListener(private val dialog: UserInfoDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface?) {
        // Runs on every dismissal, whether from submit, the close button, back or an outside
        // touch.
        dialog.setDialog(null)
    }
}

private class DialogDismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
