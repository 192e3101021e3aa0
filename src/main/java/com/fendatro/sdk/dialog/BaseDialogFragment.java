/*
 * Base for the SDK's dialogs. A subclass supplies a layout resource name and an initView hook, and
 * onCreateView resolves the name through RUtils, inflates it, clears the window background and
 * title, then calls initView. onStart sizes the window from the shorter screen side. show and
 * dismiss switch to state-loss-tolerant transactions when the FragmentManager has already saved
 * its state. onInflateFinishReport attaches a layout listener that reports action names through
 * LogReportUtils once the dialog is visible.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.utils.RUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public abstract class BaseDialogFragment extends DialogFragment {
    protected static final float ALPHA = 1.0f;
    /**
     * Assigned in onAttach; onCreateView and onStart read it, so both rely on the fragment already
     * being attached.
     */
    public Activity mContext;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The layout is looked up by name at runtime through RUtils rather than through a
        // generated R constant.
        View view = inflater.inflate(RUtils.addRInfo(mContext, "layout", getLayoutId()), container);

        // Color 0 is fully transparent, so only the inflated layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        //去掉标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);

        //可以设置width 和height
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                // Both branches size from the shorter side, so the dialog keeps one size in either
                // orientation. Example 1920x1080 landscape: 1080*0.8 = 864 wide, 1080*0.85 = 918
                // tall; 1080x1920 portrait gives the same 864x918.
                if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) { //横屏
                    getDialog().getWindow().setLayout((int) ((dmDisplayMetrics.heightPixels) * (0.8)),
                            (int) (((dmDisplayMetrics.heightPixels) * (0.85))));
                } else {
                    getDialog().getWindow().setLayout((int) ((dmDisplayMetrics.widthPixels) * (0.8)),
                            (int) (((dmDisplayMetrics.widthPixels) * (0.85))));
                }
            }


        }
    }


    /**
     * Returns 0 when there is no navigation bar or the system dimen resource is not found.
     */
    private int getNavigationBarHeight() {
        int result = 0;
        if (hasNavBar()) {
            Resources res = mContext.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Starts from the system bool config_showNavigationBar; an override of "1" forces false and
     * "0" forces true. Without that resource it assumes a bar when there is no permanent menu key.
     */
    private boolean hasNavBar() {
        Resources res = mContext.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            ViewConfiguration config = ViewConfiguration.get(mContext);
            return !config.hasPermanentMenuKey();
        }
    }

    /**
     * Reads the qemu.hw.mainkeys system property by reflection on KITKAT and later; any failure,
     * or an older version, yields null, which means no override.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    protected void onInflateFinishReport(View view, String... action) {

        view.getViewTreeObserver().addOnGlobalLayoutListener(new onInflateListener(view, action));
    }

    protected void onInflateFinishReport(View view, JSONObject json, String... action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new onInflateListener(view, json, action));
    }


    /**
     * On each layout pass while the fragment is visible, it reports every action, attaching
     * mExtension when present. On JELLY_BEAN and later it unregisters itself after the first
     * report. Below that it stays registered and isReport stops repeated reports.
     */
    private class onInflateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        View mView;

        String[] mActions;
        JSONObject mExtension;

        boolean isReport;

        public onInflateListener(View view, String... action) {
            mView = view;
            mActions = action;
        }

        public onInflateListener(View view, JSONObject json, String... action) {
            mView = view;
            mActions = action;
            mExtension = json;
        }

        @Override
        public void onGlobalLayout() {
            if (isVisible()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    for (String action : mActions) {
                        if (mExtension != null) {
                            LogReportUtils.getDefault().onReportInterval(action, mExtension);
                        } else {
                            LogReportUtils.getDefault().onReportInterval(action);
                        }
                    }
                    if (mView != null) {
                        mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } else if (!isReport) {
                    for (String action : mActions) {
                        if (mExtension != null) {
                            LogReportUtils.getDefault().onReportInterval(action, mExtension);
                        } else {
                            LogReportUtils.getDefault().onReportInterval(action);
                        }
                    }
                }
                // Only set on a visible pass, so layouts done before the dialog becomes visible
                // report nothing.
                isReport = true;
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Once state is saved, super.show would throw, so the fragment is added with
            // commitAllowingStateLoss instead. Any exception is printed and swallowed, so a failed
            // show gives no signal to the caller.
            if (isStateSaved(manager)) {
                //如果当前状态已保存，那么使用此方法，在onStart前调用会报错。
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            } else {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Same choice as show: after state is saved it falls back to dismissAllowingStateLoss,
            // and exceptions are swallowed.
            if (isStateSaved(getFragmentManager())) {
                super.dismissAllowingStateLoss();
            } else {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前状态是否已保存，即状态不一致
     */
    private boolean isStateSaved(FragmentManager fragmentManager) {
        // Defaults to true, so a null manager, a missing mStateSaved field or a denied access all
        // push callers onto the state-loss path. API 26 and later use the public method instead of
        // reflection.
        boolean stateSaved = true;
        if (fragmentManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return fragmentManager.isStateSaved();
            }
            try { //这里需要反射判断mStateSaved的值
                Field field = fragmentManager.getClass().getDeclaredField("mStateSaved");//不能使用isStateSaved方法，是因为isStateSaved方法在SDK 26才有的
                field.setAccessible(true);
                stateSaved = field.getBoolean(fragmentManager);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return stateSaved;
    }
}
