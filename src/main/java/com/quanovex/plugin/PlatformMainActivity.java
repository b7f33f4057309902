/*
 * Adds nothing; onCreate only calls the superclass, so UsdkMainActivity supplies all behavior.
 */
package com.quanovex.plugin;

import android.os.Bundle;

import com.quanovex.usdk.main.UsdkMainActivity;

public class PlatformMainActivity extends UsdkMainActivity 
{
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

}
