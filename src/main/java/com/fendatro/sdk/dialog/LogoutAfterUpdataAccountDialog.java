/*
 * Non-cancelable dialog that counts down three seconds on its back-to-login text. It then tells
 * the optional listener, calls API logout with the activity in BaseInfo.gContext, and dismisses
 * itself; tapping the text does the same at once. The notify text and the listener must be set
 * before initView runs to take effect.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description：账号更新后的登出提醒的dialog
 */
public class LogoutAfterUpdataAccountDialog extends BaseDialogFragment {

    private TextView fendatro_tv_back_login,fendatro_tv_back_login_notify;
    /**
     * Runs the countdown on its own background thread. It is cancelled on tap, when the countdown
     * finishes and in onDestroyView, and is nulled there.
     */
    private Timer timer = new Timer();
    private int cnt = 3;
    private LogOutListern logOutListern;

    private String backLoginNotifyText;

    public void setBackLoginNotifyText(String backLoginNotifyText) {
        this.backLoginNotifyText = backLoginNotifyText;
    }

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_logout_afterupdataaccount";
    }

    @Override
    public void initView(View rootView) {
        fendatro_tv_back_login = (TextView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_back_login"));
        fendatro_tv_back_login_notify = (TextView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_back_login_notify"));

        // Shows 3s before the first tick, which the timer then fires with no delay.
        fendatro_tv_back_login.setText("返回登录(" + cnt+"s)" );
        // If the timer was already cancelled or nulled, schedule throws and the catch simply
        // closes the dialog.
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Ticks run on the timer thread, so each label update is posted to the view.
                    // Starting from cnt 3, the ticks at 0, 1 and 2 seconds show 3s, 2s and 1s. The
                    // tick at 3 seconds shows 0s, drops cnt to -1 and triggers the logout.
                    final int left = cnt--;
                    fendatro_tv_back_login.post(new Runnable() {
                        @Override
                        public void run() {
                            fendatro_tv_back_login.setText("返回登录(" + left+"s)" );
                        }
                    });
                    if (cnt < 0) {
                        cnt = 3;
                        timer.cancel();
                        fendatro_tv_back_login.post(new Runnable() {

                            @Override
                            public void run() {
                                if (logOutListern!=null){
                                    logOutListern.logOut();
                                }
                                // BaseInfo.gContext must hold an Activity here, or the cast
                                // throws.
                                API.getInstance().logout((Activity) BaseInfo.gContext);
                                LogoutAfterUpdataAccountDialog.this.dismissAllowingStateLoss();
                            }
                        });
                    }
                }
            }, 0, 1000);
        }catch (Exception e){
            e.printStackTrace();
            LogoutAfterUpdataAccountDialog.this.dismissAllowingStateLoss();
        }

        // The back key and outside touches cannot close it; only the countdown or the button ends
        // it.
        setCancelable(false);


        if (!TextUtils.isEmpty(backLoginNotifyText)){
            fendatro_tv_back_login_notify.setText(backLoginNotifyText);
        }

        fendatro_tv_back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logOutListern!=null){
                    logOutListern.logOut();
                }
                API.getInstance().logout((Activity) BaseInfo.gContext);
                LogoutAfterUpdataAccountDialog.this.dismissAllowingStateLoss();
                if (timer!=null){
                    timer.cancel();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (timer!=null){
                timer.cancel();
                timer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
