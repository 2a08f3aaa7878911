/*
 * Installs the crash handler on application start, passing it the application context.
 */
package com.GaldaTor.application;

import android.app.Application;

public class CrashApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHander.getInstance().Init(getApplicationContext());
	}
}
