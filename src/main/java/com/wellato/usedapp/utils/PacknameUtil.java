/*
 * Reads installed-app data from the PackageManager for the rest of the app. One method collects
 * the package names of all launcher activities. Another builds an App record for a non-system
 * package, with its size and version. A third formats a multi-line text of class name, APK path,
 * uid and SDK levels. The first two are static, while the text builder is an instance method.
 */
package com.wellato.usedapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.wellato.usedapp.bean.App;

import java.io.File;
import java.util.List;

public class PacknameUtil {

    /**
     * 获取所有应用包名
     * @param context
     *          上下文
     * @return
     *          包名数组
     */
    public static String[] getAppPackname(Context context){
        // An ACTION_MAIN intent with the launcher category matches every activity that a home
        // screen can show.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> mApps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        String[] packageNames = new String[mApps.size()];
        for (int i=0; i<mApps.size(); i++) {
            ResolveInfo ref = mApps.get(i);
            // Filled once per matched activity, so a package with several launcher activities
            // appears several times in the array.
            packageNames[i] = ref.activityInfo.packageName;
        }
        return packageNames;
    }

    /**
     * 通过包名获取应用程序实体类
     *
     * @param context
     *             上下文
     * @param packageName
     *             包名
     * @return
     *             应用程序实体类
     */
    public static App getAppByPackname(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo;
        PackageInfo packageInfo;
        try {
            applicationInfo = pm.getApplicationInfo(packageName, 0);
            packageInfo = pm.getPackageInfo(packageName, 0);
            //过滤系统应用
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return null;
            } else {
                App app = new App();
                // The size is the length of the base APK file at sourceDir only, formatted by
                // ByteUtil, for example 5242880 bytes becomes "5.00MB".
                File file = new File(packageInfo.applicationInfo.sourceDir);
                long appSize = file.length();
                app.setName(applicationInfo.loadLabel(pm).toString());
                app.setPackname(packageName);
                app.setVersionName(packageInfo.versionName);
                app.setVersionCode(packageInfo.versionCode);
                // firstInstallTime is epoch milliseconds, which AppAdapter later formats as a
                // date.
                app.setInstallTime(packageInfo.firstInstallTime);
                app.setExist(true);
                app.setSize(ByteUtil.byteTo(appSize));
                return app;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过包名获取应用信息：Application类名、APK路径、Uid、targetSdkVersion、minSdkVersion
     *
     * @param context
     *             上下文
     * @param packageName
     *             包名
     * @return
     *             应用信息，应用不存在时为空字符串
     */
    public String getAppinfoByPackname(Context context, String packageName) {
        PackageInfo appInfo;
        try {
            appInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a package that is not installed.
            return "";
        }
        String apiLevel = "你的Android API Level低于24，无法查看";
        //Android 7.0及以上才能获取minSdkVersion
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apiLevel = appInfo.applicationInfo.minSdkVersion + "";
        }
        return "Application类名：" + appInfo.applicationInfo.className + "\n\n" +
                "APK路径：" + appInfo.applicationInfo.sourceDir + "\n\n" +
                "Uid：" + appInfo.applicationInfo.uid + "\n\n" +
                "targetSdkVersion:" + appInfo.applicationInfo.targetSdkVersion + "\n\n" +
                "minSdkVersion：" + apiLevel;
    }

}
