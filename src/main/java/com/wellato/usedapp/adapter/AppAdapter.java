/*
 * Lists App records in a RecyclerView, showing each row's icon, name, package, install time, APK
 * size and version. Row clicks are handled by one listener per holder, set when the holder is
 * created, which reads the App at the holder's current position. For an app still present on the
 * device, the listener opens a bottom dialog with its package details and three buttons. Each
 * button starts DetailActivity with the package name and a different type value. Package lookups
 * go through the PackageManager each time a row is bound or clicked.
 */
package com.wellato.usedapp.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellato.usedapp.DetailActivity;
import com.wellato.usedapp.R;
import com.wellato.usedapp.bean.App;
import com.wellato.usedapp.utils.PacknameUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

    /**
     * Stored by reference from the constructor; binding, counting and clicks all index it, so the
     * caller must notify the adapter after changing it.
     */
    private List<App> appList;

    /**
     * Finds the three child views once per inflated row, so binding only sets their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private ImageView iconImg;
        private TextView nameText;
        private TextView sizeText;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            iconImg = view.findViewById(R.id.appitem_appicon_img);
            nameText = view.findViewById(R.id.appitem_name_text);
            sizeText = view.findViewById(R.id.appitem_size_text);
        }
    }

    public AppAdapter(List<App> appList) {
        this.appList = appList;
    }

    /**
     * 创建RecyclerView子项视图
     * @param parent
     *             RecyclerView根视图容器
     * @param viewType
     *             视图类型
     * @return
     *             RecyclerView子项视图
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        // Final so the click listener below can ask the holder for its current adapter position
        // instead of a position fixed at creation.
        final ViewHolder holder = new ViewHolder(view);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A row tapped while the list is refreshed has no position yet.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final App app = appList.get(position);
                // Records flagged as not present only get a toast, because there is no installed
                // package to read details from.
                if (!app.isExist()){
                    Toast.makeText(v.getContext(), "该应用不存在本机中，只能查看粗略信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                PackageManager pm = v.getContext().getPackageManager();
                PackageInfo appInfo = null;
                try {
                    // isExist can still be true for a package that has since been removed; the
                    // lookup then throws, the dialog is skipped and the error is only logged.
                    appInfo = pm.getPackageInfo(app.getPackname(), 0);
                    //弹出选择框
                    final Dialog dialog = new Dialog(v.getContext(), R.style.ActionSheetDialogStyle);
                    // Inflated without a parent because the dialog provides its own window as the
                    // container.
                    View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_layout, null);
                    ImageView iconImg = dialogView.findViewById(R.id.dialog_appicon_img);
                    iconImg.setImageDrawable(appInfo.applicationInfo.loadIcon(pm));
                    TextView nameText = dialogView.findViewById(R.id.dialog_appname_text);
                    TextView messageText = dialogView.findViewById(R.id.dialog_messgae_text);
                    //权限按钮
                    dialogView.findViewById(R.id.dialog_permission_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(v.getContext(), DetailActivity.class);
                            intent.putExtra("packname", app.getPackname());
                            // The type extra is the only difference between the three intents: 0
                            // here, 1 for activities, 2 for services.
                            intent.putExtra("type", 0);
                            v.getContext().startActivity(intent);
                        }
                    });
                    //活动按钮
                    dialogView.findViewById(R.id.dialog_activities_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(v.getContext(), DetailActivity.class);
                            intent.putExtra("packname", app.getPackname());
                            intent.putExtra("type", 1);
                            v.getContext().startActivity(intent);
                        }
                    });
                    //服务按钮
                    dialogView.findViewById(R.id.dialog_services_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(v.getContext(), DetailActivity.class);
                            intent.putExtra("packname", app.getPackname());
                            intent.putExtra("type", 2);
                            v.getContext().startActivity(intent);
                        }
                    });
                    nameText.setText(app.getName());
                    // PacknameUtil returns an empty string if the package disappears between the
                    // lookup above and this call.
                    messageText.setText(new PacknameUtil().getAppinfoByPackname(v.getContext(), app.getPackname()));
                    dialog.setContentView(dialogView);

                    Window dialogWindow = dialog.getWindow();
                    // When the dialog has no window, the method returns before show(), so nothing
                    // appears.
                    if (dialogWindow == null) {
                        return;
                    }
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // With bottom gravity, the width is in pixels and y lifts the dialog 20 pixels
                    // above the bottom edge.
                    lp.width = 1024; // 宽度
                    lp.y = 20;
                    dialogWindow.setAttributes(lp);

                    dialog.show();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        return holder;
    }

    /**
     * 对RecyclerView子项视图的数据进行赋值，此方法会在被滚动到屏幕内才被调用
     * @param holder
     *             视图找寻帮助类
     * @param position
     *             子项位置
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        App app = appList.get(position);
        PackageManager pm = holder.view.getContext().getPackageManager();
        PackageInfo appInfo = null;
        String disable = "";
        try {
            // A failed lookup leaves appInfo null, which selects the default icon below.
            appInfo = pm.getPackageInfo(app.getPackname(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // installTime is epoch milliseconds and is formatted in the device's default time zone,
        // for example 0 becomes 1970-01-01 in UTC.
        Date date = new Date(app.getInstallTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String d = sdf.format(date);
        // An app marked present with package info gets its own icon. An app marked present whose
        // lookup failed gets the default icon. An app marked absent gets the default icon and the
        // uninstalled label.
        if(app.isExist()) {
            if (appInfo != null) {
                holder.iconImg.setImageDrawable(appInfo.applicationInfo.loadIcon(pm));
            } else {
                holder.iconImg.setImageResource(R.drawable.ic_android_black_24dp);
            }
        } else {
            disable = "已卸载";
            holder.iconImg.setImageResource(R.drawable.ic_android_black_24dp);
        }
        holder.nameText.setText("应用名：" + app.getName() + "    " + disable + "\n" + "包名：" + app.getPackname() + "\n" +"安装时间：" + d);
        holder.sizeText.setText("APK大小：" + app.getSize() + "\n" + "版本名：" + app.getVersionName() + "    " + "版本号：" + app.getVersionCode());
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size each time, so it matches the list only as long as changes
        // are notified.
        return appList.size();
    }

}
