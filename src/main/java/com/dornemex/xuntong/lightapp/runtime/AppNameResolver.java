/*
 * Looks up a display name for an app id in the app repository and falls back to the id itself.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.text.TextUtils;

import com.galvonex.room.appcenter.AppEntity;

/**
 * 应用名称获取
 */
public class AppNameResolver {

	/**
	 * 获取应用名称
	 * @param appId
	 */
	public static String resolveAppName(String appId){
		// Null or empty ids return null rather than a name.
		if (TextUtils.isEmpty(appId)){
			return null;
		}
		
		// The id is the default, so an unknown id or an entity with an empty name gives back the
		// id unchanged.
		String appName = appId;
		AppEntity appEntity = com.galvonex.newappcenter.store.AppRepository.findAppById(appId);
		if (appEntity != null){
			String appInfoName = appEntity.getAppName();
			if (!TextUtils.isEmpty(appInfoName))
			{
				appName = appInfoName;
			}
		}
		return appName;
	}
}
