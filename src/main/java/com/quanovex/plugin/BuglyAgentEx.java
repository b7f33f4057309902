/*
 * Forwards crash-report settings to the Bugly CrashReport library and posts each library call to
 * the UI thread through the inherited mActivity. Each call passes the context captured in
 * OnAttachBaseContext, so that hook has to run before initCrashReport or any setter.
 * initCrashReport configures the whole strategy at once, while each setter changes one value
 * afterwards.
 */
package com.quanovex.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quanovex.usdk.sdk.UsdkBase;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class BuglyAgentEx extends UsdkBase 
{
	/**
	 * Set only by OnAttachBaseContext, and null until that hook runs.
	 */
	private Context mContext;
	
	@Override
	public void OnCreate(Activity activity, Bundle bundle) 
	{
		super.OnCreate(activity, bundle);
	}
	
	@Override
	protected void OnAttachBaseContext(Context context)
	{
		mContext = context;
	}
	
	//初始化Bugly
	public void initCrashReport(String extraInfo)
	{
		try 
		{
			Log.i(TAG, "Init Crash Report: " + extraInfo);
			JSONObject jsonObject = new JSONObject(extraInfo);
			
			// An absent key comes back as an empty string, which the checks below treat as "keep
			// the library default".
			final String deviceId = jsonObject.optString("DeviceId", "");
			final String deviceModel = jsonObject.optString("DeviceModel", "");
			final String appChannel = jsonObject.optString("Channel", "");
			final String appVersion = jsonObject.optString("AppVersion", "");
			
			// The values are final locals so the Runnable can read them after this method returns.
			// Malformed JSON throws before this point, so nothing is scheduled.
			mActivity.runOnUiThread( new Runnable() 
			{
				@Override
				public void run()
				{
					CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
    				if (!deviceId.equals("")) 
    				{
    					strategy.setDeviceID(deviceId);
    				}
    				if (!deviceModel.equals(""))
    				{
    					strategy.setDeviceModel(deviceModel);
    				}
    				if (!appChannel.equals(""))
    				{
    					strategy.setAppChannel(appChannel);
    				}
    				if (!appVersion.equals(""))
    				{
    					strategy.setAppVersion(appVersion);
    				}
					CrashReport.initCrashReport(mContext, strategy);
				}
			});
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the change to the UI thread and returns at once; the value applies only when the
	 * Runnable runs.
	 */
	public void setDeviceId(final String deviceId) 
	{
		Log.i(TAG, "Set Bugly Device Id: " + deviceId);
		mActivity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				CrashReport.setDeviceId(mContext, deviceId);
			}
		});
	}
	
	public void setDeviceModel(final String deviceModel) 
	{
		Log.i(TAG, "Set Bugly Device Model: " + deviceModel);
		mActivity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				CrashReport.setDeviceModel(mContext, deviceModel);
			}
		});
	}
	
	public void setAppChannel(final String appChannel) 
	{
		Log.i(TAG, "Set Bugly App Channel: " + appChannel);
		mActivity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				CrashReport.setAppChannel(mContext, appChannel);
			}
		});
	}
	
	public void setAppVersion(final String appVersion) 
	{
		Log.i(TAG, "Set Bugly App Version: " + appVersion);
		mActivity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				CrashReport.setAppVersion(mContext, appVersion);
			}
		});
	}
}
