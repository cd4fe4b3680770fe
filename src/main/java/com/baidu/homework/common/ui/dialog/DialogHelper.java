package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.app.ContextHolder;
import com.baidu.homework.base.Pair;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.AlertDialogBuilder;
import com.baidu.homework.common.ui.dialog.core.AlertDialogStyle;
import com.baidu.homework.common.ui.dialog.core.WaitingDialog;
import com.beltetix.math.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps at most one tracked dialog of each kind. Showing a confirm, choice, view or waiting dialog
 * first dismisses the previous one of the same kind.
 */
public class DialogHelper {
	/**
	 * This value is written into every style handed to a builder, replacing whatever
	 * outside-cancel setting a caller's style carried. Nothing shown ever changes it from true.
	 */
	private boolean outsideCancelable = true;
	private AlertDialog confirmDialog;
	private AlertDialog choiceDialog;
	private AlertDialog viewDialog;
	WaitingDialog waitingDialog;

	public static void showToast(CharSequence charSequence) {
		Context context = ContextHolder.getContext();
		showToastWithDuration(context, charSequence, false);
	}

	/**
	 * Shared by all instances and callers. It is read and written from the main thread when
	 * reached through showToastDuration.
	 */
	private static Toast lastToast = null;

	public static void showToastWithDuration(Context context, CharSequence charSequence, boolean islong) {
		showToastDuration(context, charSequence, islong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public static void showToastRes(Context context, int resId, boolean islong) {
		if (context != null) {
			String charSequence = context.getString(resId);
			showToastWithDuration(context, charSequence, islong);
		}
	}

	/**
	 * A call from a background thread is posted to the main looper. context must be non-null on
	 * that path, since its main looper is needed.
	 */
	public static void showToastDuration(final Context context, final CharSequence charSequence, final int time) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToastAt(context, charSequence, time, 0, 0, 0);
				}
			});
		} else {
			showToastAt(context, charSequence, time, 0, 0, 0);
		}
	}

	static void showToastAt(Context context, CharSequence charSequence, int time, int gravity, int xOffset, int yOffset) {
		// Reuse the previous toast while its custom view is still usable
		if (lastToast != null) {
			if (lastToast.getView() != null) {
				TextView messageTextView = (TextView) lastToast.getView().findViewById(R.id.common_toast_message);
				if (messageTextView != null) {
					messageTextView.setText(charSequence);
					lastToast.setDuration(time);
					lastToast.show();
					return;
				}
			}
		}
		// Cleared before construction so that a failed construction leaves no stale toast to reuse
		// next time.
		lastToast = null;
		Toast result = null;
		try {
			result = new Toast(context.getApplicationContext());
		} catch (Exception ex) {
			return;
		} catch (IncompatibleClassChangeError ex) {
			return;
		}
		// A gravity of 0 keeps the platform's default toast position and ignores the offsets.
		if (gravity != 0) {
			result.setGravity(gravity, xOffset, yOffset);
		}
		// The layout must contain common_toast_message, otherwise the setText call below throws.
		View v = View.inflate(context.getApplicationContext(), R.layout.common_transient_toast, null);
		TextView messageTextView = (TextView) v.findViewById(R.id.common_toast_message);
		messageTextView.setText(charSequence);
		messageTextView.setVisibility(View.VISIBLE);
		result.setView(v);
		result.setDuration(time);
		lastToast = result;
		result.show();
	}

	/**
	 * The positive button is the left one (the first button name), the negative the right one.
	 */
	static void click(ButtonClickListener listener, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			listener.onLeftButtonClick();
		} else {
			listener.onRightButtonClick();
		}
	}

	public void showListDialog(Activity activity, String title, List<Pair<Integer, String>> list,
							   ItemClickListener itemListener, DialogInterface.OnCancelListener cancelListener, AlertDialogStyle alertDialogStyle) {
		final List<Integer> values = new ArrayList<Integer>();
		List<String> items = new ArrayList<String>();
		for (Pair<Integer, String> item : list) {
			values.add(item.getFirst());
			items.add(item.getSecond());
		}
		showChoiceDialog(activity, title, null, null, null, items, new ItemClickListener() {
			@Override
			public void onItemClick(DialogInterface dialog, int itemIndex, Object other) {
				// The caller receives the first value of the clicked pair, not the row index. For
				// example, with [(7,"A"), (3,"B")], tapping "B" reports 3. itemListener must be
				// non-null because it is called without a check.
				itemListener.onItemClick(dialog, values.get(itemIndex), other);
			}
		}, cancelListener, alertDialogStyle);
	}

	public void showChoiceDialog(final Activity activity, final String title, final String choiceMsg,
								 final String negativeName, final ButtonClickListener negativeClickListener, final List<? extends CharSequence> items,
								 final ItemClickListener itemListener, final DialogInterface.OnCancelListener cancelListener, final AlertDialogStyle alertDialogStyle) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(activity.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showChoiceDialogNow(activity, title, choiceMsg, negativeName, negativeClickListener, items,
							itemListener, cancelListener, alertDialogStyle);
				}
			});
		} else {
			showChoiceDialogNow(activity, title, choiceMsg, negativeName, negativeClickListener, items, itemListener, cancelListener, alertDialogStyle);
		}
	}

	void showChoiceDialogNow(final Activity activity, String title, String choiceMsg, String negativeName,
							 final ButtonClickListener negativeClickListener, final List<? extends CharSequence> items,
							 final ItemClickListener itemListener, DialogInterface.OnCancelListener cancelListener, AlertDialogStyle alertDialogStyle) {
		// When the activity is finishing nothing happens, and the previously tracked dialog is
		// left open.
		if (!activity.isFinishing()) {
			dismissChoiceDialog();
			AlertDialogBuilder builder = new AlertDialogBuilder(activity);
			builder.setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int itemIndex) {
					if (itemListener != null) {
						itemListener.onItemClick(dialog, itemIndex, null);
					}
				}
			});
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (negativeClickListener != null) {
						click(negativeClickListener, which);
					}
				}
			};
			builder.setTitle(title);
			builder.setPositiveButton(choiceMsg, onClickListener);
			builder.setNegativeButton(negativeName, onClickListener);
			builder.setOnCancelListener(cancelListener);
			if (alertDialogStyle == null) {
				builder.setStyle(new AlertDialogStyle().setOutsideCancelable(outsideCancelable));
			} else {
				builder.setStyle(alertDialogStyle.setOutsideCancelable(outsideCancelable));
			}
			choiceDialog = builder.show();
		}
	}

	public void dismissChoiceDialog() {
		// Exceptions from dismiss are swallowed. If dismiss throws, the field keeps the old
		// reference.
		try {
			if (choiceDialog != null && choiceDialog.isShowing()) {
				choiceDialog.dismiss();
			}
			choiceDialog = null;
		} catch (Exception e) {
		}
	}

	public AlertDialog createChoiceDialog(Context context, String title, String choiceMsg, String negativeName,
										  final ButtonClickListener negativeClickListener, final List<String> items,
										  final ItemClickListener itemListener) {
		return createChoiceDialogWithCancel(context, title, choiceMsg, negativeName, negativeClickListener, items, itemListener,
				null);
	}

	/**
	 * The result is not stored in choiceDialog, so dismissChoiceDialog never closes it and the
	 * caller owns it. Unlike showChoiceDialog, this is not posted to the main thread.
	 */
	public AlertDialog createChoiceDialogWithCancel(Context context, String title, String choiceMsg, String negativeName,
													final ButtonClickListener negativeClickListener, final List<String> items,
													final ItemClickListener itemListener, final DialogInterface.OnCancelListener cancelListener) {

		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int itemIndex) {
				if (itemListener != null) {
					itemListener.onItemClick(dialog, itemIndex, null);
				}
			}
		});

		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (negativeClickListener != null) {
					click(negativeClickListener, which);
				}
			}
		};
		builder.setTitle(title);
		builder.setPositiveButton(choiceMsg, onClickListener);
		builder.setNegativeButton(negativeName, onClickListener);
		if (cancelListener != null) {
			builder.setOnCancelListener(cancelListener);
			// The back key closes the dialog and reports it as cancelled
			builder.getParams().setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						dialog.dismiss();
						cancelListener.onCancel(dialog);
						return true;
					}
					return false;
				}
			});
		}
		return builder.show();
	}

	public void showMessageDialog(Activity activity, String positiveName, String negativeName, ButtonClickListener positiveClickListener, CharSequence message) {
		showConfirmDialog(activity, null, positiveName, negativeName, positiveClickListener, message);
	}

	public void showConfirmDialog(Activity activity, String title, String positiveName, String negativeName,
								  ButtonClickListener positiveClickListener, CharSequence message) {
		showConfirmDialogCancelable(activity, title, positiveName, negativeName, positiveClickListener, message, true, true, null);
	}

	public void showConfirmDialogCancelable(Activity activity, String title, String positiveName, String negativeName,
											ButtonClickListener positiveClickListener, CharSequence message, boolean cancelable,
											boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
		showConfirmDialogStyled(activity, title, positiveName, negativeName, positiveClickListener, message, cancelable,
				canceledOnTouchOutside, cancelListener, null);
	}

	public void showConfirmDialogStyled(Activity activity, String title, String positiveName, String negativeName,
										ButtonClickListener positiveClickListener, CharSequence message, boolean cancelable,
										boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener, final AlertDialogStyle alertDialogStyle) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(activity.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showConfirmDialogNow(activity, title, positiveName, negativeName, positiveClickListener, message,
							cancelable, canceledOnTouchOutside, cancelListener, alertDialogStyle);
				}
			});
		} else {
			showConfirmDialogNow(activity, title, positiveName, negativeName, positiveClickListener, message, cancelable,
					canceledOnTouchOutside, cancelListener, alertDialogStyle);
		}
	}

	void showConfirmDialogNow(Activity activity, String title, String positiveName, String negativeName,
							  ButtonClickListener positiveClickListener, CharSequence message, boolean cancelable,
							  boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener, AlertDialogStyle alertDialogStyle) {
		if (!activity.isFinishing()) {
			dismissConfirmDialog();

			AlertDialogBuilder builder = new AlertDialogBuilder(activity);
			builder.setTitle(title);
			builder.setMessage(message);

			builder.setOnCancelListener(cancelListener);

			if (alertDialogStyle == null) {
				builder.setStyle(new AlertDialogStyle().setOutsideCancelable(outsideCancelable));
			} else {
				builder.setStyle(alertDialogStyle.setOutsideCancelable(outsideCancelable));
			}

			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (positiveClickListener != null) {
						click(positiveClickListener, which);
					}
				}
			};
			builder.setPositiveButton(positiveName, onClickListener);
			builder.setNegativeButton(negativeName, onClickListener);

			// cancelable and canceledOnTouchOutside are applied after show, so they win over what
			// the style set.
			confirmDialog = builder.show();
			confirmDialog.setCancelable(cancelable);
			confirmDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		}
	}

	public void dismissConfirmDialog() {
		try {
			if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			confirmDialog = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Not tracked in confirmDialog, so dismissConfirmDialog does not close it.
	 */
	public AlertDialog createMessageDialog(Context context, String title, String positiveName, String negativeName,
										   ButtonClickListener positiveClickListener, String message) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(title);
		builder.setMessage(message);

		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (positiveClickListener != null) {
					click(positiveClickListener, which);
				}
			}
		};
		builder.setPositiveButton(positiveName, onClickListener);
		builder.setNegativeButton(negativeName, onClickListener);

		return builder.show();
	}

	public void showViewDialog(Activity activity, CharSequence title, String choiceMsg, String negativeName,
							   ButtonClickListener negativeClickListener, View view) {
		showViewDialogCancelable(activity, title, choiceMsg, negativeName, negativeClickListener, view, true, true, null);
	}

	public void showViewDialogIndexed(Activity activity, CharSequence title, CharSequence choiceMsg,
									  CharSequence negativeName, ButtonClickListener negativeClickListener, View view,
									  boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener, int selId, boolean transparentTheme) {
		showViewDialogWithStyle(activity, title, choiceMsg,
				negativeName, negativeClickListener, view,
				cancelable, canceledOnTouchOutside, cancelListener, selId,
				transparentTheme, null);
	}

	public void showViewDialogWithStyle(Activity activity, CharSequence title, CharSequence choiceMsg,
										CharSequence negativeName, ButtonClickListener negativeClickListener, View view,
										boolean cancelable, boolean canceledOnTouchOutside,
										DialogInterface.OnCancelListener cancelListener, int selId, boolean transparentTheme,
										AlertDialogStyle alertDialogStyle) {
		// Back-key cancelling and the title row are both turned on here.
		showViewDialogFull(activity, title, choiceMsg,
				negativeName, negativeClickListener, view,
				cancelable, canceledOnTouchOutside, cancelListener, selId, transparentTheme, true, true, alertDialogStyle);
	}

	public void showViewDialogFull(final Activity activity, final CharSequence title, final CharSequence choiceMsg,
								   final CharSequence negativeName, final ButtonClickListener negativeClickListener,
								   final View view, final boolean cancelable, final boolean canceledOnTouchOutside,
								   final DialogInterface.OnCancelListener cancelListener, final int selId, final boolean transparentTheme,
								   final boolean canceledOnKeycodeBack, final boolean isShowTitle, final AlertDialogStyle alertDialogStyle) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(activity.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showViewDialogNow(activity, title, choiceMsg, negativeName, negativeClickListener, view,
							cancelable, canceledOnTouchOutside, cancelListener, selId, transparentTheme, canceledOnKeycodeBack, isShowTitle, alertDialogStyle);
				}
			});
		} else {
			showViewDialogNow(activity, title, choiceMsg, negativeName, negativeClickListener, view,
					cancelable, canceledOnTouchOutside, cancelListener, selId, transparentTheme, canceledOnKeycodeBack, isShowTitle, alertDialogStyle);
		}
	}

	public void showViewDialogCancelable(Activity activity, CharSequence title, CharSequence choiceMsg, CharSequence negativeName,
										 ButtonClickListener negativeClickListener, View view, boolean cancelable,
										 boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
		showViewDialogIndexed(activity, title, choiceMsg, negativeName, negativeClickListener, view, cancelable, canceledOnTouchOutside, cancelListener, -1, false);
	}

	void showViewDialogNow(Activity activity, CharSequence title, CharSequence choiceMsg, CharSequence negativeName,
						   final ButtonClickListener negativeClickListener, View view, boolean cancelable,
						   boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener, int selId, boolean transparentTheme,
						   boolean canceledOnKeycodeBack, boolean isShowTitle, AlertDialogStyle alertDialogStyle) {
		if (!activity.isFinishing()) {
			dismissViewDialog();
			AlertDialogBuilder builder = new AlertDialogBuilder(activity);
			// A null or empty title is not set at all.
			if (!TextUtils.isEmpty(title)) {
				builder.setTitle(title);
			}
			builder.setView(view);
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (negativeClickListener != null) {
						click(negativeClickListener, which);
					}
				}
			};
			builder.setPositiveButton(choiceMsg, onClickListener);
			builder.setNegativeButton(negativeName, onClickListener);
			if (alertDialogStyle == null) {
				builder.setStyle(new AlertDialogStyle().setOutsideCancelable(outsideCancelable));
			} else {
				builder.setStyle(alertDialogStyle.setOutsideCancelable(outsideCancelable));
			}
			if (transparentTheme) {
				viewDialog = builder.showWithTheme(R.style.common_alert_dialog_theme_transparent);
			} else {
				viewDialog = builder.show();
			}
			// These flags and the cancel listener are applied after show and take precedence over
			// the builder's style.
			viewDialog.setCancelable(cancelable);
			viewDialog.setOnCancelListener(cancelListener);
			viewDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			viewDialog.setCanceledOnKeycodeBack(canceledOnKeycodeBack);
			viewDialog.setShowTitle(isShowTitle);
			// A negative selId, such as the -1 passed by showViewDialogCancelable, means no item
			// is selected.
			if (selId >= 0) {
				viewDialog.setSelectedId(selId);
			}
		}
	}

	/**
	 * Unlike the other dismiss methods, an exception from dismiss propagates to the caller here.
	 */
	public void dismissViewDialog() {
		if (viewDialog != null && viewDialog.isShowing()) {
			viewDialog.dismiss();
		}
		viewDialog = null;
	}

	public void showWaitingDialog(final Activity activity, final CharSequence title, final CharSequence message,
								  final boolean cancelable, final boolean canceledOnTouchOutside, final DialogInterface.OnCancelListener cancelListener) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(activity.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showWaitingDialogNow(activity, title, message, cancelable, canceledOnTouchOutside, cancelListener);
				}
			});
		} else {
			showWaitingDialogNow(activity, title, message, cancelable, canceledOnTouchOutside, cancelListener);
		}
	}

	void showWaitingDialogNow(Activity activity, CharSequence title, CharSequence message, boolean cancelable,
							  boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
		if (!activity.isFinishing()) {
			dismissWaitingDialog();
			// Any previous waiting dialog has just been dismissed, so only one is tracked at a
			// time.
			waitingDialog = WaitingDialog.showDialog(activity, title, message);
			waitingDialog.setCancelable(cancelable);
			waitingDialog.setOnCancelListener(cancelListener);
			waitingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		}
	}

	public void showWaiting(Activity activity, CharSequence message) {
		showWaitingDialog(activity, null, message, false, false, null);
	}

	public void showWaitingCancelable(Activity activity, CharSequence message, final boolean cancelable) {
		showWaitingDialog(activity, null, message, cancelable, false, null);
	}

	/**
	 * Cancelable so that the back key can reach cancelListener. Touching outside does not cancel.
	 */
	public void showWaitingWithListener(Activity activity, CharSequence message, DialogInterface.OnCancelListener cancelListener) {
		showWaitingDialog(activity, null, message, true, false, cancelListener);
	}

	public void showWaitingRes(Activity activity, int id, boolean cancelable) {
		// The resource id must be a string resource of this activity.
		showWaitingDialog(activity, null, activity.getString(id), cancelable, false, null);
	}

	public void showWaitingResDefault(Activity activity, int id) {
		showWaitingDialog(activity, null, activity.getString(id), false, false, null);
	}

	/**
	 * False when no waiting dialog has been shown or after it was dismissed through this helper.
	 */
	public boolean isWaitingShowing() {
		return waitingDialog == null ? false : waitingDialog.isShowing();
	}

	/**
	 * On failure the trace is printed and waitingDialog keeps its old reference.
	 */
	public void dismissWaitingDialog() {
		try {
			if (waitingDialog != null && waitingDialog.isShowing()) {
				waitingDialog.dismiss();
			}
			waitingDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
