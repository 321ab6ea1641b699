/*
 * Answers two questions about external storage: whether it is mounted read-write, and whether a
 * named entry exists directly under its root.
 */
package com.wf.sdk.utils.fileutil;

import android.os.Environment;

import java.io.File;

public class WFSDCardFileUtil {
	
	/**
	 * 判断sd卡是否存在
	 */
	public static boolean isSdCardExist(){	
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 根据文件名判断sdcard中是否存在该程序文件，文件名不要加斜杠
	 */
	public static boolean isFileExitInSdCard(String fileName){
		
		File f = new File(Environment.getExternalStorageDirectory(),fileName);
		boolean fileExit;
		if(f != null && f.exists()){
			fileExit = true;
		}else{
			fileExit = false;
		}
		return fileExit;
	}
}
