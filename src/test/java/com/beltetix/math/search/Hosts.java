/*
 * Makes the WeChat and QQ apps look installed by adding minimal PackageInfo records to the shadow
 * package manager. WeChat also gets a signature read from the open SDK's own static fields, plus
 * the meta-data value the SDK looks up. weChatRequest rebuilds the share request from the extras
 * of an intent the app started.
 */
package com.beltetix.math.search;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The WeChat and QQ apps as the SDKs find them installed on the host. */
class Hosts {
    static void installWeChat() throws Exception {
        String signature = null;
        // the WeChat signature the open SDK checks the installed app against
        for (Field field : Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredFields()) {
            // The SDK's fields need not be public, so access is opened before their static values
            // are read with get(null).
            field.setAccessible(true);
            // Checks every static String field. If several match the prefix the last one wins, and
            // if none match the signature stays null.
            if (field.getType() == String.class && String.valueOf(field.get(null)).startsWith("3082")) {
                signature = (String) field.get(null);
            }
        }
        PackageInfo info = install("com.tencent.mm");
        info.signatures = new Signature[]{new Signature(signature)};
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void installQq() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(install("com.tencent.mobileqq"));
    }

    /**
     * Only builds the record, with the package name set on both it and its applicationInfo.
     * Callers install it themselves.
     */
    private static PackageInfo install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        return info;
    }

    /** The message an intent hands to WeChat. */
    static SendMessageToWX.Req weChatRequest(Intent intent) {
        return new SendMessageToWX.Req(intent.getExtras());
    }
}
