package com.wellato.usedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** Starts DetailActivity with the extras that AppAdapter's buttons send. */
    private static DetailActivity open(String packname, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("packname", packname);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** Each row as DetailAdapter shows it: name, a line break, message. */
    private static String[] rows(DetailActivity activity) {
        ListView list = activity.findViewById(R.id.detail_listview);
        ListAdapter adapter = list.getAdapter();
        String[] rows = new String[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = adapter.getView(i, null, list);
            rows[i] = ((TextView) row.findViewById(R.id.detail_name_text)).getText() + "\n"
                    + ((TextView) row.findViewById(R.id.detail_messgae_text)).getText();
        }
        return rows;
    }

    private static String title(DetailActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void permissionsListLabelsAndUnknownOnes() throws Exception {
        PackageInfo info = Device.app("com.example.a", "Alpha", 1000L, false);
        info.requestedPermissions = new String[] {"com.example.permission.CAMERA", "com.example.permission.NONE"};
        Device.packageManager().installPackage(info);
        PermissionInfo camera = new PermissionInfo();
        camera.name = "com.example.permission.CAMERA";
        camera.nonLocalizedLabel = "拍照";
        camera.nonLocalizedDescription = "使用相机";
        Device.packageManager().addPermissionInfo(camera);

        DetailActivity activity = open("com.example.a", 0);

        assertEquals("Alpha   共2个权限", title(activity));
        assertEquals("com.example.permission.CAMERA\n拍照\n使用相机", rows(activity)[0]);
        assertEquals("com.example.permission.NONE\n未知权限", rows(activity)[1]);
    }

    @Test
    public void activitiesListLabelAndFlagsAndTapStartsOne() throws Exception {
        PackageInfo info = Device.app("com.example.a", "Alpha", 1000L, false);
        ActivityInfo main = new ActivityInfo();
        main.packageName = "com.example.a";
        main.name = "com.example.a.Main";
        main.nonLocalizedLabel = "Start";
        main.flags = ActivityInfo.FLAG_MULTIPROCESS;
        main.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[] {main};
        Device.packageManager().installPackage(info);

        DetailActivity activity = open("com.example.a", 1);

        assertEquals("Alpha   共1个Activity", title(activity));
        assertEquals("com.example.a.Main\nlabel：Start\nFlag：1", rows(activity)[0]);
        ListView list = activity.findViewById(R.id.detail_listview);
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.a.Main", started.getComponent().getClassName());
    }

    @Test
    public void servicesListTheirProcess() throws Exception {
        PackageInfo info = Device.app("com.example.a", "Alpha", 1000L, false);
        ServiceInfo sync = new ServiceInfo();
        sync.packageName = "com.example.a";
        sync.name = "com.example.a.Sync";
        sync.processName = "com.example.a:sync";
        sync.applicationInfo = info.applicationInfo;
        info.services = new ServiceInfo[] {sync};
        Device.packageManager().installPackage(info);

        DetailActivity activity = open("com.example.a", 2);

        assertEquals("Alpha   共1个Service", title(activity));
        assertEquals("com.example.a.Sync\nProcess：com.example.a:sync", rows(activity)[0]);
    }

    @Test
    public void packageWithNothingShowsOnePlaceholderRowPerType() throws Exception {
        Device.packageManager().installPackage(Device.app("com.example.a", "Alpha", 1000L, false));

        assertEquals("此应用没有任何权限\n", rows(open("com.example.a", 0))[0]);
        assertEquals("此应用没有Activity\n", rows(open("com.example.a", 1))[0]);
        assertEquals("此应用没有Service\n", rows(open("com.example.a", 2))[0]);
    }

    @Test
    public void unknownPackageOnlyToasts() {
        DetailActivity activity = open("com.example.missing", 0);

        assertEquals("非法操作", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) activity.findViewById(R.id.detail_listview)).getAdapter());
    }
}
