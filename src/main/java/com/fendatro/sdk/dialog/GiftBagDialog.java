/*
 * Full-screen dialog whose two radio tabs switch between two child fragments, GiftBagFragment and
 * NumberCaseFrgment, stacked in one content frame. onCreate creates and adds both, or after
 * recreation finds the restored ones by tag. initView wires the views and checks the gift tab, and
 * each tab change hides one child and shows the other. The close and back icons both dismiss the
 * dialog. Channel ids other than "1" and "68" get flat colors, set in code, for the title and
 * tabs.
 */
package com.fendatro.sdk.dialog;

import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

/**
 * @Description: <礼包中心>
 */

public class GiftBagDialog extends BaseDialogFullScreenFragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {
    private RadioGroup fendatro_rg_select_gift;
    private RadioButton fendatro_rb_select_gift,fendatro_rb_select_case_number;
    private FrameLayout fendatro_fl_gift_content;

    /**
     * Both children stay in the frame and the tabs only change their visibility, so each keeps its
     * state while hidden.
     */
    private NumberCaseFrgment numberCaseFrgment;
    private GiftBagFragment giftBagFragment;

    private TextView fendatro_tv_top_title;

    private ImageView fendatro_iv_close_dia;
    private ImageView fendatro_iv_back_dia;
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_gift_bag";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View rootView) {

        fendatro_rg_select_gift = (RadioGroup) rootView.findViewById(RUtils.addRInfo("id", "fendatro_rg_select_gift"));
        fendatro_rg_select_gift.setOnCheckedChangeListener(this);
        fendatro_rb_select_gift = (RadioButton) rootView.findViewById(RUtils.addRInfo("id", "fendatro_rb_select_gift"));
        fendatro_rb_select_case_number = (RadioButton) rootView.findViewById(RUtils.addRInfo("id", "fendatro_rb_select_case_number"));

        // If the gift tab was not already checked, this fires onCheckedChanged. It must stay after
        // both radio buttons are looked up, because that callback reads both.
        fendatro_rb_select_gift.setChecked(true);
        fendatro_iv_close_dia = (ImageView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);

        fendatro_fl_gift_content = (FrameLayout) rootView.findViewById(RUtils.addRInfo("id", "fendatro_fl_gift_content"));

        fendatro_tv_top_title=(TextView)rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        // Channels "1" and "68" keep the layout's title background. All others have it cleared and
        // replaced by 0xff3389ec, the color the tab handler also uses.
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            fendatro_tv_top_title.setBackground(null);
            fendatro_tv_top_title.setBackgroundColor(0xff3389ec);
        }
        // Reports with code "410" through the inherited onInflateFinishReport once the views are
        // wired.
        onInflateFinishReport(rootView, "410");

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    /**
     * With saved state, the child fragment manager has already restored both children, so they are
     * only looked up by the tags used when adding them; otherwise new ones are added. The commit
     * runs on both paths, with an empty transaction on restore.
     */
    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction transaction = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            transaction = getChildFragmentManager().beginTransaction();
        }

        if (savedInstanceState != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag("giftBagFragment");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                numberCaseFrgment = (NumberCaseFrgment) getChildFragmentManager().findFragmentByTag("numberCaseFrgment");

            }

        } else {
            giftBagFragment = new GiftBagFragment();
            numberCaseFrgment=new NumberCaseFrgment();
            // Both go into the same frame and stay visible until a tab handler hides one; the one
            // added later is drawn on top.
            transaction.add(RUtils.addRInfo("id", "fendatro_fl_gift_content"),giftBagFragment, "giftBagFragment");
            transaction.add(RUtils.addRInfo("id", "fendatro_fl_gift_content"),numberCaseFrgment, "numberCaseFrgment");
        }

        transaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            transaction = getChildFragmentManager().beginTransaction();
        }
        // For the same channels as the title, colors are swapped by hand: the checked tab gets the
        // colored background with white text, and the other tab the reverse.
        if (checkedId == fendatro_rb_select_gift.getId()) {
            if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
                fendatro_rb_select_gift.setBackgroundColor(0xff3389ec);
                fendatro_rb_select_gift.setTextColor(0xffffffff);
                fendatro_rb_select_case_number.setBackgroundColor(0xffffffff);
                fendatro_rb_select_case_number.setTextColor(0xff3389ec);
            }
            transaction.hide(numberCaseFrgment);
            transaction.show(giftBagFragment);
            // Lets the switch go through even after the host has saved its state, though such a
            // change may not be restored.
            transaction.commitAllowingStateLoss();
        } else if (checkedId == fendatro_rb_select_case_number.getId()) {
            // Only switching to the number-case tab reports, with code "440".
            LogReportUtils.getDefault().onReportInterval("440");
            if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
                fendatro_rb_select_case_number.setBackgroundColor(0xff3389ec);
                fendatro_rb_select_case_number.setTextColor(0xffffffff);
                fendatro_rb_select_gift.setBackgroundColor(0xffffffff);
                fendatro_rb_select_gift.setTextColor(0xff3389ec);
            }
            transaction.show(numberCaseFrgment);
            transaction.hide(giftBagFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_iv_close_dia||v==fendatro_iv_back_dia) {
            this.dismiss();
        }
    }

    private void simulatedReport() {
    }
}
