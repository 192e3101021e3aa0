/*
 * Shows a reusable confirm dialog with a title, a content text and left and right text buttons,
 * sized in onStart from the screen's shorter side. Callers get the shared instance from
 * getDefault, chain the setters to store texts, listeners and the one-button flag in fields, then
 * call show. initView copies those fields onto the views when the view is built, so values must be
 * set before show to take effect. The shared instance lives until onDestroy clears it, and
 * settings stored on it carry over to any later caller until then.
 */
package com.fendatro.sdk.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.fendatro.sdk.utils.RUtils;

public class CommomDialog extends BaseCustomDialogFragment {
    /**
     * Shared instance handed out by getDefault; onDestroy clears it only while it still points at
     * this object.
     */
    private static CommomDialog defaultInstance;
    private TextView fendatro_tv_dialog_title;
    private TextView fendatro_tv_dialog_content;
    private TextView fendatro_tv_dialog_lift;
    private TextView fendatro_tv_dialog_right;
    private View.OnClickListener  rightClickListener;
    private View.OnClickListener liftClickListener;
    private View.OnClickListener fendatro_Click_titleListern;
    private boolean isShowOneBtn = false; //默认同时展示两个按钮
    private String liftBtnStr = "取消";
    private String rightBtnStr = "确定";
    private String title;
    private String content;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // 如果是横向，则宽度设置为屏幕高度的80%，高度设置为70%
        if (dm.widthPixels > dm.heightPixels) {
            // Both sides come from the shorter screen edge: a 1920x1080 landscape screen gives
            // 864x756, and a 1080x1920 portrait screen gives the same 864x756.
            getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8),
                    (int) (dm.heightPixels * 0.7));
        } else {
            // 如果是竖向，则宽度设置为屏幕宽度的80%，高度设置为70%
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8),
                    (int) (dm.widthPixels * 0.7));
        }
    }

    /**
     * Creates the instance lazily and checks again inside the class lock, so concurrent first
     * calls build only one object.
     */
    public static CommomDialog getDefault(){
        if (defaultInstance == null) {
            synchronized (CommomDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new CommomDialog();
                }
            }
        }
        return defaultInstance;
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        //已在显示时不重复添加
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    /**
     * Once the field is cleared, the next getDefault call builds a fresh dialog with the button
     * texts "取消" and "确定", no title or content, and no listeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //不再持有已关闭的对话框和它的Activity，下次取到新的实例
        if (defaultInstance == this) {
            defaultInstance = null;
        }
    }

    public CommomDialog setDiaCancelable(boolean bool){
        super.setCancelable(bool);
        return this;
    }

    /**
     * 是否展示一个按钮 默认同时展示两个按钮
     */
    public CommomDialog setShowOneBtn(boolean isShowOneBtn) {
        this.isShowOneBtn = isShowOneBtn;
        return this;
    }

    /**
     * 设置标题
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * A null listener makes initView fall back to a handler that only dismisses.
     */
    public CommomDialog setLiftClickListener(View.OnClickListener liftClickListener) {
        this.liftClickListener = liftClickListener;
        return this;
    }

    /**
     * 设置左边按钮文字
     */
    public CommomDialog setLiftText(String liftText) {
        this.liftBtnStr = liftText;
        return this;
    }

    /**
     * 设置右边按钮文字
     */
    public CommomDialog setRightText(String rightText) {
        this.rightBtnStr = rightText;
        return this;
    }

    public CommomDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    /**
     * Returned as the layout name; initView looks up four TextView ids by name, and each of them
     * must exist in this layout.
     */
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_commom";
    }

    public CommomDialog setClickTitleListern(View.OnClickListener fendatro_Click_titleListern) {
        this.fendatro_Click_titleListern = fendatro_Click_titleListern;
        return this;
    }

    /**
     * Each view id is resolved by name through RUtils before findViewById, and the stored fields
     * are then applied to the found views.
     */
    @Override
    public void initView(View view) {
        fendatro_tv_dialog_title = (TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_tv_dialog_title"));
        // An empty or null title leaves whatever text the layout defines, while content below is
        // set without this check.
        if(!TextUtils.isEmpty(title)){
            fendatro_tv_dialog_title.setText(title);
        }
        if(fendatro_Click_titleListern != null){
            fendatro_tv_dialog_title.setOnClickListener(fendatro_Click_titleListern);
        }
        fendatro_tv_dialog_content = (TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_tv_dialog_content"));
        fendatro_tv_dialog_content.setText(content);
        fendatro_tv_dialog_lift = (TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_tv_dialog_lift"));
        fendatro_tv_dialog_lift.setText(liftBtnStr);
        // With no caller listener the left button just dismisses, so the dialog can always be
        // closed from it.
        if (liftClickListener != null) {
            fendatro_tv_dialog_lift.setOnClickListener(liftClickListener);
        } else {
            fendatro_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        fendatro_tv_dialog_right = (TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_tv_dialog_right"));
        fendatro_tv_dialog_right.setText(rightBtnStr);
        if (rightClickListener != null) {
            fendatro_tv_dialog_right.setOnClickListener(rightClickListener);
        } else {
            fendatro_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // One-button mode removes only the right button, and the left button keeps its text and
        // listener; GONE also frees the space the right button took in the layout.
        if (isShowOneBtn) {
            fendatro_tv_dialog_right.setVisibility(View.GONE);
        }
    }
}
