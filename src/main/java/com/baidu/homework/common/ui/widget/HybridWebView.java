/*
 * Extends WebView with a JavaScript bridge, page-status and scale hooks, camera-backed file
 * inputs, and downloads handed to the net config. A page call arrives in Bridge.call off the main
 * thread and is posted to it. callAction then parses the params and passes them to the
 * ActionListener, with a ReturnCallback that runs the named JavaScript function on the reply. A
 * file input takes two steps: onShowFileChooser keeps the page's callback when the camera opens,
 * and onActivityResult, which the host activity has to forward here, delivers the photo and clears
 * the callback.
 */
package com.baidu.homework.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.homework.base.WebCookies;
import com.beltetix.math.utils.photo.SystemCameraActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The app's web view: the page calls an action by name through the bridge
 * {@code window.hybrid.call(action, paramsJson, callbackName)}, and the action's reply goes back to
 * the page as {@code callbackName(replyJson)}. Cookies are synced through the net config before
 * each page loads; a file input of the page gets a photo through the net config's camera.
 */
public class HybridWebView extends WebView {
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int REQUEST_CODE_PHOTO = 1001;
    public static final String BRIDGE_NAME = "hybrid";

    public interface ActionListener {
        /**
         * params is never null. A reply reaches the page only if the listener calls
         * returnCallback, and the listener may call it later.
         */
        void onAction(String action, JSONObject params, ReturnCallback returnCallback);
    }

    public interface OnScaleListener {
        void onScale(float scale);
    }

    /**
     * A do-nothing default, so the web client can forward page events without a null check until a
     * listener is set.
     */
    public static class PageStatusAdapter {
        public void onPageFinished(WebView view, String url) {
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    /** The object the page reaches as window.hybrid; its calls are run on the main thread. */
    public class Bridge {
        @JavascriptInterface
        public void call(final String action, final String params, final String callback) {
            // JavascriptInterface methods run on a WebView background thread, so the call is
            // posted to this view's main thread before it touches listeners or the view.
            post(new Runnable() {
                @Override
                public void run() {
                    callAction(action, params, callback);
                }
            });
        }
    }

    private ActionListener actionListener;
    private PageStatusAdapter pageStatusListener = new PageStatusAdapter();
    private OnScaleListener onScaleListener;
    /**
     * Held from the moment a file chooser opens the camera until onActivityResult answers it.
     */
    private ValueCallback<Uri[]> fileCallback;

    public HybridWebView(Context context) {
        this(context, null);
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bridge needs JavaScript turned on, and the interface is added before any page loads,
        // so the first page already sees it.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageStatusListener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageStatusListener.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                if (onScaleListener != null) {
                    onScaleListener.onScale(newScale);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                // With no accept types, the config gets "" as the type.
                String[] types = params.getAcceptTypes();
                if (WebCookies.getConfig().openCamera(HybridWebView.this, types.length > 0 ? types[0] : "")) {
                    fileCallback = filePathCallback;
                    // Returning true keeps the callback for onActivityResult. Returning false
                    // tells the WebView that no chooser was shown.
                    return true;
                }
                return false;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                WebCookies.getConfig().onDownloadStart(HybridWebView.this, url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setPageStatusListener(PageStatusAdapter pageStatusListener) {
        this.pageStatusListener = pageStatusListener;
    }

    public void setOnScaleListener(OnScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
    }

    @Override
    public void loadUrl(String url) {
        // The cookies are synced before the request, so the load already carries them.
        WebCookies.getConfig().syncWebCookies(url);
        super.loadUrl(url);
    }

    /** Hands the photo taken for REQUEST_CODE_PHOTO to the file input that asked for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PHOTO && fileCallback != null) {
            // A cancelled or empty result answers null, which tells the page no file was chosen.
            // Clearing the field afterwards keeps a later result from reaching a callback that was
            // already answered.
            fileCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? new Uri[]{
                    Uri.fromFile(new File(data.getStringExtra(SystemCameraActivity.RESULT_DATA_FILE_PATH)))} : null);
            fileCallback = null;
        }
    }

    void callAction(String action, String params, final String callback) {
        if (actionListener == null) {
            return;
        }
        JSONObject paramsObject;
        try {
            // Missing or malformed params become an empty object, so a bad page call still reaches
            // the listener.
            paramsObject = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            paramsObject = new JSONObject();
        }
        actionListener.onAction(action, paramsObject, new ReturnCallback() {
            @Override
            public void call(JSONObject result) {
                if (!TextUtils.isEmpty(callback)) {
                    // For the callback "onDone" and the reply {"ok":1}, the page runs
                    // onDone({"ok":1}). With no callback name, the reply is dropped.
                    evaluateJavascript(callback + "(" + result + ")", null);
                }
            }
        });
    }
}
