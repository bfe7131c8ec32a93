/*
 * Compares the installed app's versionCode with a server-supplied VersionInfo and, when the
 * server's number is higher, asks the user whether to upgrade. Confirming starts UpdateService
 * with the app name and a download URL built from Constant.IMGPATH plus the relative apk path.
 * Cancelling either opens MainActivity or simply leaves, and in both cases the calling activity is
 * finished. When no upgrade is needed, an apk named after the app in the download folder is
 * deleted. checkVersionByCode builds and shows an AlertDialog, so it must be called on the UI
 * thread with a live Activity.
 */
package com.sollenix.zhangqiu.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norrolio.arad.utils.MessageUtils;
import com.sollenix.zhangqiu.MainActivity;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.StartActivity;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.common.VersionInfo;

import java.io.File;

public class UpdateUtil {

    /**
     * 获取当前程序的版本信息
     */
    public static PackageInfo getVersion(Context context){
		PackageInfo packInfo = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
		} catch (Exception e) {}
		return packInfo;
	}
    
    /**
     * Returns true only when the dialog was shown; the user's choice arrives later in the button
     * listeners, so the result never reflects it. showToast controls the up-to-date message, and
     * isToMain controls what Cancel does.
     */
    public static boolean checkVersionByCode(final Activity activity, final VersionInfo version,final boolean showToast,final boolean isToMain){
    	boolean result = false;
    	   int localVersionCode = UpdateUtil.getVersion(activity).versionCode;
           // Example: an installed versionCode of 5 against an apknum of 6 shows the dialog; an
           // equal or lower value, such as 6 against 6, takes the else branch.
           if (localVersionCode < version.getApknum()) {
                   new AlertDialog.Builder(activity)
                                   .setTitle("版本升级")//提示框标题
                                   .setMessage(version.getApkremark())//提示内容
                                   .setPositiveButton("确定",//提示框的两个按钮           
                                           new android.content.DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog,int which) {
                                                           // 启动下载服务
                                                           Intent updateIntent =new Intent(activity,UpdateService.class);
                                                           updateIntent.putExtra("title",activity.getResources().getString(R.string.app_name));
                                                          // apkurl is treated as relative to IMGPATH; for
                                                          // example, "app.apk" becomes IMGPATH followed by
                                                          // "app.apk".
                                                          updateIntent.putExtra("downloadUrl",Constant.IMGPATH + version.getApkurl());
                                                           activity.startService(updateIntent);
                                                           				MessageUtils.showLongToast(activity, "已开始下载,请在通知栏中查看进度");
                                                          // Only a StartActivity closes after confirming;
                                                          // other activities stay open while the download
                                                          // runs.
                                                          if (activity instanceof StartActivity) {
                                                                   activity.finish();
                                                           }
                                                   }
                                           }).setNegativeButton("取消",
                                           new android.content.DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog,int which) {
                                                           dialog.dismiss();
                                                           // Cancel always ends with the finish() below;
                                                           // isToMain only decides whether MainActivity is
                                                           // opened first.
                                                           if (isToMain) {
                                                           	activity.startActivity(new Intent(activity,MainActivity.class));
                                                           }else {
                                                           	if (activity instanceof StartActivity) {
                                                                   activity.finish();
                                                           }
                                                          }
                                                           activity.finish();
                                                   }
                                          }).show();  
                           result = true;
           } else {
        	   // The file is the download folder joined with the app_name string plus ".apk"; on
        	   // an up-to-date check, any apk of that name is removed.
        	   File updateFile = new File(Constant.SD_DOWNLOAD_PATH,activity.getResources().getString(R.string.app_name)+".apk");
                   if (updateFile.exists()) {
                           updateFile.delete();
                   }
                   
                   // The "already latest" toast appears only when the caller asks for it, which
                   // allows silent checks.
                   if (showToast) {
                           MessageUtils.showLongToast(activity, "当前版本为最新版");
                   }
           }

           return result;
   }
    
}
