/*
 * Shows a toast with a custom layout centered on screen, reusing one cached Toast. Every overload
 * ends in showToast(Context, CharSequence, int), which posts to the context's main looper when
 * called from another thread, and then showToastAt either swaps the text of the cached toast or
 * inflates and caches a new one. The cache is static state touched only on the main thread,
 * because of that post.
 */
package com.beltetix.math.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.app.ContextHolder;
import com.beltetix.math.R;

public class ToastUtils {
    /**
     * Last toast built by showToastAt; later calls reuse it while its view still has the message
     * TextView.
     */
    private static Toast currentToast;

    static {
        ToastUtils.currentToast = null;
    }

    public ToastUtils() {
        super();
    }

    public static void showToast(CharSequence text) {
        ToastUtils.showToast(ContextHolder.getContext(), text, false);
    }

    public static void showToast(Context context, CharSequence text, boolean longDuration) {
        // true maps to 1 (Toast.LENGTH_LONG) and false to 0 (Toast.LENGTH_SHORT).
        ToastUtils.showToast(context, text, longDuration ? 1 : 0);
    }

    public static void showToast(Context context, int textResId, boolean longDuration) {
        // A null context shows nothing here, while the CharSequence overloads dereference it
        // without a check.
        if(context != null) {
            ToastUtils.showToast(context, context.getString(textResId), longDuration);
        }
    }

    public static void showToast(final Context context, final CharSequence text, final int duration) {
        if(Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                public void run() {
                    // 17 is Gravity.CENTER, with zero offsets.
                    ToastUtils.showToastAt(context, text, duration, 17, 0, 0);
                }
            });
        }
        else {
            ToastUtils.showToastAt(context, text, duration, 17, 0, 0);
        }
    }

    static void showToastAt(Context context, CharSequence text, int duration, int gravity, int xOffset, int yOffset) {
        TextView messageView;
        // Reusing the cached toast replaces its text and duration and shows it again, so quick
        // successive calls update one toast instead of queueing several; on this path gravity and
        // offsets are ignored.
        if((ToastUtils.currentToast != null) && ToastUtils.currentToast.getView() != null && (messageView = (TextView)ToastUtils.currentToast.getView().findViewById(R.id.common_toast_message)) != null) {
            messageView.setText(text);
            ToastUtils.currentToast.setDuration(duration);
            ToastUtils.currentToast.show();
            return;
        }

        // The cache is cleared first, so a failed construction below leaves no stale toast for the
        // next call.
        ToastUtils.currentToast = null;
        Toast toast;
        try {
            toast = new Toast(context.getApplicationContext());
        }
        catch(Exception | IncompatibleClassChangeError e) {
            return;
        }

        // A gravity of 0 keeps the system's default placement.
        if(gravity != 0) {
            toast.setGravity(gravity, xOffset, yOffset);
        }

        View toastView = View.inflate(context.getApplicationContext(), R.layout.common_transient_toast, null);
        TextView toastMessage = (TextView)toastView.findViewById(R.id.common_toast_message);
        toastMessage.setText(text);
        toastMessage.setVisibility(View.VISIBLE);
        toast.setView(toastView);
        toast.setDuration(duration);
        ToastUtils.currentToast = toast;
        toast.show();
    }
}
