/*
 * Shows a given view centred and rotated inside a full-screen transparent dialog. showDialog moves
 * the work to the main thread when needed, createAndShow builds the dialog and keeps it in the
 * dialog field, and dismiss closes the dialog and clears that field.
 */
package com.beltetix.math.activity.search.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.beltetix.math.R;

/**
 * 描述	旋转View的Dialog
 *
 */
public class RotaViewDialog {

  Dialog dialog;

  public void show(Activity activity, View view, int rotation) {
    // Both flags are true and there is no cancel listener, so a touch outside the view closes the
    // dialog.
    showDialog(activity, view, rotation, true, true, null);
  }

  public void showDialog(final Activity activity, final View view,
                final int rotation, final boolean cancelable, final boolean canceledOnTouchOutside,
                final DialogInterface.OnCancelListener onCancelListener) {
    // When called off the main thread, the dialog is built later on the activity's main looper; a
    // dismiss made before that finds the field still null.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      new Handler(activity.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          createAndShow(activity, view, rotation, cancelable, canceledOnTouchOutside, onCancelListener);
        }
      });
    } else {
      createAndShow(activity, view, rotation, cancelable, canceledOnTouchOutside, onCancelListener);
    }
  }

  void createAndShow(Activity activity, View view, int rotation, boolean cancelable, boolean canceledOnTouchOutside,
          final DialogInterface.OnCancelListener onCancelListener) {
    dialog = new Dialog(activity, R.style.TransparentDialog);
    dialog.setContentView(R.layout.rota_view_dialog_layout);
    FrameLayout container = (FrameLayout) dialog.getWindow().findViewById(R.id.rota_view_container);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.CENTER;
    container.addView(view, lp);
    if (rotation != 0) {
      view.setRotation(rotation);
    }
    // The window fills the screen, so touches outside the view land on the container. The view
    // consumes its own touches so that they never reach the container, whose handler dismisses the
    // dialog.
    if (cancelable && canceledOnTouchOutside) {
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return true;
        }
      });
      container.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Acts on the first touch event. Cancel is reported by hand because dismiss() alone does
          // not fire onCancel; it names the dialog that dismiss() has just forgotten.
          Dialog cancelled = dialog;
          dismiss();
          if (onCancelListener != null) {
            onCancelListener.onCancel(cancelled);
          }
          return true;
        }
      });
    }
    dialog.setCancelable(cancelable);
    dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    dialog.setOnCancelListener(onCancelListener);
    // When the activity is finishing, the dialog is still built and stored but is not shown.
    if (!activity.isFinishing()) {
      dialog.show();
      // Runs after show so that the window, and with it the container, covers the whole screen.
      WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
      attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
      attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
      dialog.getWindow().setAttributes(attributes);
    }
  }

  public void dismiss() {
    try {
      if (dialog != null && dialog.isShowing()) dialog.dismiss();
      // Cleared whether or not the dialog was showing, so a later dismiss does nothing.
      dialog = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
