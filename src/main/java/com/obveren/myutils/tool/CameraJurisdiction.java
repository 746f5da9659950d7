/*
 * Reports whether a fixed package name has been granted the audio recording permission.
 */
package com.obveren.myutils.tool;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class CameraJurisdiction {
	//检测用户开启权限的状态
	public static  boolean getquanxian(Context context) {
		String permission = Manifest.permission.RECORD_AUDIO;
		//使用PackageManager的checkPermission（）方法检测该应用是否允许录音。
		int i = context.getPackageManager().checkPermission(permission, "com.obveren.ybmeizhonglv");
		return i == PackageManager.PERMISSION_GRANTED;//获取权限状态
	}
}
