/*
 * Catches uncaught exceptions for every thread. Init makes the shared instance the default handler
 * and keeps whichever handler was there before. On a crash it may post the exception message to
 * handerUrl before handing the crash to that earlier handler. handerUrl is static and is set only
 * through InitDirct, so calling Init alone installs the handler without any reporting.
 */
package com.GaldaTor.application;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CrashHander implements Thread.UncaughtExceptionHandler {

	 Context mContext;
	 static CrashHander INSTANCE;
	 static String handerUrl;
	 Thread.UncaughtExceptionHandler mDefaultHandler;
	 
	 /*
	  * url可以为空
	  */
	 public static void InitDirct(final Activity activity,String url)
	 {
		 handerUrl=url;
		 CrashHander.getInstance().Init(activity.getApplicationContext());
	 }
	 
	 public static CrashHander getInstance(){
		 if(INSTANCE==null)
			 INSTANCE=new CrashHander();
		 return INSTANCE;
	 }
	 
	public void Init(Context context) {
		mContext = context;
		// Skips saving the current handler when it is already this instance, so calling Init twice
		// never makes the handler chain to itself.
		if(Thread.getDefaultUncaughtExceptionHandler()!=this)
			mDefaultHandler=Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, final Throwable ex) {
		// Reporting needs both an exception and a non-empty URL; otherwise only the earlier
		// handler runs.
		if(ex!=null&&handerUrl!=null&&!handerUrl.equals("")){
			final String msg=ex.getLocalizedMessage();
			Thread report=new Thread(){
				@Override
				public void run() {
					try {
						HttpPost appPost=new HttpPost(handerUrl);
						
						List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
						// Sends a UTF-8 form body with a fixed server value of 1 and the exception
						// message as info.
						params.add(new BasicNameValuePair("server","1"));
						params.add(new BasicNameValuePair("info",msg));
						appPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					
						new DefaultHttpClient().execute(appPost);
					} catch (Exception e) {
						// 不需要做任何处理
					}
				}
			};
			report.start();
			try {
				// Waits at most 5000 ms for the post, so a hung network cannot keep the crash from
				// being passed on; an interruption just ends the wait.
				report.join(5000);
			} catch (InterruptedException e) {
			}
		}
		// Passes the crash to the handler saved by Init; when none was saved, nothing further runs
		// here.
		if(mDefaultHandler!=null)
			mDefaultHandler.uncaughtException(thread, ex);
	}

}
