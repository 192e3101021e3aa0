/*
 * Base for dialog fragments whose layout is chosen by name: onAttach keeps the activity,
 * onCreateView inflates that layout through RUtils, styles the window and passes the view to
 * initView, and onStart then sizes the window from the screen metrics. Subclasses supply the
 * layout name and bind their views.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.RUtils;

public abstract class BaseCustomDialogFragment extends DialogFragment {
  protected static final float ALPHA = 1.0f;
  public Activity mContext;

  /**
   * Returns a layout name, not an int id; onCreateView resolves it with the type "layout".
   */
  public abstract String getLayoutId();

  public abstract void initView(View view);

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // onCreateView passes mContext to RUtils for the layout lookup.
    mContext = activity;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    Window window = getDialog().getWindow();
    View view =
        inflater.inflate(RUtils.addRInfo(mContext, "layout", getLayoutId()), container);

    //设置透明背景
    boolean isTransparent = CommonUtils.getBooleanFromMateData(getActivity(), "FENDATRO_COMMONDIALOG_TRANSPARENT", true);
    if(isTransparent) {
      // Color 0 is fully transparent ARGB. The flag is true unless the configured value says
      // otherwise.
      window.setBackgroundDrawable(new ColorDrawable(0));
    }
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    //去掉标题
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.gravity = Gravity.CENTER;
    lp.width = lp.height;
    window.setAttributes(lp);

    initView(view);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();

    DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
    //可以设置width 和height
    if(dmDisplayMetrics.widthPixels  > dmDisplayMetrics.heightPixels){ //横屏
      getDialog().getWindow().setLayout((int) ((dmDisplayMetrics.widthPixels) * (0.4)),
              (int) (((dmDisplayMetrics.heightPixels) * (0.4))));
    }else{
      getDialog().getWindow().setLayout((int) ((dmDisplayMetrics.widthPixels) * (0.7)),
              (int) (((dmDisplayMetrics.heightPixels) * (0.225))));
    }

  }
}
