package com.wellato.usedapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

/** Test helper: apps installed on the Robolectric device, and the rows MainActivity lists. */
final class Device {

    private Device() {
    }

    static ShadowPackageManager packageManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /** A package with a 2 KB APK, not installed yet. */
    static PackageInfo app(String packname, CharSequence label, long installTime, boolean system) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packname;
        info.versionName = "1.0";
        info.versionCode = 7;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packname;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        File apk = File.createTempFile(packname, ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[2048]);
        info.applicationInfo.sourceDir = apk.getPath();
        return info;
    }

    /** Installs a package with a launcher activity, as PacknameUtil.getAppPackname finds apps. */
    static void install(String packname, CharSequence label, long installTime, boolean system) throws Exception {
        packageManager().installPackage(app(packname, label, installTime, system));
        launcher(packname, packname + ".Main");
    }

    /** Adds a launcher activity to an installed package. */
    static void launcher(String packname, String activity) {
        ComponentName launcher = new ComponentName(packname, activity);
        packageManager().addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager().addIntentFilterForActivity(launcher, filter);
    }

    /** Uninstalls a package that install() installed, launcher activities included. */
    static void uninstall(String packname) throws Exception {
        for (ActivityInfo activity : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(packname, PackageManager.GET_ACTIVITIES).activities) {
            packageManager().removeActivity(new ComponentName(packname, activity.name));
        }
        packageManager().removePackage(packname);
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.main_list_view);
    }

    /** The row at position as AppAdapter binds it: name text, a line break, size text. */
    @SuppressWarnings("unchecked")
    static String row(MainActivity activity, int position) {
        RecyclerView list = list(activity);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.appitem_name_text)).getText() + "\n"
                + ((TextView) holder.itemView.findViewById(R.id.appitem_size_text)).getText();
    }

    /** Taps the row at position, laid out as the list shows it. */
    static void tap(MainActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String countLine(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.main_appnum_text)).getText().toString();
    }
}
