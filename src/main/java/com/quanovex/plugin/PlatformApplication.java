/*
 * Adds nothing; all application behavior is inherited from UsdkApplication.
 */
package com.quanovex.plugin;

import com.quanovex.usdk.main.UsdkApplication;

public class PlatformApplication extends UsdkApplication 
{

}
