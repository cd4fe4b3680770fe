/*
 * Sends the user to an app store's details page for a given package and shows a toast when no
 * store can handle it. An implicit market details intent is resolved against the installed
 * activities. If nothing matches, a callback runs and no launch is made. Otherwise the loop may
 * pin the intent to one specific store, and the launch follows. The store is chosen from the build
 * channel returned by BaseApplication.getChannel(). For other channels it falls back to whichever
 * Xiaomi or Tencent store entry comes first in the list.
 */
package com.beltetix.math.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import com.beltetix.math.R
import com.beltetix.math.base.BaseApplication

object AppMarketLauncher {

    /**
     * Uses NoMarketAction as the callback, so the only feedback on a device without a store is a
     * toast.
     */
    fun openMarket(context: Context, packageName: String) {
        openMarketWithCallback(context, packageName, NoMarketAction(context))
    }

    fun openMarketWithCallback(context: Context, packageName: String, noMarketCallback: () -> Unit) {
        val uri = Uri.parse("market://details?id=$packageName")

        val intent = Intent(Intent.ACTION_VIEW, uri)
        // An empty result means no activity can take market URIs, so the caller's callback
        // replaces the launch entirely.
        val queryIntentActivities = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (queryIntentActivities.size == 0) {
            noMarketCallback.invoke()
            return
        }

        var huaweiActivityInfo: ActivityInfo? = null
        var xiaomiActivityInfo: ActivityInfo? = null
        var oppoActivityInfo: ActivityInfo? = null
        var vivoActivityInfo: ActivityInfo? = null

        // Prefer the store of the build channel; otherwise fall back to the Xiaomi or Tencent store.
        var isChannelFound = true
        loop@ for (resolveInfo in queryIntentActivities) {
            val channel = BaseApplication.getChannel()
            when (channel) {
                "huawei" -> {
                    if ("com.huawei.appmarket" == resolveInfo.activityInfo.packageName) {
                        huaweiActivityInfo = resolveInfo.activityInfo
                        break@loop
                    }
                }
                "oppo" -> {
                    if ("com.oppo.market" == resolveInfo.activityInfo.packageName) {
                        oppoActivityInfo = resolveInfo.activityInfo
                        break@loop
                    }
                }
                "vivo" -> {
                    if ("com.bbk.appstore" == resolveInfo.activityInfo.packageName) {
                        vivoActivityInfo = resolveInfo.activityInfo
                        break@loop
                    }
                }
                else -> {
                    isChannelFound = false
                }
            }

            if (xiaomiActivityInfo == null) {
                if ("com.xiaomi.market" == resolveInfo.activityInfo.packageName) {
                    xiaomiActivityInfo = resolveInfo.activityInfo
                    if (!isChannelFound) {
                        break@loop
                    }
                }
            }

            // This holds the Tencent store in the same variable as the Xiaomi one. It is only
            // reached when the entry was not the Xiaomi store, so the two never compete within one
            // entry.
            if (xiaomiActivityInfo == null) {
                if ("com.tencent.android.qqdownloader" == resolveInfo.activityInfo.packageName) {
                    xiaomiActivityInfo = resolveInfo.activityInfo
                    if (!isChannelFound) {
                        break@loop
                    }
                }
            }

        }

        // If no candidate was found, the intent stays implicit and the system picks the handler.
        if (huaweiActivityInfo != null) {
            intent.setClassName(huaweiActivityInfo.packageName, huaweiActivityInfo.name)
        }
        else if (oppoActivityInfo != null) {
            intent.setClassName(oppoActivityInfo.packageName, oppoActivityInfo.name)
        }
        else if (vivoActivityInfo != null) {
            intent.setClassName(vivoActivityInfo.packageName, vivoActivityInfo.name)
        }
        else if (xiaomiActivityInfo != null) {
            intent.setClassName(xiaomiActivityInfo.packageName, xiaomiActivityInfo.name)
        }
        try {
            context.startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Implements the plain () -> Unit function type so it can be passed as the no-market callback.
     */
    private class NoMarketAction(
            val context: Context
    ) : () -> Unit {
        override fun invoke() {
            showNoMarketToast()
        }

        fun showNoMarketToast() {
            ToastUtils.showToast(context.resources.getString(R.string.math_evaluation_no_market))
        }
    }

}
