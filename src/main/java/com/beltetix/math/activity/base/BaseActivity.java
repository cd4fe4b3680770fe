package com.beltetix.math.activity.base;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;

import com.baidu.homework.base.Callback;
import com.baidu.homework.callback.ActionCallback;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.beltetix.math.user.UserManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The app's activities: a DialogHelper of their own, a login gate for actions that need a user,
 * and a guard against double taps.
 */
public class BaseActivity extends FragmentActivity {
    private DialogHelper dialogHelper;
    private ActionCallback pendingAction;
    private long lastRunTime;
    private IUiListener uiListener;

    public DialogHelper getDialogUtil() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper();
        }
        return dialogHelper;
    }

    /**
     * Runs the action now when a user is logged in; otherwise starts login and runs it when login
     * comes back with RESULT_OK (not at all when it is cancelled).
     */
    public void invoke(ActionCallback action) {
        if (UserManager.getInstance().isLoggedIn()) {
            action.onAction();
        } else {
            pendingAction = action;
            UserManager.getInstance().startLogin(this);
        }
    }

    /**
     * invoke for a Kotlin block.
     */
    public void performAction(final Function0<Unit> action) {
        invoke(new ActionCallback() {
            @Override
            public void onAction() {
                action.invoke();
            }
        });
    }

    /**
     * Runs the callback unless another ran less than 500 ms ago, so a double tap acts once.
     */
    public void runIfAllowed(Callback<?> callback) {
        long now = SystemClock.elapsedRealtime();
        if (lastRunTime == 0 || now - lastRunTime >= 500) {
            lastRunTime = now;
            callback.callback(null);
        }
    }

    /**
     * The QQ SDK's answer to a share started from this screen goes to the listener.
     */
    public void setUiListener(IUiListener listener) {
        uiListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        if (requestCode == UserManager.REQUEST_CODE_LOGIN) {
            ActionCallback action = pendingAction;
            pendingAction = null;
            if (resultCode == RESULT_OK && action != null) {
                action.onAction();
            }
        }
    }
}
