/*
 * Turns game event calls carrying a JSON role string into QuickGame SDK role submissions and
 * Firebase or AppsFlyer custom events. The create-role, level-up, login and pay hooks each pass
 * their string and an action tag to submitRoleInfo. It parses the JSON, submits a QGRoleInfo, then
 * picks the events to send by tag. logRegister only logs, and apart from OnCreate calling its
 * superclass, the lifecycle hooks only log or do nothing. Every Firebase call goes through the
 * inherited mActivity.
 */
package com.quanovex.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.firebase.HWFirebaseManager;
import com.quanovex.usdk.adapter.AppLogProxyBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogProxy extends AppLogProxyBase 
{
	@Override
	public void applicationOnCreate( Application application )
	{
		Log.i( TAG, "applicationOnCreate AppLog" );
	}
	
	@Override
	public void OnCreate( Activity activity, Bundle bundle)
	{
		super.OnCreate(activity, bundle);
	}

	@Override
	public void OnAttachBaseContext( Context base )
	{
		Log.i( TAG, "OnAttachBaseContext" );
	}
	
	@Override
	public void OnResume()
	{
		
	}

	@Override
	public void OnPause()
	{

	}
	
	@Override
	public void logRegister( String extraInfo )
	{
		Log.i( TAG, "AppLogProxy logRegister" );
	}
	
	@Override
	public void logCreateRole( String extraInfo )
	{
		Log.i( TAG, "AppLogProxy logCreateRole" );
		submitRoleInfo( extraInfo, "create" );
	}
	
	@Override
	public void logRoleLevelUp( String extraInfo )
	{
		Log.i( TAG, "AppLogProxy logRoleLevelUp" );
		submitRoleInfo( extraInfo, "levelUp" );
		
		// This runs after submitRoleInfo returns, so the Firebase Level_Up event is sent even when
		// the JSON fails to parse and no role is submitted.
		QuickGameManager.getInstance().getFirebaseManager(mActivity).logCustomEvent("Level_Up", null);
	}
	
	@Override
	public void logLogin( String extraInfo )
	{
		Log.i( TAG, "AppLogProxy logLogin" );
		submitRoleInfo( extraInfo, "login" );
	}
	
	@Override
	public void logPay( String extraInfo )
	{
		Log.i( TAG, "AppLogProxy logPay" );
		submitRoleInfo( extraInfo, "pay" );
	}

	/**
	 * A missing key becomes an empty string rather than an error. Malformed JSON throws
	 * JSONException, which is caught at the end, so no role is submitted and no event is sent.
	 */
	private void submitRoleInfo( String paramString, String action )
	{
		try 
		{
			Log.i( TAG, "AppLogProxy submitRoleInfo" );
			
			JSONObject jsonObj = new JSONObject(paramString);
			String serverId = jsonObj.optString("serverId", "");
			String serverName = jsonObj.optString("serverName", "");
			String roleId = jsonObj.optString("roleId", "");
			String roleName = jsonObj.optString("roleName", "");
			String roleMoney = jsonObj.optString("roleMoney", "");
			String roleVipLevel = jsonObj.optString("roleVipLevel", "");
			String roleLevel = jsonObj.optString("roleLevel", "");
			String roleCreateTime = jsonObj.optString("roleCreateTime", "");
			String rolePower = jsonObj.optString("rolePower", "");
			String roleGuildName = jsonObj.optString("roleGuildName", "");
			String roleGuildId = jsonObj.optString("roleGuildId", "");
			String roleGuildPosition = jsonObj.optString("roleGuildPosition", "");

			QGRoleInfo role = new QGRoleInfo();
			role.setRoleId(roleId);
			role.setRoleName(roleName);
			role.setRoleLevel(roleLevel);
			role.setServerId(serverId);
			role.setServerName(serverName);
			role.setVipLevel(roleVipLevel);
			QuickGameManager quickGameManager = QuickGameManager.getInstance();
			quickGameManager.submitRoleInfo(role);
			
			HWFirebaseManager appFirebaseManager = QuickGameManager.getInstance().getFirebaseManager(mActivity);
			// An action not listed here still submits the role but sends no event.
			switch (action)
			{
			case "login":
             	appFirebaseManager.logCustomEvent("Login", null);
     			Log.i( TAG, "AppLogProxy 上报Login");
             	break;
             case "pay":
             	// An event is sent only when goodsPrice exactly matches a listed string. "4.99"
             	// gives Purchase_4_99, while "4.990" or an unlisted price sends nothing.
             	String goodsPrice = jsonObj.optString("goodsPrice", "");
             	String[] priceArray = { "0.99", "1.99", "2.99", "4.99", "9.99", "14.99", "19.99", "24.99", "29.99", "99.99" };
             	for (String p : priceArray) 
             	{
	            	if( p.equals( goodsPrice ) )
	            	{
						//上报支付（参数要求转换为匹配格式：Purchase_28_99）
						String payValue = "Purchase_" + p;
						payValue = payValue.replace('.','_');
						appFirebaseManager.logCustomEvent(payValue, null);
						Log.i( TAG, "AppLogProxy 上报支付" + payValue );
						// This break leaves only the for loop; the break after the loop is the one
						// that leaves the switch.
						break;
	            	}
             	}
             	break;
             case "levelUp":
            	 
					// A missing or non-integer roleLevel still sends the AppsFlyer and Firebase
					// Level_Up events, but no level-specific Firebase event.
					int level = 0;
					try
					{
						level = Integer.parseInt(roleLevel);
					}
					catch ( NumberFormatException e )
					{
						e.printStackTrace();
					}
					
					Log.i( TAG, "AppLogProxy 上报升级");

					//上报AppsFlyer
					quickGameManager.appsFlyerEvent("Level_Up", null);

					//上报Firebase
					int levelArray[] = {5, 7, 9, 10, 16, 19, 20, 21, 23, 24, 30, 32, 36, 40, 44, 53, 60 };
					// Level 10 is listed and sends LevelUp_10. Level 11 is not listed, so it sends
					// no level-specific event.
					for (int l: levelArray) 
					{
		            	if( l == level )
		            	{
							// The name is built from the raw roleLevel string, not the parsed
							// number. So "010" parses to 10 and passes the check, but yields
							// LevelUp_010 rather than LevelUp_10.
							String levelValue = "LevelUp_" + roleLevel;
							appFirebaseManager.logCustomEvent(levelValue, null);
							Log.i( TAG, "AppLogProxy 上报升级" + levelValue );
		            		break;
		            	}
					}
					break;
			 case "create":
				appFirebaseManager.logCustomEvent("Register", null);
				Log.i( TAG, "AppLogProxy 上报Register");
				break;
			 default:
				 break;
			}
		}
		catch ( JSONException e ) 
		{
			e.printStackTrace();
		}
	}
}
