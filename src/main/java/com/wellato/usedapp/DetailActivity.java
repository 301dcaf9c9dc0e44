/*
 * Shows one list of details about an installed package, whose name and list type come in through
 * the starting intent. Type 0 lists requested permissions with their label and description, type 1
 * lists activities with label and flags, and type 2 lists services with their process name; any
 * other type leaves the list empty. Each branch fills detailList in the order the package manager
 * returns, and one adapter then shows it. For type 1, tapping a row launches the activity at that
 * position, which relies on the list and activityInfos sharing the same order.
 */
package com.wellato.usedapp;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.wellato.usedapp.adapter.DetailAdapter;
import com.wellato.usedapp.bean.App;
import com.wellato.usedapp.bean.Detail;
import com.wellato.usedapp.utils.PacknameUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends AppCompatActivity {

	private String []permissions;
	/**
	 * Kept as a field so the item click listener can map a list position back to its activity; it
	 * stays null for other types or when the lookup fails.
	 */
	private ActivityInfo[] activityInfos;
	private ServiceInfo[] serviceInfos;

	/**
	 * One Detail per row, in the order added, handed as is to the adapter.
	 */
	private List<Detail> detailList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		Intent intent = getIntent();
		final String packname = intent.getStringExtra("packname");
		// Both extras are final so the click listener can read them; a missing type gives -1,
		// which matches no branch.
		final int type = intent.getIntExtra("type",-1);
		App app = PacknameUtil.getAppByPackname(this,packname);
		// When no App is found for the package name, setup stops after the toast, leaving the list
		// view with no adapter.
		if(app == null){
			Toast.makeText(this,"非法操作",Toast.LENGTH_SHORT).show();
			return;
		}


		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null){
			actionBar.setTitle(app.getName());
		}
		PackageManager pm = getPackageManager();
		if(type == 0){
			//获取Permission
			PermissionInfo permissionInfo;
			try {
				// A failed lookup is ignored, leaving permissions null so the single placeholder
				// row is shown instead.
				permissions = pm.getPackageInfo(packname,PackageManager.GET_PERMISSIONS).requestedPermissions;
			} catch (PackageManager.NameNotFoundException e) {
			}

			if(permissions == null){
				Detail detail = new Detail();
				detail.setName("此应用没有任何权限");
				detail.setMessage("");
				detailList.add(detail);
			}else{
				// The title gains the count; for example, 12 requested permissions give the app
				// name followed by 共12个权限.
				actionBar.setTitle(app.getName() +"   共" + permissions.length + "个权限");
				for(String p : permissions){
					try {
						permissionInfo = pm.getPermissionInfo(p,0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						Detail detail = new Detail();
						detail.setName(p);
						detail.setMessage("未知权限");
						detailList.add(detail);
						continue;
					}
					String label = permissionInfo.loadLabel(pm).toString();
					String message = "";
					if(permissionInfo.loadDescription(pm)!=null){
						message = permissionInfo.loadDescription(pm).toString();
					}

					Detail detail = new Detail();
					detail.setName(p);
					// When the description is missing, message stays empty and the row text ends
					// with the label and a newline.
					detail.setMessage(label + "\n" +message);
					detailList.add(detail);
				}
			}
		}
		else if(type == 1){
			try {
				activityInfos = pm.getPackageInfo(packname,PackageManager.GET_ACTIVITIES).activities;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if(activityInfos == null){
				Detail detail = new Detail();
				detail.setName("此应用没有Activity");
				detail.setMessage("");
				detailList.add(detail);
			}else{
				actionBar.setTitle(app.getName() +"   共" + activityInfos.length + "个Activity");
				for(ActivityInfo ai : activityInfos){
					// Appending an empty string turns the CharSequence label into a String.
					String label = ai.loadLabel(pm) + "";
					Detail detail = new Detail();
					detail.setName(ai.name);
					detail.setMessage("label：" + label +"\nFlag：" + ai.flags);
					detailList.add(detail);
				}
			}
		}
		else if(type == 2){
			try {
				serviceInfos = pm.getPackageInfo(packname,PackageManager.GET_SERVICES).services;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Unlike the other placeholders, this row gets no message.
			if(serviceInfos == null){
				Detail detail = new Detail();
				detail.setName("此应用没有Service");
				detailList.add(detail);
			}else{
				actionBar.setTitle(app.getName() +"   共" + serviceInfos.length + "个Service");
				for(ServiceInfo si : serviceInfos){
					Detail detail = new Detail();
					detail.setName(si.name);
					detail.setMessage("Process：" +si.processName);
					detailList.add(detail);
				}
			}
		}

		DetailAdapter detailAdapter = new DetailAdapter(DetailActivity.this,R.layout.item_detail,detailList);
		ListView listView = findViewById(R.id.detail_listview);
		listView.setAdapter(detailAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only activity rows react to taps; position equals the index into activityInfos
				// because each ActivityInfo added exactly one row.
				if(type == 1){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if(activityInfos == null){
						return;
					}
					// An explicit component targets the chosen class directly rather than
					// resolving by action.
					ComponentName componentName = new ComponentName(packname,activityInfos[position].name);
					intent.setComponent(componentName);
					try{
						startActivity(intent);
					}catch (java.lang.SecurityException e){
						e.printStackTrace();
						Toast.makeText(DetailActivity.this,"启动失败：该类没有注册任何action",Toast.LENGTH_SHORT).show();
					}catch (Exception e){
						e.printStackTrace();
						Toast.makeText(DetailActivity.this,"启动失败：" + e.getMessage(),Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
}
