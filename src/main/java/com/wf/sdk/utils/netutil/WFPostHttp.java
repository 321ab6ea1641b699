/*
 * Sends a JSON object as the body of one HTTP POST and returns the response body decoded as UTF-8
 * text. Every exception is logged and swallowed, so the caller gets an empty string instead of an
 * error. Closing the streams and disconnecting always happen in the finally block, whether or not
 * the request succeeded.
 */
package com.wf.sdk.utils.netutil;

import com.wf.sdk.utils.WFLogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WFPostHttp {
	private static  String TAG = WFPostHttp.class.getSimpleName();
	/**
	 * 向指定URL发送POST方法的请求
	 * @param url   发送请求的URL
	 * @param param 请求参数
	 * @return URL所代表远程资源的响应结果
	 */
	public static String sendPost(String url, JSONObject param) {
		PrintWriter out = null;
		BufferedReader in = null;
		HttpURLConnection conn = null;
		BufferedInputStream bis = null;
		// Stays empty if any step throws, so the method returns "" on failure and never returns
		// null.
		String result = "";
		// An error status such as 404 or 500 makes getInputStream throw, which lands in the catch
		// below, so error bodies are never read.
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			conn = (HttpURLConnection) realUrl.openConnection();

			conn.setConnectTimeout(10000);
			// 不使用缓存
			conn.setUseCaches(false);
			// 设置是否允许自动重定向
			conn.setInstanceFollowRedirects(false);
			// 设置通用的请求属性
			conn.setRequestProperty("Accept", "application/json;charset=UTF-8");
			conn.setRequestProperty("Pragma", "no-cache");
			conn.setRequestProperty("Cache-Control", "no-cache");

			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			conn.setRequestMethod("POST"); 

			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// 获取URL的响应
			bis = new BufferedInputStream(conn.getInputStream());
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len = 0;
			// Reads in 1024-byte chunks until read returns -1 at end of stream; all bytes are
			// collected before decoding, so a UTF-8 character split across two chunks still
			// decodes correctly.
			while ((len = bis.read(buf)) != -1) {
				bos.write(buf, 0, len);
				bos.flush();
			}
			bos.close();
			result = bos.toString("utf-8");

			WFLogUtil.iT(TAG,"result:"+result);
		} catch (Exception e) {
			WFLogUtil.iT(TAG,"发送POST请求出现异常！"+e);
			e.printStackTrace();
		}
		//使用finally块来关闭输出流、输入流
		finally{
			try{
				if(out!=null){
					out.close();
				}
				if(in!=null){
					in.close();
				}
				if(bis!=null){
					bis.close();
				}
			}
			catch(IOException ex){
				ex.printStackTrace();
			}
			// Disconnect runs after the streams are closed, so a failed close still releases the
			// connection.
			if(conn!=null){
				conn.disconnect();
			}
		}
		return result;
	}
}
