/*
 * Checks that the host is a BaseActivity and hands the work to its invoke, which runs
 * startPractice. startPractice shows a waiting dialog and posts PracticeStart, and the returned
 * pId feeds loadQuestions. loadQuestions posts PracticeQuestions with the same itemCount and
 * replies to the page. The dialog opened in startPractice is closed only by loadQuestions'
 * response or by either error listener, so both requests share it.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.callback.ActionCallback;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.ui.widget.ReturnCallback;
import com.beltetix.math.activity.base.BaseActivity;
import com.beltetix.math.common.net.model.v1.PracticeQuestions;
import com.beltetix.math.common.net.model.v1.PracticeStart;
import com.beltetix.math.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The practice page starts a practice: params subjectId, chapterId, missionId and itemCount. Once
 * logged in, the practice is started on the server and its questions are fetched; the page gets
 * {"pId": ..., "questions": [{"question": ..., "answer": ...}]}.
 */
public class StartPracticeAction extends WebAction {
    @Override
    public void onAction(Activity activity, final JSONObject paramsObject, final ReturnCallback returnCallback) {
        // Other hosts are ignored: no request is made and no reply is sent.
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        final BaseActivity baseActivity = (BaseActivity) activity;
        // The page callback is captured here and used only once the questions arrive.
        baseActivity.invoke(new ActionCallback() {
            @Override
            public void onAction() {
                startPractice(baseActivity, paramsObject, returnCallback);
            }
        });
    }

    void startPractice(final BaseActivity baseActivity, JSONObject paramsObject, final ReturnCallback returnCallback) {
        // A missing or non-numeric itemCount falls back to 10, and the same count goes to both
        // requests.
        final int itemCount = paramsObject.optInt("itemCount", 10);
        baseActivity.getDialogUtil().showWaitingDialog(baseActivity, null, "正在加载", true, false, null);
        // optInt turns missing ids into 0.
        Net.post(baseActivity, PracticeStart.Input.buildInput(paramsObject.optInt("subjectId"), paramsObject.optInt("chapterId"),
                paramsObject.optInt("missionId"), itemCount), new ResponseListener<PracticeStart>() {
            @Override
            public void onResponse(PracticeStart practiceStart) {
                // The dialog is not closed here, so it stays up through the second request.
                loadQuestions(baseActivity, practiceStart.pId, itemCount, returnCallback);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(final NetError volleyError) {
                // Dismisses the waiting dialog first so it does not stay up after the request has ended,
                // then shows a fixed toast.
                baseActivity.getDialogUtil().dismissWaitingDialog();
                // On this error the page gets no reply at all.
                ToastUtils.showToast("\u52a0\u8f7d\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
            }
        });
    }

    void loadQuestions(final BaseActivity activity, final String pId, int itemCount, final ReturnCallback returnCallback) {
        Net.post(activity, PracticeQuestions.Input.buildInput(pId, 0, itemCount), new ResponseListener<PracticeQuestions>() {
            @Override
            public void onResponse(PracticeQuestions practiceQuestions) {
                // Closed before the reply is built, so a JSON failure still leaves no dialog
                // behind.
                activity.getDialogUtil().dismissWaitingDialog();
                try {
                    JSONArray questions = new JSONArray();
                    // Example: two items give [{question, answer}, {question, answer}] in the
                    // server's order.
                    for (PracticeQuestions.QuestionsItem item : practiceQuestions.questions) {
                        questions.put(new JSONObject().put("question", item.question).put("answer", item.answer));
                    }
                    // pId is the value PracticeStart returned.
                    returnCallback.call(new JSONObject().put("pId", pId).put("questions", questions));
                } catch (JSONException e) {
                    // A JSON error is only logged, and the page gets no reply.
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(final NetError volleyError) {
                // Same order as the other error listener: close the waiting dialog, then show the fixed
                // toast, so neither outlives the request.
                activity.getDialogUtil().dismissWaitingDialog();
                ToastUtils.showToast("\u52a0\u8f7d\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
            }
        });
    }
}
