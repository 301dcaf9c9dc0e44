package com.wellato.usedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.wellato.usedapp.utils.PacknameUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Installs Alpha (older, with a styled label) and Beta (newer, with a second launcher icon, so
     * its package is listed twice), launches and imports.
     */
    private static MainActivity imported() throws Exception {
        SpannableString alpha = new SpannableString("Alpha");
        alpha.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        Device.install("com.example.a", alpha, 1000L, false);
        Device.install("com.example.b", "Beta", 2000L, false);
        Device.launcher("com.example.b", "com.example.b.Settings");
        MainActivity activity = Device.launch();
        activity.findViewById(R.id.main_import_btn).performClick();
        return activity;
    }

    @Test
    public void firstLaunchShowsImportPrompt() {
        MainActivity activity = Device.launch();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_nodata_lay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_applist_lay).getVisibility());
    }

    @Test
    public void importStoresInstalledAppsNewestFirst() throws Exception {
        Device.install("com.example.system", "System", 3000L, true);
        MainActivity activity = imported();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_applist_lay).getVisibility());
        // Beta, Alpha and this app itself; the system app is left out.
        assertEquals(3, Device.list(activity).getAdapter().getItemCount());
        assertTrue(Device.row(activity, 0).startsWith("应用名：Beta    \n包名：com.example.b\n安装时间："));
        assertTrue(Device.row(activity, 0).endsWith("\nAPK大小：2.00KB\n版本名：1.0    版本号：7"));
        assertTrue(Device.row(activity, 1).startsWith("应用名：Alpha    \n包名：com.example.a\n"));
        assertEquals("数据库：3个            本机应用：3个", Device.countLine(activity));
    }

    @Test
    public void laterLaunchStoresNewAppsAndMarksUninstalledOnes() throws Exception {
        Device.install("com.example.system", "System", 500L, true);
        imported();
        Device.uninstall("com.example.b");
        Device.install("com.example.c", "Gamma", 3000L, false);

        MainActivity activity = Device.launch();

        assertEquals(4, Device.list(activity).getAdapter().getItemCount());
        assertTrue(Device.row(activity, 0).startsWith("应用名：Gamma    \n"));
        assertTrue(Device.row(activity, 1).startsWith("应用名：Beta    已卸载\n"));
        assertTrue(Device.row(activity, 2).startsWith("应用名：Alpha    \n"));
        assertEquals("数据库：4个            本机应用：3个", Device.countLine(activity));

        Device.install("com.example.b", "Beta", 2000L, false);
        activity = Device.launch();

        assertEquals(4, Device.list(activity).getAdapter().getItemCount());
        assertTrue(Device.row(activity, 1).startsWith("应用名：Beta    \n"));
    }

    @Test
    public void searchFiltersByNameThenPackageAndCloseRestoresList() throws Exception {
        MainActivity activity = imported();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setIconified(false);

        search.setQuery("Alpha", false);
        assertEquals("共搜索到 1 条数据", Device.countLine(activity));
        assertTrue(Device.row(activity, 0).startsWith("应用名：Alpha"));

        search.setQuery("example.b", false);
        assertEquals("共搜索到 1 条数据", Device.countLine(activity));
        assertTrue(Device.row(activity, 0).startsWith("应用名：Beta"));

        search.setQuery("", false);
        search.setIconified(true);
        assertEquals("数据库：3个            本机应用：3个", Device.countLine(activity));
        assertEquals(3, Device.list(activity).getAdapter().getItemCount());
    }

    @Test
    public void drawerOpensFromHomeAndItsItemsAnswer() {
        MainActivity activity = Device.launch();

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The drawer slides in as frames are drawn.
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.draw(canvas);
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.main_drawer_layout)).isDrawerOpen(GravityCompat.START));

        NavigationView nav = activity.findViewById(R.id.main_nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_about, 0);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("当前版本：1.1(2)", ((TextView) about.findViewById(R.id.dialog_version_text)).getText().toString());

        nav.getMenu().performIdentifierAction(R.id.menu_backup, 0);
        assertEquals("emmmmm，暂未开发", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fabShowsSnackbarWithAction() {
        MainActivity activity = Device.launch();

        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        TextView action = activity.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Replace with your own action", text.getText().toString());
        assertEquals("Action", action.getText().toString());
    }

    @Test
    public void rowTapShowsAppDialogOrToastForUninstalledApp() throws Exception {
        imported();
        Device.uninstall("com.example.b");
        MainActivity activity = Device.launch();

        // A tap that lands while the list refreshes has no position and does nothing.
        shadowOf(Looper.getMainLooper()).idle();
        View row = Device.list(activity).findViewHolderForAdapterPosition(1).itemView;
        Device.list(activity).getAdapter().notifyDataSetChanged();
        row.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        Device.tap(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Alpha", ((TextView) dialog.findViewById(R.id.dialog_appname_text)).getText().toString());
        assertEquals(new PacknameUtil().getAppinfoByPackname(activity, "com.example.a"),
                ((TextView) dialog.findViewById(R.id.dialog_messgae_text)).getText().toString());
        int[] buttons = {R.id.dialog_permission_btn, R.id.dialog_activities_btn, R.id.dialog_services_btn};
        for (int type = 0; type < 3; type++) {
            dialog.findViewById(buttons[type]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("com.example.a", started.getStringExtra("packname"));
            assertEquals(type, started.getIntExtra("type", -1));
        }

        Device.tap(activity, 0);
        assertEquals("该应用不存在本机中，只能查看粗略信息", ShadowToast.getTextOfLatestToast());
    }
}
