/*
 * Dialog that displays an account and password, captures a screenshot once layout is done, and
 * closes itself after a three-second countdown on the enter-game button. startDialog passes the
 * credentials through fragment arguments and adds the dialog to the activity. The underlined link
 * swaps it for a BindingPhoneDialog, and the enter-game button or the close icon closes it early.
 * Every exit path cancels the timer first.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.ScreenshotUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description：注册成功后自动跳转
 */


public class RegisterQuickDialog extends BaseDialogFragment implements
        View.OnClickListener {
    private static final String ACCOUNTTAG = "account";//账号
    private static final String PSDTAG = "psd"; //密码
    private ImageView fendatro_iv_close_dia;
    private TextView fendatro_tv_top_title,fendatro_bindphone_afterregsuc;
    private Button fendatro_btn_entergame_afterregsuc;
    private TextView fendatro_account_hint,fendatro_psd_hint;
    private Timer timer = new Timer();
    private int cnt = 3;
    private static Activity mActivity;

    private String account,psd;

    /**
     * Credentials go into the arguments bundle so initView can read them back. The dialog is added
     * with no container, so it shows as a dialog, and commitAllowingStateLoss keeps the add from
     * throwing if the activity has already saved its state.
     */
    public static void startDialog(Activity context,String account,String psd ) {
        mActivity = context;
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNTTAG, account);
        bundle.putString(PSDTAG, psd);
        RegisterQuickDialog registerQuickDialog = new RegisterQuickDialog();
        registerQuickDialog.setArguments(bundle);
        FragmentManager fm = context.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(registerQuickDialog, "giftBagDialog");
        ft.commitAllowingStateLoss();
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_register_quick";
    }

    @Override
    public void initView(View rootView) {
        // Requires arguments set as in startDialog; without them getArguments returns null and
        // this line throws.
        account = getArguments().getString(ACCOUNTTAG);
        psd = getArguments().getString(PSDTAG);

        fendatro_bindphone_afterregsuc =(TextView) rootView.findViewById(RUtils.addRInfo("id","fendatro_bindphone_afterregsuc")) ;
        // setFlags replaces the whole flag set, so the paint keeps only the underline flag.
        fendatro_bindphone_afterregsuc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        fendatro_bindphone_afterregsuc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stopping the timer first keeps later ticks from touching this dialog once it has
                // been replaced. The binding dialog is shown through the same fragment manager
                // before this one is dismissed.
                if (timer != null) {
                    timer.cancel();
                }
                BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
                bindingPhoneDialog.show(getFragmentManager(), "bindingPhoneDialog");
                dismissAllowingStateLoss();
            }
        });

        fendatro_btn_entergame_afterregsuc=(Button) rootView.findViewById(RUtils.addRInfo("id", "fendatro_btn_entergame_afterregsuc"));
        fendatro_btn_entergame_afterregsuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                dismissAllowingStateLoss();
            }
        });
        // The label counts 3, 2, 1 and 0 on the ticks at 0, 1, 2 and 3 seconds. The tick at 3
        // seconds, with cnt now -1, cancels the timer and dismisses the dialog.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                final int left = cnt--;
                fendatro_btn_entergame_afterregsuc.post(new Runnable() {

                    @Override
                    public void run() {
                        fendatro_btn_entergame_afterregsuc.setText("进入游戏(" + left + ")");
                    }
                });
                if (cnt < 0) {
                    cnt = 3;
                    timer.cancel();
                    dismissAllowingStateLoss();
                }
            }
        }, 0, 1000);
        fendatro_account_hint=(TextView)rootView.findViewById(RUtils.addRInfo("id", "fendatro_account_hint"));
        fendatro_account_hint.setText(account);
        fendatro_psd_hint=(TextView)rootView.findViewById(RUtils.addRInfo("id", "fendatro_psd_hint"));
        fendatro_psd_hint.setText(psd);
        fendatro_iv_close_dia = (ImageView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        // 监听该dialog 视图树 的 观察窗口
        fendatro_iv_close_dia.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    ScreenshotUtils.copytocustompicturelib((Activity) BaseInfo.gContext);
                    ToastUtils.toastShow(mContext, "截图已存至相册");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener is removed after the try block, so the capture runs only once even
                // when it failed.
                fendatro_iv_close_dia.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        fendatro_tv_top_title=(TextView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
    }

    @Override
    public void onClick(View view) {
        // Reached only from the close icon.
        if (timer != null) {
            timer.cancel();
        }
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }


}
