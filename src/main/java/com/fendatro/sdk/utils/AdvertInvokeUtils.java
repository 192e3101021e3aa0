/*
 * Loads an optional advertising class by name at runtime and calls it through reflection, so this
 * code runs whether or not that class is present. init must run first: it stores the loaded class
 * in a static field that show checks. show wraps the caller's callback in a dynamic proxy that
 * implements the plugin's own callback interface.
 */
package com.fendatro.sdk.utils;

import android.app.Activity;
import android.app.Application;

import com.fendatro.sdk.log.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 反射调用广告插件
 */
public class AdvertInvokeUtils {

    /**
     * Set once the class lookup in init succeeds, even if the later initialize call fails; while
     * null, show does nothing.
     */
    static Class<?> wzadwordsClass;

    public static void init(Application application){
        // Once the class has been found, later calls do nothing; after a failed lookup, the next
        // call tries again.
        if(wzadwordsClass==null){
            try{
                wzadwordsClass = Class.forName("com.fendatro.media.WzAdwords");
                Method initialize = wzadwordsClass.getMethod("initialize", Application.class);
                // initialize is static, so the receiver passed is null.
                initialize.invoke(null,application);
            }catch (Exception e){
                // Every reflection failure is only logged at info level, and callers get no
                // exception.
                Log.i(e.getMessage() +"\n此为反射初始化广告控件,反射失败属于逻辑业务,无需关注");
            }
        }



    }

    public static void show(Activity activity, final IWzAdwardCallback iWzAdwardCallback){
        if(wzadwordsClass!=null){
            Method getInstance = null;
            Object wzadwords = null;
            try{
                getInstance = wzadwordsClass.getMethod("getInstance");
                wzadwords = getInstance.invoke(null);
            }catch (Exception e){
                Log.i(e.getMessage() +"\n此为反射展示广告控件,反射失败属于逻辑业务,无需关注");
            }
            // A failed getInstance lookup and a null instance both end here with a log and an
            // early return.
            if(wzadwords==null){
                Log.i("广告控件未初始化");
                return;
            }

            try{
                Class<?> wziface = Class.forName("com.fendatro.media.IWzAdwardCallback");
                Method showAdwards = wzadwordsClass.getMethod("showAdwards",  Activity.class ,wziface);
                // The proxy uses the activity's class loader and maps each plugin callback onto
                // iWzAdwardCallback by method name.
                Object callbackObject = Proxy.newProxyInstance(activity.getClass().getClassLoader(), new Class[] { wziface }, new InvocationHandler()
                {
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable
                    {
                        if (method != null)
                        {
                            if ("onShowSuccess".equals(method.getName()))
                            {
                                iWzAdwardCallback.onShowSuccess();
                            }
                            else if (("onRreward".equals(method.getName())) && (args != null))
                            {
                                // The first argument is unboxed from Boolean into the reward flag.
                                boolean hasReward = ((Boolean)args[0]).booleanValue();
                                iWzAdwardCallback.onRreward(hasReward);
                            }
                            else
                            {
                                // Any other method name is treated as the error callback, reading
                                // an Integer code and a String message from the first two
                                // arguments.
                                int code = ((Integer)args[0]).intValue();
                                String msg = (String)args[1];
                                iWzAdwardCallback.onShowError(code, msg);
                            }
                        }
                        return null;
                    }
                });
                showAdwards.invoke(wzadwords,activity,callbackObject);
            }catch (Exception e){
                Log.i(e.getMessage() +"\n此为反射广告控件,反射失败属于逻辑业务,无需关注");
            }
        }
    }




    /**
     * Caller-facing callback; show maps the plugin's calls onto these methods by name.
     */
    public interface IWzAdwardCallback
    {
        void onShowError(int code, String msg);

        void onShowSuccess();

        /**
         * @param hasReward true 用户可以获得广告奖励  false 没有获得
         */
        void onRreward(boolean hasReward);
    }
}
