/*
 * Collects device and screen facts for the host game and hands them back as strings or callbacks.
 * getDeviceInfo gathers the device id, network type, build display string and model into one JSON
 * string. getSafeArea asks the notch library for cutout rectangles asynchronously. It turns them
 * into a safe rectangle with calculateSafeArea and sends the JSON through sendCallBack2Unity.
 * joinQQGroup checks that the target package is installed before firing a deep-link intent, and
 * shows a toast on failure. Most methods reach system services through the inherited mActivity.
 */
package com.quanovex.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.quanovex.usdk.sdk.IUsdkCallBack;
import com.quanovex.usdk.sdk.UsdkBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppUtils extends UsdkBase 
{
    @Override
    public void OnCreate(Activity activity, Bundle bundle) 
    {
        super.OnCreate(activity,bundle);

        //屏幕属性打印
        printScreenProperty();
    }
    
    public String getDeviceId()
    {
    	// Looks up the key named by Settings.Secure.ANDROID_ID in the Settings.System table,
    	// through the activity's content resolver. The result can be null when nothing is stored
    	// under that key.
    	return Settings.System.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
    public String getNetworkTypeName() 
    {
		/**
		  * NETWORK_TYPE_UNKNOWN = 0
		  * NETWORK_TYPE_GPRS = 1
		  * NETWORK_TYPE_EDGE = 2
		  * NETWORK_TYPE_UMTS = 3
		  * NETWORK_TYPE_CDMA = 4
		  * NETWORK_TYPE_EVDO_0 = 5
		  * NETWORK_TYPE_EVDO_A = 6
		  * NETWORK_TYPE_1xRTT = 7
		  * NETWORK_TYPE_HSDPA = 8
		  * NETWORK_TYPE_HSUPA = 9
		  * NETWORK_TYPE_HSPA = 10
		  * NETWORK_TYPE_IDEN = 11
		  * NETWORK_TYPE_EVDO_B = 12
		  * NETWORK_TYPE_LTE = 13
		  * NETWORK_TYPE_EHRPD = 14
		  * NETWORK_TYPE_HSPAP = 15
		  * NETWORK_TYPE_GSM = 16
		  * NETWORK_TYPE_TD_SCDMA = 17
		  * NETWORK_TYPE_IWLAN = 18
		  * NETWORK_TYPE_NR = 20
		  */
		ConnectivityManager cm = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The result is "WIFI" for Wi-Fi and the subtype name for mobile data. It is "UNKNOWN"
		// when there is no connectivity service, no active network, or another network type.
		if (cm != null) 
		{
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) 
			{
				int type = networkInfo.getType();
				if (type == ConnectivityManager.TYPE_WIFI) 
				{
					return "WIFI";
				} 
				else if (type == ConnectivityManager.TYPE_MOBILE)
				{
					// For example, an LTE connection reports subtype NETWORK_TYPE_LTE, which the
					// static overload maps to "LTE".
					return getNetworkTypeName(networkInfo.getSubtype());
				}
			}
		}
		return getNetworkTypeName(TelephonyManager.NETWORK_TYPE_UNKNOWN);
	}
    
    public String getSystemVersion()
    {
    	return Build.DISPLAY;
    }
    
    public String getPhoneModel()
    {
    	return Build.MODEL;
    }
    
	public String getDeviceInfo()
	{
		// Because this is a HashMap, key order in the JSON follows hashing, not the put order, so
		// readers must look values up by key.
		Map<String, String> deviceInfo = new HashMap<String, String>();
    	deviceInfo.put("udid", getDeviceId());
    	deviceInfo.put("os", "android");
    	deviceInfo.put("network", getNetworkTypeName());
    	deviceInfo.put("phoneVer", getSystemVersion());
    	deviceInfo.put("phoneMode", getPhoneModel());
		
		JSONObject object = new JSONObject(deviceInfo); 
		String result = object.toString();
		Log.i(TAG, "getDeviceInfo - " + result);
		return result;
	}

   /**
    * Returns false for a null or empty name, and for a package the package manager does not know.
    * GET_UNINSTALLED_PACKAGES also counts a package that was removed but kept its data.
    */
   private boolean checkApkExist( Context context, String packageName )
   {
       if ( packageName == null || packageName.isEmpty() )
           return false;
       
       try 
       {
           context.getPackageManager().getApplicationInfo( packageName, PackageManager.GET_UNINSTALLED_PACKAGES );
           return true;
       }
       catch ( PackageManager.NameNotFoundException e )
       {
           return false;
       }
   }
 
   /**
    * Returns true only when the view intent starts. It returns false after a toast if the package
    * is absent or if starting the activity throws.
    */
   public boolean joinQQGroup( String launcherKey ) 
   {
    	if ( !checkApkExist( mActivity, "com.tencent.mobileqq" ) )
	    {
	        showShortToast("QQ is not install");
	        return false;
	    }

		Intent intent = new Intent();
		// launcherKey is appended unencoded as the value of the final k parameter of the already
		// percent-encoded inner URL, so it must not contain characters such as & or %.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + launcherKey));
		try 
		{
			mActivity.startActivity(intent);
			return true;
		} 
		catch (Exception e)
		{
			showShortToast("QQ version does not support");
		}
        return false;
  }

   public void showShortToast(String msg)
   {
       Toast.makeText( mActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT ).show();
   }

    ////////////////////////////////////////////
	//适配刘海屏
	//统一全面屏幕、缺口屏安全区域适配方案
	///////////////////////////////////////////

	//全面屏-安全区域
	public class SafeAreaInfo
	{
	    public boolean hasNotch;
	    /**
	     * All values are real-screen pixels. x is the left inset, and width and height are the
	     * span left between the left/right and top/bottom insets.
	     */
	    public int x;
	    public int y;
	    public int width;
	    public int height;
	}

	/**
	 * Sorts each cutout rectangle by which half of the real screen it lies in, keeps the deepest
	 * one per edge, then shrinks the full size by those insets. On a 1080x2340 screen, a rectangle
	 * from top 0 to bottom 80 lies wholly above the middle line at 1170. That gives a top inset of
	 * 80, width 1080, height 2260, x 0 and y 0.
	 */
	private SafeAreaInfo calculateSafeArea(INotchScreen.NotchScreenInfo notchScreenInfo )
	{
		int leftSideSafeArea = 0;					 //左边安全区域
		int rightSideSafeArea = 0;				 //右边安全区域
		int topSideSafeArea = 0;					 //顶部安全区域
		int buttomSideSafeArea = 0;				 //底部安全区域

		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		int screenMidWidth = screenWidth / 2;	//屏幕宽度一半(为了对称性)
		int screenMidHeight = screenHeight / 2;	//屏幕高度一半(为了对称性)
		Log.d( TAG, "Screen real width（px）：" + screenWidth);
		Log.d( TAG, "Screen real height（px）：" + screenHeight);
		Log.d( TAG, "Screen real half width（px）：" + screenMidWidth);
		Log.d( TAG, "Screen real half height（px）：" + screenMidHeight);

		//计算顶部、底部、左边、右边最大黑色区域
		for(Rect rect : notchScreenInfo.notchRects)
		{
			//底部最大尺寸
			if( rect.top > screenMidHeight && rect.bottom > screenMidHeight)
			{
				// The vertical tests come first, so a corner cutout wholly in one half of the
				// height counts only as top or bottom. A rectangle crossing both middle lines adds
				// to no inset.
				if(buttomSideSafeArea < (screenHeight - rect.top))
				 buttomSideSafeArea = screenHeight - rect.top;
			}
			//顶部最大尺寸
			else if( rect.top < screenMidHeight && rect.bottom < screenMidHeight )
			{
				if(topSideSafeArea < rect.bottom)
					topSideSafeArea = rect.bottom;
			}
			//左边最大尺寸
			else if(rect.left < screenMidWidth && rect.right < screenMidWidth )
			{
				if(leftSideSafeArea < rect.right)
					leftSideSafeArea = rect.right;
			}
			//右边最大尺寸
			else if( rect.left > screenMidWidth && rect.right > screenMidWidth )
			{
				// The right inset is the distance from the rectangle's left edge to the screen's
				// right edge; for example, left 1000 on a width of 1080 gives 80.
				if(rightSideSafeArea < (screenWidth - rect.left))
					rightSideSafeArea = screenWidth - rect.left;
			}
		}


		Log.d( TAG, "Unsafe Size Top（px）：" + topSideSafeArea);
		Log.d( TAG, "Unsafe Size Bottom（px）：" + buttomSideSafeArea);
		Log.d( TAG, "Unsafe Size Left（px）：" + leftSideSafeArea);
		Log.d( TAG, "Unsafe Size Right（px）：" + rightSideSafeArea);

		// 直接运算安全区域
		SafeAreaInfo info = new SafeAreaInfo();
		// Taken from the rectangle count rather than from the library's own hasNotch flag.
		info.hasNotch = ( notchScreenInfo.notchRects.size() > 0 );
		info.x = leftSideSafeArea;
		// y is the bottom inset, not the top one; the top inset shows only through the reduced
		// height.
		info.y = buttomSideSafeArea;

		info.width = screenWidth - leftSideSafeArea - rightSideSafeArea;
		info.height = screenHeight - topSideSafeArea - buttomSideSafeArea;
		return info;
	}

	 //获取安全区域
	 public void getSafeArea()
	 {
		  // The result arrives later in the callback, not as a return value. When no rectangles
		  // are listed, the JSON is still sent, with hasNotch false and the full real screen size.
		  NotchScreenManager notchScreenTool = NotchScreenManager.getInstance();
		  notchScreenTool.getNotchInfo( mActivity, new INotchScreen.NotchScreenCallback()
		  {
			  @Override
			  public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo )
			  {
				Log.i(TAG,"Is this screen notch? " + notchScreenInfo.hasNotch);
				//刘海
				if (notchScreenInfo.hasNotch)
				{
					for (Rect rect : notchScreenInfo.notchRects)
					  {
						  Log.i(TAG, "Notch screen rect =  " + rect.toShortString());
					  }
				}
				//计算安全区域
				SafeAreaInfo info = calculateSafeArea( notchScreenInfo );
				String jsonSafeAreaStr = JSON.toJSONString(info);
				Log.i(TAG, "Get notch info "+ jsonSafeAreaStr );

				//发给Unity
				sendCallBack2Unity( IUsdkCallBack.UsdkCallBackErrorCode.NotchInfoResult, jsonSafeAreaStr );
			  }

		  });
    }

    ////////////////////////////////////////////////
    //辅助
	///////////////////////////////////////////////
    //打印屏幕信息
	private void printScreenProperty()
	{
		// One DisplayMetrics object is reused, so the app-area values must be read before
		// getRealMetrics overwrites them with the full display size.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = ( WindowManager ) mActivity.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null)
		{
			wm.getDefaultDisplay().getMetrics(displayMetrics);
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;
			float screenDensity = displayMetrics.density;
			int screenDensityDpi = displayMetrics.densityDpi;
			wm.getDefaultDisplay().getRealMetrics(displayMetrics);
			int screenRealWidth = displayMetrics.widthPixels;
			int screenRealHeight = displayMetrics.heightPixels;
			Log.d( TAG, "Screen width（px）：" + screenWidth);
			Log.d( TAG, "Screen height（px）：" + screenHeight);
			Log.d( TAG, "Screen real width（px）：" + screenRealWidth);
			Log.d( TAG, "Screen real height（px）：" + screenRealHeight);
			Log.d( TAG, "Screen density（0.75 / 1.0 / 1.5）：" + screenDensity);
			Log.d( TAG, "Screen density dpi（120 / 160 / 240）：" + screenDensityDpi);
			// Size in dp is pixels divided by density, truncated; for example, 1080 px at density
			// 2.75 logs 392.
			Log.d( TAG, "Screen width（dp）：" + (int)(screenWidth / screenDensity));
			Log.d( TAG, "Screen height（dp）：" + (int)(screenHeight / screenDensity));
		}
	}


    private static String getNetworkTypeName(int subtype) 
    {	
    	 // Any code not listed here maps to "UNKNOWN", just like NETWORK_TYPE_UNKNOWN itself.
    	 switch (subtype) {
    	 	case TelephonyManager.NETWORK_TYPE_UNKNOWN:
    	 		return "UNKNOWN";
             case TelephonyManager.NETWORK_TYPE_1xRTT:
                 return "CDMA - 1xRTT";
             case TelephonyManager.NETWORK_TYPE_CDMA:
                 return "CDMA";
             case TelephonyManager.NETWORK_TYPE_EDGE:
                 return "EDGE";
             case TelephonyManager.NETWORK_TYPE_EVDO_0:
                 return "CDMA - EvDo rev. 0";
             case TelephonyManager.NETWORK_TYPE_EVDO_A:
                 return "CDMA - EvDo rev. A";
             case TelephonyManager.NETWORK_TYPE_EVDO_B:
                 return "CDMA - EvDo rev. B";
             case TelephonyManager.NETWORK_TYPE_GPRS:
                 return "GPRS";
             case TelephonyManager.NETWORK_TYPE_HSDPA:
                 return "HSDPA";
             case TelephonyManager.NETWORK_TYPE_HSPA:
                 return "HSPA";
             case TelephonyManager.NETWORK_TYPE_HSUPA:
                 return "HSUPA";
             case TelephonyManager.NETWORK_TYPE_IDEN:
                 return "iDEN";
             case TelephonyManager.NETWORK_TYPE_LTE:
                 return "LTE";
             case TelephonyManager.NETWORK_TYPE_UMTS:
                 return "UMTS";
             case TelephonyManager.NETWORK_TYPE_EHRPD:
                 return "CDMA - eHRPD";
             case TelephonyManager.NETWORK_TYPE_HSPAP:
                 return "HSPA+";
             case TelephonyManager.NETWORK_TYPE_GSM:
                 return "GSM";
             case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                 return "TD_SCDMA";
             case TelephonyManager.NETWORK_TYPE_IWLAN:
                 return "IWLAN";        
             case TelephonyManager.NETWORK_TYPE_NR:
                 return "NR(New Radio) 5G";
             default:
                 return "UNKNOWN";
         }	
    } 
    
}
