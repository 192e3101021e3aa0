/*
 * Full-screen dialog base class. A subclass gives a layout name and a view-setup hook.
 * onCreateView resolves and inflates that layout, clears the window background, drops the title
 * and hands the view to initView. onStart sizes the window from the activity's display: in
 * landscape it spans the full width and the height less the status bar, and in portrait it fills
 * the parent and copies the activity's fullscreen flag. show and dismiss check whether the
 * fragment manager has already saved state and, if so, switch to state-loss-tolerant calls.
 * onInflateFinishReport reports action codes to LogReportUtils once the dialog is laid out and
 * visible.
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
import android.view.WindowManager;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.utils.RUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public abstract class BaseDialogFullScreenFragment extends DialogFragment {
    /**
     * Returns a layout resource name, not an id; onCreateView resolves it against mContext through
     * RUtils.addRInfo.
     */
    public abstract String getLayoutId();

    /**
     * Called from onCreateView after inflation and before the view is returned, so subclasses look
     * up child views and attach listeners here.
     */
    public abstract void initView(View view);

    /**
     * Set in onAttach and null before it; onCreateView, onStart and the navigation bar helpers all
     * read it, so they depend on attach having happened.
     */
    public Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Factor applied to the screen width in the landscape layout; at 1 the window spans the whole
     * width.
     */
    protected static final float ALPHA = 1f;



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View view = inflater.inflate(RUtils.addRInfo(mContext, "layout", getLayoutId()), container);

        // A ColorDrawable with value 0 is fully transparent, so only the inflated layout's own
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));

        // Window features must be requested before the dialog gets its content, so the title is
        // removed here, ahead of DialogFragment setting the content view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        initView(view);
        return view;
    }

    /**
     * Scales by the system display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel; for example 25dp at density 1.5 gives 37.5 + 0.5 = 38.
     */
    public static int dp2px(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Metrics come from the host activity's display, so width greater than height is treated
        // as landscape.
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);

        if (null != getDialog() && null != getDialog().getWindow()) {
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                // The status bar height comes from the platform dimen resource; when that is not
                // found (id 0), 25dp converted by dp2px is used.
                int resId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = 0;
                if (resId > 0) {
                    statusBarHeight = getActivity().getResources().getDimensionPixelOffset(resId);
                } else {
                    statusBarHeight = dp2px(25f);
                }
                // For example, a 1920x1080 landscape screen with a 63px status bar gives a
                // 1920x1017 window.
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * ALPHA),
                        dmDisplayMetrics.heightPixels - statusBarHeight);
            } else {
                getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                // If the host activity hides its status bar, the dialog window sets the same flag
                // so the bar stays hidden while the dialog is shown.
                if (isStatusBarHidden(mContext)) {
                    getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }
    }

    /**
     * 判断状态栏是否显示
     *
     * @param context
     * @return <p>
     * true: 状态栏未显示,全屏显示
     * </p>
     */
    public static boolean isStatusBarHidden(Activity context) {
        // Tests only the FLAG_FULLSCREEN bit of the activity window's flags; other flags and
        // system UI visibility settings do not affect the result.
        Window myWindow = context.getWindow();
        WindowManager.LayoutParams params = myWindow.getAttributes();
        return (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;


    }

    /**
     * Returns the platform navigation_bar_height dimen in pixels when hasNavBar is true; returns 0
     * when there is no nav bar or the dimen is not found.
     */
    private int getNavigationBarHeight() {
        int result = 0;
        if (hasNavBar()) {
            Resources res = mContext.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // 获取NavigationBar的高度
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * The platform config_showNavigationBar boolean gives the default. The qemu.hw.mainkeys
     * property overrides it: "1" forces false, "0" forces true, and any other value or null keeps
     * the default. If that config resource does not exist, a nav bar is assumed whenever the
     * device has no permanent menu key.
     */
    private boolean hasNavBar() {
        Resources res = mContext.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(mContext).hasPermanentMenuKey();
        }
    }

    /**
     * Calls the hidden SystemProperties.get through reflection, and only on KitKat and later. Any
     * Throwable is swallowed and null is returned, which hasNavBar treats as no override.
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

    /**
     * Attaches a listener to the view's tree observer that reports every given action once the
     * dialog is visible after a layout pass.
     */
    protected void onInflateFinishReport(View view, String... action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new onInflateListener(view, action));
    }

    /**
     * Same as above, but each report also carries the extension JSON object.
     */
    protected void onInflateFinishReport(View view, JSONObject extension, String... action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new onInflateListener(view, extension, action));
    }

    /**
     * Runs on every global layout pass and does nothing until the fragment is visible. From Jelly
     * Bean on, it reports and then removes itself. Below that, it stays registered, so isReport
     * keeps it from reporting a second time.
     */
    private class onInflateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        View mView;
        String[] mActions;
        JSONObject mExtension;
        boolean isReport;

        public onInflateListener(View view, String... action) {
            this.mView = view;
            this.mActions = action;
        }

        public onInflateListener(View view, JSONObject extension, String... action) {
            this.mView = view;
            this.mActions = action;
            mExtension = extension;
        }

        @Override
        public void onGlobalLayout() {
            if (isVisible()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    for (String action : mActions) {
                        if (mExtension != null)
                            LogReportUtils.getDefault().onReportInterval(action, mExtension);
                        else
                            LogReportUtils.getDefault().onReportInterval(action);
                    }

                    // mView is null-checked here, but the loops above read mActions without a
                    // check.
                    if (mView != null)
                        mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    if (!isReport) {
                        for (String action : mActions) {
                            if (mExtension != null)
                                LogReportUtils.getDefault().onReportInterval(action, mExtension);
                            else
                                LogReportUtils.getDefault().onReportInterval(action);
                        }
                    }
                }
                // Set after the first visible pass; only the pre-Jelly Bean branch reads it.
                isReport = true;
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (isStateSaved(manager)) {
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
     * Defaults to true, so a null manager or a failed reflective read leads callers to the
     * state-loss-tolerant path. On Android O and later it uses the public isStateSaved. Earlier
     * versions read the mStateSaved field declared on the manager's concrete class; if that class
     * does not declare the field, the default stands.
     */
    private boolean isStateSaved(FragmentManager fragmentManager) {
        boolean stateSaved = true;
        if (fragmentManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0版本以上
                stateSaved = fragmentManager.isStateSaved();
            } else {
                try {
                    Field field = fragmentManager.getClass().getDeclaredField("mStateSaved");
                    field.setAccessible(true);
                    stateSaved = field.getBoolean(fragmentManager);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return stateSaved;
    }
}
