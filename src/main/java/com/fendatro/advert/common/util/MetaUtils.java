/*
 * Reads typed values from the app's manifest meta-data bundle, fetching ApplicationInfo with
 * GET_META_DATA afresh on every call. Failures turn into fallback values instead of exceptions,
 * and the fallbacks differ by getter, so callers must know which value means missing for the type
 * they read.
 */
package com.fendatro.advert.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 为使用该仓库的开发者提供获取<meta-data/>配置工具类
 */
public class MetaUtils {

	/**
	 * 获取xml文件中<meta-data/>字段
	 * @param ctx
	 * @param key
	 * @return int value
	 */
	public static int getIntFromMateData(Context ctx,String key){
		// -1 is returned only when the manifest has no meta-data bundle; a missing key gives 0,
		// and any exception also gives 0.
		int value = -1;
		PackageManager pm = ctx.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);

			Bundle metaData = appInfo.metaData;

			if (metaData != null) {
				// A key stored with a non-int type also yields the default 0.
				value = metaData.getInt(key, 0);
			}
		} catch (Exception e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 * 获取xml文件中<meta-data/>字段
	 * @param ctx
	 * @param key
	 * @return long value
	 */
	public static long getLongFromMateData(Context ctx, String key) {
		// Same -1 and 0 rules as getIntFromMateData, read as a long.
		long value = -1;
		PackageManager pm = ctx.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);

			Bundle metaData = appInfo.metaData;

			if (metaData != null) {
				value = metaData.getLong(key, 0);
			}
		} catch (Exception e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 * 获取xml文件中<meta-data/>字段
	 * @param ctx
	 * @param key
	 * @return String value
	 */
	public static String getStringFromMateData(Context ctx, String key) {
		String value = "";
		PackageManager pm = ctx.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);

			Bundle metaData = appInfo.metaData;

			if (metaData != null) {
				// Any stored type is turned into text by concatenation, e.g. the integer 5 gives
				// "5"; a missing bundle, a missing key and any error all give "".
				if(metaData.get(key)==null){
					value = "";
				}else{
					value ="" +  metaData.get(key);
					
					if (TextUtils.isEmpty(value)) {
						value = "";
					}
				
				}
			}
		} catch (Exception e) {
			value = "";
		}
		return value;
	}
	
	/**
	 * Falls back to false when the bundle or the key is missing.
	 */
	public static boolean getBooleanFromMateData(Context ctx, String key) {
		return getBooleanFromMateData(ctx, key, false);
	}
	
	/**
	 * 获取xml文件中<meta-data/>字段
	 * @param ctx
	 * @param key
	 * @param deaultValue 获取失败情况下返回值
	 * @return boolean value
	 */
	public static boolean getBooleanFromMateData(Context ctx, String key,boolean deaultValue) {
		// The caller's default is returned for a missing bundle, a missing key or any exception.
		boolean value = deaultValue;
		PackageManager pm = ctx.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);

			Bundle metaData = appInfo.metaData;

			if (metaData != null) {
				value = metaData.getBoolean(key, deaultValue);
			}
		} catch (Exception e) {
		}
		return value;
	}
	
	/**
	 * Returns the stored object as is, or null when the bundle or key is missing or the lookup
	 * throws.
	 */
	public static Object getObjectFromMateData(Context ctx, String key) {
		PackageManager pm = ctx.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);

			Bundle metaData = appInfo.metaData;

			if (metaData != null) {
				return metaData.get(key);
			}
		} catch (Exception e) {
		}
		return null;
	}
}
