/*
 * Sets up the application process. onCreate records the instance and reads the version, debuggable
 * flag, CUID and channel into static fields. It then configures crash reporting, the database, the
 * user session, networking, statistics and feedback in a fixed order, and later steps read the
 * static values that earlier steps set, so that order matters. Static accessors expose these
 * values to the rest of the app, and a callback from ApplicationHelper keeps a weak reference to
 * the most recent activity it reports.
 */
package com.beltetix.math.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.util.CommonParam;
import com.baidu.android.db.core.DatabaseManager;
import com.baidu.crabsdk.CrabSDK;
import com.baidu.homework.base.ApplicationHelper;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetConfig;
import com.baidu.homework.common.net.core.AntiSpam;
import com.baidu.homework.common.statistics.StatisticsListener;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.utils.CommonInitializer;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.ProcessUtils;
import com.baidu.mobstat.StatService;
import com.baidu.ufosdk.d_2;
import com.beltetix.math.db.model.SystemDownloadTaskModel;
import com.beltetix.math.user.UserManager;
import com.beltetix.math.utils.ResponseDecryptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {
    /**
     * Set early in onCreate; getApp returns null until then.
     */
    static Application instance;
    private static WeakReference<Activity> activityRef;
    private static String cuid;
    private static String channel = "";
    private static int versionCode;
    private static String versionName = "";
    /**
     * Starts as true, and loadVersionInfo only overwrites it when the package lookup succeeds, so
     * a failed lookup leaves the app treated as a release build.
     */
    private static boolean isRelease = true;
    private static StatisticsListener statListener;
    private ApplicationHelper sdkHelper;
    static {
        // One listener is created at class load and handed to StatisticsLogger in initStatistics.
        statListener = new BaseStatisticsLogger();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = ProcessUtils.getProcessName(this);
        // Must come before setupCrashHandler, which reaches the application through getApp.
        BaseApplication.instance = this;
        this.sdkHelper = new ApplicationHelper(this);
        this.sdkHelper.init();
        // Version data and the CUID are loaded before every step that reads isRelease,
        // getVersionName or getCuid: the crash handler, CrabSDK, feedback and
        // refreshServerVersion.
        this.loadVersionInfo();
        this.loadChannel();
        // ApplicationHelper reports activities through this callback, and setCurrentActivity wraps
        // each one in a new WeakReference so the application never keeps an activity alive.
        this.sdkHelper.setCallback(new Callback<Activity>() {
            @Override
            public void callback(Activity activity) {
                BaseApplication.setCurrentActivity(activity);
            }
        });
        BaseApplication.setupCrashHandler();
        ArrayList models = new ArrayList();
        models.add(SystemDownloadTaskModel.class);
        // SystemDownloadTaskModel is the only model class registered with DatabaseManager.
        DatabaseManager.init(this, models);
        this.initUser();
        CommonInitializer.init();
        // Hosts are resolved here so that refreshServerVersion, the last step, compares against
        // the current getServerHost value.
        UrlManager.initServerUrls();
        this.initNetParams();
        this.initCrabSdk(processName);
        this.initStatistics();
        this.initFeedback();
        this.refreshServerVersion();
    }

    private static void setupCrashHandler() {
        // The wrapper is installed only for non-release builds or versions whose uppercased name
        // ends in "_QA", such as "1.4.0_qa". It logs the throwable, labelled main or other process
        // as decided once at install time, then passes it to the previous default handler so
        // normal crash handling still runs.
        if(!BaseApplication.isRelease() || BaseApplication.getVersionName().toUpperCase().endsWith("_QA")) {
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            String processName = ProcessUtils.getProcessName(BaseApplication.getApp());
            boolean isMainProcess = BaseApplication.getApp().getPackageName().equals(processName);
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable error) {
                    Log.e("BaseApplication", "crash in the " + (isMainProcess ? "main" : "other") + " process", error);
                    if(defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, error);
                    }
                }
            });
        }
    }

    private void loadVersionInfo() {
        boolean release = false;
        try {
            PackageManager packageManager = this.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getApplicationContext().getPackageName(), 16448);
            BaseApplication.versionCode = packageInfo.versionCode;
            BaseApplication.versionName = packageInfo.versionName;
            // a build without the debuggable flag counts as release
            if((packageManager.getApplicationInfo(this.getApplicationContext().getPackageName(), 0).flags &= 2) == 0) {
                release = true;
            }

            BaseApplication.isRelease = release;
        }
        catch(Throwable ignored) {
        }

        // Outside the try, so the CUID is still read when the package lookup throws.
        BaseApplication.cuid = CommonParam.getCUID(this.getApplicationContext());
    }

    private void loadChannel() {
        InputStream stream = null;
        BufferedReader reader = null;
        try {
            // The channel is the first line of the "channel" asset. A missing asset, an empty file
            // (readLine returns null) or any other error leaves channel as "", which getChannel
            // reports as "nochannel".
            stream = this.getApplicationContext().getAssets().open("channel", 3);
            reader = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));
            BaseApplication.channel = reader.readLine();
            if(BaseApplication.channel == null) {
                BaseApplication.channel = "";
            }
        }
        catch(Throwable error) {
            BaseApplication.channel = "";
        }
        finally {
            if(stream != null) {
                try {
                    stream.close();
                }
                catch(IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            if(reader != null) {
                try {
                    reader.close();
                }
                catch(IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }

    private void initNetParams() {
        Map params = new HashMap();
        params.put("appId", "maths");
        NetConfig.init(this.getApplicationContext(), params);
    }

    private void initStatistics() {
        // debugOn ends up as the inverse of isRelease, while StatService.setOn is only called in
        // release builds.
        boolean debugOn = true;
        if(BaseApplication.isRelease()) {
            StatService.setOn(this, 1);
        }

        StatService.setAppChannel(this, BaseApplication.getChannel(), true);
        if(BaseApplication.isRelease()) {
            debugOn = false;
        }

        StatService.setDebugOn(debugOn);
        StatisticsLogger.setListener(BaseApplication.statListener);
    }

    private void initCrabSdk(String processName) {
        // Debug builds turn on screenshots, logging and debug mode, and release builds turn all
        // three off.
        CrabSDK.setCollectScreenshot(!BaseApplication.isRelease());
        CrabSDK.setEnableLog(!BaseApplication.isRelease());
        CrabSDK.setChannel(BaseApplication.getChannel());
        CrabSDK.setDebugMode(!BaseApplication.isRelease());
        CrabSDK.setSendPrivacyInformation(true);
        CrabSDK.disableBlockCatch();
        StringBuilder versionBuilder = new StringBuilder();
        // For example, a debug build with versionName "2.1.0" reports "DEBUG_2.1.0", while a
        // release build reports "2.1.0".
        String prefix = !BaseApplication.isRelease() ? "DEBUG_" : "";
        versionBuilder.append(prefix);
        versionBuilder.append(BaseApplication.getVersionName());
        CrabSDK.setAppVersionName(versionBuilder.toString());
        // A failure in init or in the native handler is only printed, and the custom key-values
        // below are still set.
        try {
            CrabSDK.init(this, "YOUR_CRAB_APP_KEY");
            CrabSDK.openNativeCrashHandler();
        }
        catch(Exception initError) {
            initError.printStackTrace();
        }

        CrabSDK.setUsersCustomKV("CUID", BaseApplication.getCuid());
        CrabSDK.setUsersCustomKV("PROCESS", processName);
    }

    public void initFeedback() {
        d_2.a(this);
        d_2.b();
        d_2.a("虽然没有帮助到您，但已经将您的反馈信息记录下来，要一如既往地支持小星星学习哦~");
        d_2.b("感谢您的支持与肯定，要一如既往地支持小星星学习哦~");
        d_2.c("您好~欢迎使用小星星学习！输入反馈内容+QQ号/自己的手机号，以便帮助您更快地解决问题~");
        // Passes the CUID under the key "baiducuid", so it relies on loadVersionInfo having run
        // first.
        HashMap extras = new HashMap();
        extras.put("baiducuid", BaseApplication.getCuid());
        d_2.a(extras);
        d_2.d("");
        d_2.a((Bitmap) null);
    }

    private void refreshServerVersion() {
        if(!PreferenceUtils.getString(CommonPreference.SERVER_VC_NAME).equals(UrlManager.getServerHost() + BaseApplication.getVersionName())) {
            PreferenceUtils.setString(CommonPreference.SERVER_VC_NAME, UrlManager.getServerHost() + BaseApplication.getVersionName());
            try {
                AntiSpam.reset();
                ResponseDecryptor.getInstance().clearKey();
            }
            catch(NoClassDefFoundError ignored) {
            }
        }
    }

    public static Application getApp() {
        return BaseApplication.instance;
    }

    public static boolean isRelease() {
        return BaseApplication.isRelease;
    }

    public static int getVersionCode() {
        return BaseApplication.versionCode;
    }

    public static String getVersionName() {
        return BaseApplication.versionName;
    }

    public static String getChannel() {
        // A null or empty channel yields "nochannel". isChannel compares the raw field, so
        // isChannel("nochannel") is false in that case.
        return TextUtils.isEmpty(BaseApplication.channel) ? "nochannel" : BaseApplication.channel;
    }

    public static boolean isChannel(String name) {
        return BaseApplication.channel != null && BaseApplication.channel.equals(name);
    }

    public static String getCuid() {
        return BaseApplication.cuid;
    }

    public static boolean isQaBuild() {
        // The same suffix test setupCrashHandler uses to decide whether to install its handler.
        return BaseApplication.getVersionName().toUpperCase().endsWith("_QA");
    }

    public static Activity getCurrentActivity() {
        // Null before the first callback and after the activity has been garbage-collected.
        return BaseApplication.activityRef == null ? null : BaseApplication.activityRef.get();
    }

    public static void setCurrentActivity(Activity activity) {
        BaseApplication.activityRef = new WeakReference<>(activity);
    }

    private void initUser() {
        UserManager.getInstance().checkPassport(this);
    }
}
