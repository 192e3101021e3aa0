/*
 * Loads an optional third-party ad class by reflection and, when it is present, shows its ad while
 * forwarding the results to the SDK's own DouyinAdvertListener. init must run first to look up the
 * class; show then fetches its singleton through a static getInstance, wraps the caller's listener
 * in a dynamic proxy implementing the third-party listener interface, and passes it to showAdvert.
 * Every reflection failure is only logged, so a missing library makes show do nothing.
 */
package com.fendatro.sdk.utils;

import android.app.Activity;
import android.app.Application;

import com.fendatro.sdk.log.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 *
 * 反射调用抖音广告控件
 */
public class DouyinAdvertInvokeUtils {

    /**
     * Null until init finds the class; while null, show returns at once without calling any
     * listener method.
     */
    static Class<?> tsdkClass;


    public static void init(Application application){
        if(tsdkClass==null){
            try{
                // On failure the field stays null, so a later init call tries the lookup again.
                tsdkClass = Class.forName("com.fendatro.third.Tsdk");
            }catch (Exception e){
                Log.i(e.getMessage() +"\n此为反射抖音广告控件,反射失败属于逻辑业务,无需关注");
            }
        }

    }

    public static void show(Activity activity, final DouyinAdvertListener douyinAdvertListener){
        if(tsdkClass!=null){
            Method getInstance = null;
            Object tsdk = null;
            try{
                getInstance = tsdkClass.getMethod("getInstance");
                // getInstance is static, so it is invoked with a null receiver.
                tsdk = getInstance.invoke(null);
            }catch (Exception e){
                Log.i(e.getMessage() +"\n此为反射展示广告控件,反射失败属于逻辑业务,无需关注");
            }
            if(tsdk==null){
                Log.i("tsdk控件未初始化");
                return;
            }

            try{
                Class<?> wziface = Class.forName("com.fendatro.third.DouyinAdvertListener");
                Method showAdvert = tsdkClass.getMethod("showAdvert",  Activity.class ,wziface);
                // The proxy is created with the activity's class loader and routes each call on
                // the third-party interface to the matching method of the caller's listener by
                // method name.
                Object callbackObject = Proxy.newProxyInstance(activity.getClass().getClassLoader(), new Class[] { wziface }, new InvocationHandler()
                {
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable
                    {
                        if (method != null)
                        {
                            if ("onShowSuccess".equals(method.getName()))
                            {
                                douyinAdvertListener.onShowSuccess();
                            }
                            else if (("onVideoReward".equals(method.getName())) && (args != null))
                            {
                                boolean hasReward = ((Boolean)args[0]).booleanValue();
                                douyinAdvertListener.onRreward(hasReward);
                            }
                            else
                            {
                                // Every other method is treated as an error callback whose first
                                // two arguments are an Integer code and a String message.
                                int code = ((Integer)args[0]).intValue();
                                String msg = (String)args[1];
                                douyinAdvertListener.onShowError(code, msg);
                            }
                        }
                        return null;
                    }
                });
                // If this or any lookup above throws, the failure is only logged and the caller's
                // listener receives no callback.
                showAdvert.invoke(tsdk,activity,callbackObject);
            }catch (Exception e){
                Log.i(e.getMessage() +"\n此为反射广告控件,反射失败属于逻辑业务,无需关注");
            }
        }
    }




    public interface DouyinAdvertListener
    {
        void onShowError(int code, String msg);

        void onShowSuccess();

        /**
         * @param hasReward true 用户可以获得广告奖励  false 没有获得
         */
        void onRreward(boolean hasReward);
    }
}
