/*
 * Lists apps from a local LitePal table and keeps that table in step with the apps installed on
 * the device. onCreate gathers the installed apps into appList, then reads the stored rows with
 * the newest install first. An empty table shows an import screen whose button saves every
 * installed app; otherwise new apps are saved and each stored row has its exist flag set from
 * whether its package is still installed. The stored list feeds the RecyclerView, the count line
 * and the search box, which filters it by name or package text and restores it on close. The
 * toolbar home button opens a navigation drawer whose about item shows a bottom dialog.
 */
package com.wellato.usedapp;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellato.usedapp.adapter.AppAdapter;
import com.wellato.usedapp.bean.App;
import com.wellato.usedapp.utils.PacknameUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MainActivity extends AppCompatActivity {

    //导航栏
    private DrawerLayout drawerLayout;
    //列表
    private RecyclerView recyclerView;

    /**
     * Apps found on the device during onCreate; its size is the device count in the count line.
     */
    private List<App> appList = new ArrayList<>();
    /**
     * Stored rows, newest install first; it is replaced by each fresh query and read by search and
     * close.
     */
    private List<App> appDatabaseList ;
    /**
     * Reused by every query change, which clears and refills it.
     */
    private List<App> searchAppList = new ArrayList<>();

    /**
     * Shows either the database and device counts or the number of search hits.
     */
    private TextView appnumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //初始化toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);

        }
        //左上角菜单
        drawerLayout = findViewById(R.id.main_drawer_layout);
        //侧滑菜单
        NavigationView navigationView = findViewById(R.id.main_nav_view);
        // Returning true reports every drawer item as handled, including the unmatched default.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_about:
                        showAboutDialog();
                        break;
                    case R.id.menu_backup:
                        Toast.makeText(MainActivity.this,"emmmmm，暂未开发",Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Declared final so the import button's listener can swap their visibility.
        final LinearLayout applistLay = findViewById(R.id.main_applist_lay);
        final LinearLayout nodataLay = findViewById(R.id.main_nodata_lay);
        appnumText = findViewById(R.id.main_appnum_text);
        recyclerView = findViewById(R.id.main_list_view);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });

        Button importBtn = findViewById(R.id.main_import_btn);
        importBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nodataLay.setVisibility(View.GONE);
                applistLay.setVisibility(View.VISIBLE);
                for(App a : appList){
                    // Saves each installed app, then reads the table back so the list and counts
                    // reflect what was stored rather than appList itself.
                    a.save();
                }
                appDatabaseList = LitePal.order("installTime desc").find(App.class);
                // For example, 40 stored rows and 38 installed apps show 数据库：40个, then 本机应用：38个.
                appnumText.setText("数据库：" + appDatabaseList.size() +"个" + "            本机应用：" + appList.size() + "个");

                //设置列表
                LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                AppAdapter appAdapter = new AppAdapter(appDatabaseList);
                recyclerView.setAdapter(appAdapter);
            }
        });

        /**
         *  创建数据库
         *  分析本机packname列表；分析packname对应APP；分析数据库中APP
         *  判断app 是否卸载
         */
        LitePal.getDatabase();

        // One App is kept per installed non-system package name, even when the package has several
        // launcher activities; system apps give null and are left out, so appList.size() is the
        // device count shown in the count line.
        String []packnames = PacknameUtil.getAppPackname(this);
        for(String p : packnames){
            App app = PacknameUtil.getAppByPackname(this,p);
            if(app != null && !appList.contains(app)) {
                appList.add(app);
            }
        }

        /**
         * 判断数据库中是否有上次保存的数据（判断appDatabaseList）
         * if有
         *  两个列表对比
         *
         * else
         *  显示导入数据：lay和recy
         */
        appDatabaseList = LitePal.order("installTime desc").find(App.class);

        // With no stored rows, the import screen stays visible and the RecyclerView gets no
        // adapter until the import button is pressed.
        if(appDatabaseList.isEmpty()){
            nodataLay.setVisibility(View.VISIBLE);
            applistLay.setVisibility(View.GONE);
        }else{
            // Debug log of the device count and the stored count.
            Log.d("Hello", appList.size()+" " +appDatabaseList.size());
            //新增的应用保存到数据库
            for (App app : appList) {
                // App.equals compares package names, so a stored row matches its installed app.
                if (!appDatabaseList.contains(app)) {
                    app.save();
                }
            }
            //已卸载的应用EXIST为false
            for(App app : appDatabaseList){
                // Each stored row is matched against installed apps by package name with a linear
                // scan; the first match marks it present.
                boolean installed = false;
                for(App app2 : appList){
                    if(app.getPackname().equals(app2.getPackname())){
                        installed = true;
                        app.setExist(true);
                        // Each stored row is saved on every launch, present or not, so its exist
                        // flag matches this run's scan.
                        app.save();
                        break;
                    }
                }
                if(!installed){
                    // Logs the name of a stored app whose package was not found on the device.
                    Log.d("TEXT",app.getName());
                    app.setExist(false);
                    app.save();
                }
            }
            // Queried again, so the count and the list include the apps saved above.
            appDatabaseList = LitePal.order("installTime desc").find(App.class);


            // Rows for uninstalled apps stay in the table, so the database count can exceed the
            // device count; for example, 3 uninstalled apps give 41 against 38.
            appnumText.setText("数据库：" + appDatabaseList.size() +"个" + "            本机应用：" + appList.size() + "个");

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            AppAdapter adapter = new AppAdapter(appDatabaseList);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        //SearchView
        MenuItem searchItem = menu.findItem(R.id.action_search);

        // The SearchView is the action view declared for the search menu item.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("输入应用名称或包名");

        //设置搜索监听
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // The null check guards against filtering before the stored rows have been read.
                if(appDatabaseList!=null) {
                    searchAppList.clear();
                    for (App a : appDatabaseList) {
                        //先对名称判断再对包名校验
                        if (a.getName().contains(newText)) {
                            searchAppList.add(a);
                        } else {
                            if (a.getPackname().contains(newText)) {
                                searchAppList.add(a);
                            }
                        }
                    }

                    appnumText.setText("共搜索到 " + searchAppList.size() + " 条数据");

                    LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this);
                    recyclerView.setLayoutManager(layoutManager);
                    // A new adapter is built on each keystroke over the shared searchAppList,
                    // which the next change clears and refills.
                    AppAdapter adapter = new AppAdapter(searchAppList);
                    recyclerView.setAdapter(adapter);
                }
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Restores the count line and the full stored list that search replaced.
                appnumText.setText("数据库：" + appDatabaseList.size() +"个" + "            本机应用：" + appList.size() + "个");

                LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                AppAdapter adapter = new AppAdapter(appDatabaseList);
                recyclerView.setAdapter(adapter);
                // Returning false lets the SearchView carry out its default close behaviour.
                return false;
            }
        });
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button shows the menu icon set in onCreate and opens the drawer from its start
        // edge.
        if (item.getItemId() == android.R.id.home){
            drawerLayout.openDrawer(GravityCompat.START);
        }
        return super.onOptionsItemSelected(item);
    }


    //关于对话框
    private void showAboutDialog(){


        // The dialog uses a custom style and its own inflated about layout.
        final Dialog aboutDialog = new Dialog(MainActivity.this,R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_about, null);
        //获取控件

        TextView versionText = inflate.findViewById(R.id.dialog_version_text);
        versionText.setText("当前版本：1.1(2)");
        //将布局设置给Dialog
        aboutDialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = aboutDialog.getWindow();
        // Without a window the layout parameters cannot be set, so the dialog is not shown.
        if (dialogWindow == null) return;
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Width and height are fixed pixel sizes, applied whatever the screen size.
        lp.width = 1024;
        lp.height = 1024;
        lp.y = 20;//设置Dialog距离底部的距离
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        aboutDialog.show();//显示对话框
    }
}
