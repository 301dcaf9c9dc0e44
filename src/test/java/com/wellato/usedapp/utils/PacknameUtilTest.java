package com.wellato.usedapp.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PacknameUtilTest {

    @Test
    public void appinfoTextNamesClassPathUidAndSdkVersions() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.a";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.a";
        info.applicationInfo.className = "com.example.a.AlphaApplication";
        info.applicationInfo.sourceDir = "/data/app/com.example.a/base.apk";
        info.applicationInfo.uid = 10123;
        info.applicationInfo.targetSdkVersion = 30;
        info.applicationInfo.minSdkVersion = 21;
        shadowOf(context.getPackageManager()).installPackage(info);

        assertEquals("Application类名：com.example.a.AlphaApplication\n\n"
                + "APK路径：/data/app/com.example.a/base.apk\n\n"
                + "Uid：10123\n\n"
                + "targetSdkVersion:30\n\n"
                + "minSdkVersion：21", new PacknameUtil().getAppinfoByPackname(context, "com.example.a"));
        assertEquals("", new PacknameUtil().getAppinfoByPackname(context, "com.example.missing"));
    }
}
