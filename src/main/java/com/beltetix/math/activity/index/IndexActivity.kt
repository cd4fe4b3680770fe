/*
 * Runs the home screen, which holds a content fragment beside a left drawer whose menu items open
 * other screens, start an update check or open an intent from d_2. onCreate builds the views,
 * fragment and drawer listener, then posts a config request whose answer fills the fragment's top
 * banner. Each time the drawer opens, the user header is rebound from UserManager. On its first
 * resume each instance may show the user-info dialog, and later resumes may run an update check. A
 * launch flag set in startActivityForResult makes onStop close the drawer, and back presses close
 * the drawer first, then need a second press within two seconds to finish.
 */
package com.beltetix.math.activity.index

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.baidu.homework.callback.ActionCallback
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.ResponseListener
import com.baidu.homework.common.statistics.StatisticsLogger
import com.baidu.homework.common.utils.AppCleaner
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.ufosdk.d_2
import com.beltetix.math.BuildConfig
import com.beltetix.math.R
import com.beltetix.math.binding.ViewBinder
import com.beltetix.math.activity.about.AboutActivity
import com.beltetix.math.activity.base.BaseActivity
import com.beltetix.math.activity.debug.DebugActivity
import com.beltetix.math.activity.record.SearchRecordListActivity
import com.beltetix.math.activity.user.UserMyProfileActivity
import com.beltetix.math.analytics.EventTracker
import com.beltetix.math.analytics.ReciteEventKeys
import com.beltetix.math.base.CommonPreference
import com.beltetix.math.common.net.model.v1.AppConfig
import com.beltetix.math.common.net.model.v1.UserInfo
import com.beltetix.math.user.UserManager
import com.beltetix.math.user.UserInfoFetcher
import com.beltetix.math.utils.AppListReporter
import com.beltetix.math.utils.AppMarketLauncher
import com.beltetix.math.utils.ImageUrlBuilder
import com.beltetix.math.utils.ToastUtils
import com.beltetix.math.utils.update.AppUpdater
import com.beltetix.math.widget.NoDecorAvatarView
import java.lang.ref.WeakReference

class IndexActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in setupFragment, which initViews calls during onCreate before the config request
     * is posted.
     */
    private lateinit var indexFragment: IndexFragment
    /**
     * Assigned in initViews and also used as the view that posts the delayed exit reset.
     */
    private lateinit var headImg: NoDecorAvatarView
    private val headText: TextView by ViewBinder.bindView(this, R.id.id_head_text)
    private val drawerLayout: DrawerLayout by ViewBinder.bindView(this, R.id.index_drawer)

    /**
     * Set after each launch through startActivityForResult and cleared on every resume.
     * Activity.startActivity routes through startActivityForResult, so every screen opened from
     * here sets it.
     */
    private var launchingActivity = false
    /**
     * Limits the non-forced update check in onResume to once per activity instance.
     */
    private var updateChecked = false
    /**
     * Set by the first back press and cleared two seconds later by ResetExitRunnable. While it is
     * true, a second back press finishes the activity.
     */
    private var exitPending = false
    private var firstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Companion flag that is true from onCreate until onDestroy, exposed as a static field for
        // other code to read.
        isActive = true
        setContentView(R.layout.activity_index)
        initViews()
        // A null config is ignored, and only topBanner is read from the answer.
        Net.post(this, AppConfig.Input.buildInput(),
                object : ResponseListener<AppConfig>() {
                    override fun onResponse(config: AppConfig?) {
                        if (config == null || indexFragment == null) {
                            return
                        }
                        indexFragment.showTopBanner(config.topBanner)
                    }
                }, null)

    }

    override fun onDestroy() {
        super.onDestroy()
        isActive = false
        // A failure in cleanup is swallowed so that the app-list report below still runs and
        // onDestroy never throws.
        try {
            AppCleaner.cleanUp()
        } catch (t: Throwable) {
        }

        try {
            // The installed-app report runs only while the UPLOAD_PKG preference is true. Any
            // throwable from it is swallowed.
            if (PreferenceUtils.getBoolean(CommonPreference.UPLOAD_PKG)) {
                AppListReporter.reportInstalledApps(packageManager)
            }
        } catch (t: Throwable) {
        }
    }

    private fun initViews() {
        // Builds the fragment and the drawer listener before the menu click handlers are attached.
        setupFragment()

        findViewById<View>(R.id.id_history).setOnClickListener(this)

        findViewById<View>(R.id.id_feedback).setOnClickListener(this)

        findViewById<View>(R.id.id_feed_star).setOnClickListener(this)

        findViewById<View>(R.id.id_update).setOnClickListener(this)

        findViewById<View>(R.id.id_about).setOnClickListener(this)

        headImg = findViewById(R.id.id_head_icon) as NoDecorAvatarView
        findViewById<View>(R.id.id_user_container).setOnClickListener(this)
        setupDebugButton()
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        val id = v?.id
        when (id) {
            R.id.id_history -> {
                startActivity(SearchRecordListActivity.createIntent(this))
                StatisticsLogger.log("MENU_RECORD_CLICK")
            }
            R.id.id_feedback -> {
                val feedbackIntent = d_2.c(this)
                feedbackIntent.putExtra("feedback_channel", 0x80E0)//设置反馈渠道
                feedbackIntent.putExtra("faq_channel", 0x80E1)//设置FAQ渠道
                startActivity(feedbackIntent)
                StatisticsLogger.log("MENU_FEEDBACK_CLICK")
            }
            R.id.id_feed_star -> {
                AppMarketLauncher.openMarket(this, packageName)
            }
            R.id.id_update -> {
                // This check is started by the user, so it passes false as its first flag, where
                // onResume's automatic checks pass true.
                drawerLayout.closeDrawer(Gravity.LEFT)
                AppUpdater.checkUpdate(this, false, false)
            }
            R.id.id_about -> {
                startActivity(AboutActivity.createIntent(this))
            }
            R.id.id_user_container -> {
                val invokedRunnable = Runnable {
                    startActivity(UserMyProfileActivity.createIntent(this))
                }

                // The login event is logged only for logged-out users. The profile launch is
                // handed to invoke inside an ActionCallback, so invoke decides whether and when it
                // runs.
                val um = UserManager.getInstance()
                if (!um.isLoggedIn) {
                    EventTracker.track(ReciteEventKeys.settingLoginClickEvent)
                }

                invoke(object : ActionCallback {
                    override fun onAction() {
                        invokedRunnable.run()
                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to this screen clears the flag, so onStop only reacts to launches made since
        // this resume.
        launchingActivity = false

        var showPop = false
        // The prompt counting runs only on the first resume of this instance, and only until
        // ASK_USER_INFO_COMPLETE is set.
        if (firstResume) {
            firstResume = false
            if (!PreferenceUtils.getBoolean(CommonPreference.ASK_USER_INFO_COMPLETE)) {
                var count = PreferenceUtils.getInt(CommonPreference.ASK_USER_INFO_COUNT)
                // Example: stored 0x02 gives stage 0 and open count 2, which is not below 2, so
                // 0x10 is written and the popup shows on the third tracked open. From 0x13, stage
                // 1 with count 3 becomes 0x14, and the next open writes 0x20 and shows the popup
                // again. At stage 2 or higher nothing is written and no popup shows.
                val combination = (count and 0xF0).shr(4)//高四位为弹窗阶段，低四位为该阶段打开APP的次数
                if (combination < 2) {
                    val openCount = count and 0xF
                    if (combination == 0) {
                        if (openCount < 2) {
                            count = openCount + 1
                        } else {
                            count = 0x10
                            showPop = true
                        }
                    } else if (combination == 1) {
                        if (openCount < 4) {
                            count = (openCount + 1) or (combination.shl(4))
                        } else {
                            count = 0x20
                            showPop = true
                        }
                    }
                    // Written only while the stage is below 2, so the counter stops changing once
                    // it reaches 0x20.
                    PreferenceUtils.setInt(CommonPreference.ASK_USER_INFO_COUNT, count)
                }

            }
        }

        // At most one action runs per resume. The dialog wins. While FORCE_UPDATE is set, every
        // resume checks for updates, and otherwise only the first resume of this instance does.
        if (showPop) {
            StatisticsLogger.log("ASK_USER_INFO_POP")
            UserInfoDialog().showDialog(this)
        } else if (PreferenceUtils.getBoolean(CommonPreference.FORCE_UPDATE)) {
            AppUpdater.checkUpdate(this, true, false)
        } else if (!updateChecked) {
            updateChecked = true
            AppUpdater.checkUpdate(this, true, false)
        }

    }

    override fun onStop() {
        super.onStop()

        // The drawer closes without animation, so when the user comes back from a launched screen
        // it is already shut.
        if (launchingActivity) {
            drawerLayout.closeDrawer(Gravity.LEFT, false)
        }
    }

    /**
     * The back key is always consumed here, and all other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                handleBackPress()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun handleBackPress() {
        // An open drawer absorbs the back press, so exiting needs two presses with the drawer
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT)
        } else if (exitPending) {
            finish()
        } else {
            exitPending = true
            ToastUtils.showToast(this, getString(R.string.try_again_exit_app), false)
            // The delayed reset only holds a weak reference, so a pending post does not keep a
            // finished activity reachable.
            headImg.postDelayed(ResetExitRunnable(this), 2000)
        }
    }

    /**
     * Clears exitPending when it runs, unless the activity has already been collected.
     */
    private class ResetExitRunnable(activity: IndexActivity) : Runnable {

        val ref: WeakReference<IndexActivity> = WeakReference(activity)

        override fun run() {
            ref.get()?.let {
                it.exitPending = false
            }
        }

    }

    /**
     * Calls super first, then marks that a launch happened so onStop knows to close the drawer.
     */
    @SuppressLint(value = ["RestrictedApi"])
    @TargetApi(value = Build.VERSION_CODES.JELLY_BEAN)
    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        launchingActivity = true
    }

    private fun setupFragment() {
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            // Refreshes the header and logs each time the drawer opens.
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                refreshUserInfo()
                StatisticsLogger.log("INDEX_LEFT_MENU_SHOW")
            }
        })
        // A recreated activity gets its fragment back from the fragment manager.
        indexFragment = supportFragmentManager.findFragmentById(R.id.index_content) as IndexFragment? ?: IndexFragment.newInstance()
        // The fragment's drawer control toggles the left drawer: it closes it when open and opens
        // it otherwise.
        indexFragment.setDrawerOperatorListener { _: View? ->
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT)
            } else {
                drawerLayout.openDrawer(Gravity.LEFT)
            }
        }

        // Adds the fragment only if it is not already added, so a restored fragment is not added a
        // second time.
        if (!indexFragment.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.index_content, indexFragment).commit()
        }
    }


    /**
     * Shows the debug button again if the view still exists. DebugClickListener posts it one
     * second after the last tap.
     */
    private class DebugRunnable(v: View?) : Runnable {
        val ref: WeakReference<View> = WeakReference(v)

        override fun run() {
            val v = ref.get()
            if (v != null) {
                v.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Taps count only when more than 200 ms after the previous tap, though faster taps still move
     * `last`. In debug builds the fifth counted tap hides the view, restarts the count and opens
     * the debug screen. Every
     * tap pushes r back to 1000 ms after itself, so the view reappears one second after the last
     * tap.
     */
    private class DebugClickListener(activity: BaseActivity, v: View, private val r: Runnable) : View.OnClickListener {
        val ref: WeakReference<View> = WeakReference(v)
        val activityRef: WeakReference<BaseActivity> = WeakReference(activity)

        private var counter: Int = 0
        private var last: Long = 0

        override fun onClick(vi: View?) {
            val now = System.currentTimeMillis()
            if (now - last > 200) {
                counter++
            }
            last = now
            if (counter >= 5 && BuildConfig.DEBUG) {
                ref.get()?.visibility = View.GONE
                counter = 0
                activityRef.get()?.let { it.startActivity(DebugActivity.createIntent(it)) }
            }
            vi!!.removeCallbacks(r)
            vi.postDelayed(r, 1000)
        }
    }

    private fun setupDebugButton() {
        // One runnable is shared by the button's clicks, so removeCallbacks in DebugClickListener
        // cancels the earlier pending reveal before posting a new one.
        val debugButton = findViewById<View>(R.id.id_bt_debug)
        val runnable = DebugRunnable(debugButton)
        debugButton.setOnClickListener(DebugClickListener(this, debugButton, runnable))
    }

    private fun bindUserHead(user: UserInfo.User) {
        // Full alpha undoes the half-transparent look that refreshUserInfo sets for logged-out
        // users.
        headImg.loadAvatar(ImageUrlBuilder.buildImageUrl(user.avatar), user.sex)
        headText.text = user.uname
        headImg.alpha = 1.0f
        headText.alpha = 1.0f
    }

    /**
     * Binds the cached user, if one is cached, at once, then again when the fetch answers. The
     * answer rereads UserManager rather than using its own argument.
     */
    private fun refreshUserInfo() {
        val um = UserManager.getInstance()
        if (um.isLoggedIn) {
            UserInfoFetcher.fetch(this, object : ResponseListener<UserInfo>() {
                override fun onResponse(userInfo: UserInfo) {
                    val user = um.userInfo
                    if (user != null) {
                        bindUserHead(user)
                    }
                }
            }, null)
            val user = um.userInfo
            if (user != null) {
                bindUserHead(user)
            }
        } else {
            // Logged-out state: an empty avatar URL, half alpha on both views and a fixed sign-in
            // label.
            headImg.loadAvatar("")
            headImg.alpha = .5f
            headText.alpha = .5f
            headText.text = "登录/注册"
        }
    }

    /**
     * isActive is a plain static with no synchronization. It is set on the main thread by onCreate
     * and onDestroy.
     */
    companion object {
        @JvmField
        var isActive = false

        @JvmStatic
        fun createClearTopIntent(context: Context): Intent {
            val intent = Intent(context, IndexActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }
    }
}
