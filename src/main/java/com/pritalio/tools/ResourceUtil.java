/*
 * Looks up app resources by name or id through one Context held in a static field.
 */
package com.pritalio.tools;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

public class ResourceUtil {
	/**
	 * Every method reads this field, so init must run first; until then each call throws
	 * NullPointerException.
	 */
	private static Context context;
	
	public static void init(Context context){
		ResourceUtil.context = context;
	}
	
	public static String getString(int id){
		return context.getResources().getString(id);
	}
	
	/**
	 * getIdentifier gives 0 for an unknown name, and getString(0) then throws. The error is
	 * caught, so an unknown name yields "".
	 */
	public static String getString(String name){
		try{
			return context.getResources().getString(getResourcesIdByName("string", name));
		}catch(Exception e){
			Log.w("pritalio", "String is not find:" + name);
			return "";
		}
	}
	
	public static int getResourcesIdByName(String defType, String resourcesName) {
		int resourcesId = context.getResources().getIdentifier(resourcesName, defType, context.getPackageName());
		
		if(resourcesId == 0)
			Log.e("pritalio", "资源文件读取不到！resourcesName:" + resourcesName);
		
		return resourcesId;
	}
	
	/**
	 * The pixel result is truncated, not rounded: at density 1.5, 3dp is 4.5px and gives 4.
	 */
	public static int dp2Px(int dpValue) 
    { 
		return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics() );
    }
	
	
	
	/**
	 * Returns 0 when the integer resource is missing, the same as a real value of 0.
	 */
	public static int findIntegerByName(String resourcesName){
		int value = 0;
		
		try{
			value = context.getResources().getInteger(getResourcesIdByName("integer", resourcesName));
		}catch(Exception e){
			Log.e("pritalio", "resourcesName:" + resourcesName);
		}
		
		return value;
	}
	
	
	/**
	 * Returns 0 when no string resource has this name.
	 */
	public static int findStringIdByName(String resourcesName) {
		return getResourcesIdByName("string", resourcesName);
	}
	
	
	/**
	 * Behaves like getString(String) but logs a failure at error level instead of warning.
	 */
	public static String findStringByName(String resourcesName) {
		String value = "";
		
		try{
			value = context.getResources().getString(getResourcesIdByName("string", resourcesName));
		}catch(Exception e){
			Log.e("pritalio", "resourcesName:" + resourcesName);
		}
		
		return value;
	}
}
