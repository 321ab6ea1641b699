/*
 * Keeps account values as one JSON object in an encrypted file, wfsdk/sdkAccount.sdk under the
 * external storage root, and copies them to and from the WFASPUtil store. One lazily built
 * instance holds the file handle that the synchronized methods share. A write reads and decrypts
 * the whole file, puts one key into the object and writes it back encrypted. When the stored text
 * fails to parse, the file is deleted and rebuilt from the WFASPUtil values through
 * WFAccountSaveUtils, which writes back into this class one key at a time.
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.wf.sdk.utils.WFLogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class WFAccountFileUtils {

	private static WFAccountFileUtils instance;
	public static String accountFileTag = "fS5rftxC";
	private String TAG = "FileUtils";
	/**
	 * Null when the file could not be created; writeFileByFileNameToSD resolves it again when it
	 * is null or the file is missing.
	 */
	private File file;

	private WFAccountFileUtils() {
		file = checkOrCreateFile();
		// One retry; the field may still be null afterwards.
		if(file == null) {
			file = checkOrCreateFile();
		}
	}
	
	/**
	 * Builds the instance on the first call and returns that same object later, so all callers
	 * share its file field.
	 */
	public static WFAccountFileUtils getInstance() {
		if(instance == null) {
			instance = new WFAccountFileUtils();
		}
		return instance;
	}
		  
    /**
     * 将数据存入到sdcard中
     */
	public synchronized void writeFileByFileNameToSD(Context context, String key, String value) {
		// Nothing is written unless external storage is mounted read-write.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
			//如果file==null或文件不存在，则重新生成，避免出现异常
			if(file == null || !file.exists()) {
				file = checkOrCreateFile();
				Log.i(TAG, "writeFileByFileNameToSD 创建文件:");
			}
			// The whole object is read back so that the other keys survive; an empty or missing
			// file starts a fresh object.
			String content = readFileByDir();
			
			if(file != null && file.exists()) {
				try {
					Log.i(TAG, "file.:" + file.getAbsolutePath());
					JSONObject json = null;
					if(TextUtils.isEmpty(content)) {
						json = new JSONObject();
					} else {
						json = new JSONObject(content);
					}

					json.put(key, value);
					writeByFileNameToSD(context, json.toString());
				} catch (JSONException e) {
					Log.i(TAG, "json解析失败");
					// Content that is not JSON, such as text left undecrypted, is discarded. The
					// rebuild calls WFAccountSaveUtils.setString once per key, which re-enters
					// this method and recreates the file because it no longer exists.
					boolean deleted = deleteFileByDir(file.getAbsolutePath()); 
					if(deleted){
						writeSpDataToSdCard(context);
					}
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * sdcard中存的数据同步到sp中
	 */
	public synchronized void writeSDDataToSP(Context context) {
		
		// Fills only empty WFASPUtil values from the file and never overwrites a value already set
		// there; only the username, password, account_user_list and email keys are copied.
		if(TextUtils.isEmpty(WFASPUtil.getUsername(context)) && !TextUtils.isEmpty(WFAccountSaveUtils.getUsername(context))){	
			WFASPUtil.setUsername(context,WFAccountSaveUtils.getUsername(context));
		}
		
		if(TextUtils.isEmpty(WFASPUtil.getPassword(context)) && !TextUtils.isEmpty(WFAccountSaveUtils.getPassword(context))){	
			WFASPUtil.setPassword(context,WFAccountSaveUtils.getPassword(context));
		}
	
		if(TextUtils.isEmpty(WFASPUtil.getString(context, "account_user_list", ""))  && !TextUtils.isEmpty(WFAccountSaveUtils.getString(context,  "account_user_list", ""))){	
			WFASPUtil.setString(context, "account_user_list",WFAccountSaveUtils.getString(context,  "account_user_list", ""));
		}
		
		if(TextUtils.isEmpty(WFASPUtil.getEmail(context)) && !TextUtils.isEmpty(WFAccountSaveUtils.getEmail(context))){	
			WFASPUtil.setEmail(context, WFAccountSaveUtils.getEmail(context));
		}
	}

	/**
	 * FileOutputStream opens the file without append, so content must be the full JSON object. A
	 * JSONException from encryption takes the same delete-and-rebuild path as a parse failure;
	 * other failures are only printed.
	 */
	public synchronized void writeByFileNameToSD(Context context, String content) {
		OutputStream stream = null;
		try {
			String encryptTxt = encrypt(content);
			stream = new FileOutputStream(file.getAbsoluteFile());
			stream.write(encryptTxt.getBytes());
		} catch (JSONException e) {
			Log.i(TAG, "json解析失败");
			boolean deleted = deleteFileByDir(file.getAbsolutePath()); 
			if(deleted){
				writeSpDataToSdCard(context);
			}
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			WFCloseUtils.close(stream);
		}
	}
	
	/**
	 * Sp中数据存到sdcard中
	 */
	public synchronized void writeSpDataToSdCard(Context context) {
		// Each non-empty WFASPUtil value costs one full read, decrypt and write of the file; the
		// elapsed milliseconds are logged.
		long startTime = System.currentTimeMillis();
		
		if(!TextUtils.isEmpty(WFASPUtil.getUsername(context))){
			WFAccountSaveUtils.setUsername(context,WFASPUtil.getUsername(context));
		}
		if(!TextUtils.isEmpty(WFASPUtil.getPassword(context))){
			WFAccountSaveUtils.setPassword(context,WFASPUtil.getPassword(context));
		}

		if(!TextUtils.isEmpty(WFASPUtil.getString(context, "account_user_list", ""))){	
			WFAccountSaveUtils.setString(context, "account_user_list",WFASPUtil.getString(context,  "account_user_list", ""));
		}
		
		if(!TextUtils.isEmpty(WFASPUtil.getEmail(context))){	
			WFAccountSaveUtils.setEmail(context,WFASPUtil.getEmail(context));
		}
		
		long endTime = System.currentTimeMillis();
		long resultTime = endTime -startTime;
		WFLogUtil.iT(TAG, "writeSpDataToSdCardTime:" + resultTime);
	}
	
	/**
	 * Creates the wfsdk folder (one level only) and an empty file when they are absent; any
	 * exception yields null.
	 */
	private File checkOrCreateFile() {
		File file;
		try {
			String filePath = "wfsdk";
			String fileName = "sdkAccount.sdk";
			String pathName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + filePath + File.separator; // 文件路径
			File path = new File(pathName);
	
			file = new File(path, fileName);
	
			Log.i(TAG, "file:" + file.getAbsolutePath());
			Log.i(TAG, "file:" + file.getName());
			
			if (!path.exists()) {
				Log.i(TAG, "创建文件夹:" + path.mkdir()); 
				path.mkdir();
			}
	
			if (!file.exists()) {
				Log.i(TAG, "创建文件:" + file.createNewFile());
				file.createNewFile();
			}
		}catch (Exception e) {
			file = null;
		}
		return file;
	}
	
	public Boolean checkFileExist(String fileAbsolutePath){
		File file = new File(fileAbsolutePath);
		return file.exists();
	}

	/**
	 * I/O errors give an empty string. When decryption throws, the undecrypted Base64 text is
	 * returned, and callers then fail to parse it as JSON.
	 */
	public synchronized String readFileByDir() {
	   FileInputStream fis = null;
		String result = "";
		if(file == null) {
			Log.i(TAG, "文件未创建，没有申请到write权限");
		} else {
	        try {
	            if (file.exists()) {
					Log.i(TAG, "文件已创建，file:" + file.getAbsolutePath());
	                fis = new FileInputStream(file);
	                StringBuffer sb = new StringBuffer();
	                byte[] buf = new byte[1024];
	                int len = 0;
	                while ((len = fis.read(buf)) != -1) {
	                    sb.append(new String(buf, 0, len));
	                }
	                result = sb.toString();
	            }
	        } catch (FileNotFoundException e) {
	        } catch (IOException e) {
	        }finally{
	        	WFCloseUtils.close(fis);
	        }
			Log.i(TAG, "result:" + result);
			if(!TextUtils.isEmpty(result)){
				try {
					result = decrypt(result);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.i(TAG, "result length:" + result.length());
		}
		return result;
	}
	
	/**
	 * 解密
	 */
	private String decrypt(String content) throws Exception, UnsupportedEncodingException{	
		byte[] data= Base64.decode(content.getBytes("UTF-8"), Base64.DEFAULT);
		data = WFCryptoTools.des3DecodeECB(data);
		return new String(data, "UTF-8");
	}
	
	/**
	 * 加密数据
	 */
	private String encrypt(String json) throws Exception, UnsupportedEncodingException{	
		// Base64 DEFAULT output wraps lines, so the stored file is plain ASCII; decrypt reverses
		// these steps.
		byte[] encrypted = WFCryptoTools.des3EncodeECB(json.getBytes("UTF-8"));
		return new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF-8");
	}

	/**
	 * Joins the lines with no separators and does no decryption; a missing file or an I/O error
	 * gives an empty string.
	 */
	public String readFileByDir(String fileAbsolutePath) {
		BufferedReader buf = null;
		FileInputStream fileIS = null;
		String result = "";
		File file = new File(fileAbsolutePath);
		String path = file.getAbsolutePath();
		File f = new File(path);
		if(f.exists()) {
			// 获取文件流
			try{
				fileIS = new FileInputStream(path);
				StringBuffer sb = new StringBuffer();
				buf = new BufferedReader(new InputStreamReader(fileIS));
				String readString;
				while((readString = buf.readLine()) != null) {
					sb.append(readString);
				}
				// 将读出来的字符流给result赋值
				result = sb.toString();
	
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally{
				WFCloseUtils.close(buf);
				WFCloseUtils.close(fileIS);
			}
		}
		
		return result;
	}

	/**
	 * Returns true whenever the file existed beforehand, whatever delete() returns.
	 */
	public Boolean deleteFileByDir(String fileAbsolutePath) {
		Boolean result = false;
		File file = new File(fileAbsolutePath);
		String path = file.getAbsolutePath();
		File f = new File(path);
		if(f.exists()) {
			f.delete();
			result = true;
		}
		return result;
	}
}
