/*
 * Shows a non-cancellable notice dialog whose message and visible buttons come from a HeartBeat,
 * built either from a heartbeat JSON response or from login data plus an AuthenMsg. Both static
 * openFCM entry points end in show(), which checks the ret code, the pop flag, the button list and
 * the message. It then either refreshes the notice already on screen or adds a new one with the
 * HeartBeat as its argument. initView reads that argument back, and setButtonContent reveals the
 * named buttons and derives the force mode. The static isShowing flag links show() with onDismiss:
 * it is set when a notice is added and cleared when one is dismissed.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.AuthenMsg;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.HeartBeat;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.utils.RUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationNoticeDialogn extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Created lazily by getInstance and cleared in onDismiss; show() does not use it and builds
     * its own new instance.
     */
    private static AuthenticationNoticeDialogn mInstance;
    /**
     * Set in show() before the add transaction commits and reset in onDismiss; show() uses it to
     * choose between refreshing and creating.
     */
    private static boolean isShowing = false;
    /**
     * Derived in setButtonContent: true when the button list holds neither "btn_wait_autonym" nor
     * "btn_submit_close_dialog"; it controls how AuthenticationDialog is opened from btn_autonym.
     */
    private boolean isAuthenticationDialogForce;
    private AuthenticationDialog.AuthenticationListener authenticationListener;
    TextView fendatro_banner_title_center_tv;
    TextView fendatro_txt_authentication_content;
    LinearLayout fendatro_tv_tips_button;
    ImageView fendatro_banner_title_close;
    Button btn_wait_autonym;
    Button btn_autonym;
    Button btn_submit_logout;
    Button btn_submit_close_dialog;

    public AuthenticationNoticeDialogn() {
        super();
    }

    public static AuthenticationNoticeDialogn getInstance() {
        if (mInstance == null) mInstance = new AuthenticationNoticeDialogn();
        return mInstance;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_account_authenticationnotice_n";
    }

    @Override
    public void initView(View view) {

        // Back press and outside touches cannot close the notice, so only the buttons dismiss it.
        setCancelable(false);
        fendatro_banner_title_center_tv = (TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_banner_title_center_tv"));
        fendatro_banner_title_center_tv.setText("温馨提示");
        fendatro_txt_authentication_content = (TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_txt_authentication_content"));
        if (fendatro_txt_authentication_content != null){
            // Lets a long message scroll inside its TextView instead of being clipped.
            fendatro_txt_authentication_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        fendatro_tv_tips_button = (LinearLayout) view.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_tv_tips_button"));
        fendatro_banner_title_close = (ImageView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_banner_title_close"));
        // INVISIBLE hides the close icon but keeps its space in the title bar layout.
        fendatro_banner_title_close.setVisibility(View.INVISIBLE);
        btn_wait_autonym = (Button) view.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_wait_autonym"));
        btn_autonym = (Button) view.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_autonym"));
        btn_submit_logout = (Button) view.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_submit_logout"));
        btn_submit_close_dialog= (Button) view.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_submit_close_dialog"));

        // These tags are the keys onClick switches on and match the names expected in the
        // sm_buttons list.
        btn_wait_autonym.setTag("btn_wait_autonym");
        btn_autonym.setTag("btn_autonym");
        btn_submit_logout.setTag("btn_submit_logout");
        btn_submit_close_dialog.setTag("btn_submit_close_dialog");


        btn_wait_autonym.setOnClickListener(this);
        btn_autonym.setOnClickListener(this);
        btn_submit_logout.setOnClickListener(this);
        btn_submit_close_dialog.setOnClickListener(this);


        // Arguments are set by show() under "heartBeat"; an instance with no arguments keeps the
        // layout's default button visibility and text.
        if (getArguments() != null) {
            HeartBeat heartBeat = (HeartBeat) getArguments().getSerializable("heartBeat");
            List<String> buttonContent = heartBeat.getInfo().getSm_buttons();
            setButtonContent(buttonContent, heartBeat.getInfo().getSm_message());
        }


    }

    /**
     * Hides all four buttons so setButtonContent, which only makes buttons visible, starts from a
     * blank set.
     */
    private void reSetButton() {//重置所有按键
        btn_wait_autonym.setVisibility(View.GONE);
        btn_autonym.setVisibility(View.GONE);
        btn_submit_logout.setVisibility(View.GONE);
        btn_submit_close_dialog.setVisibility(View.GONE);
    }

    public void setAuthenticationListener(AuthenticationDialog.AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }


    @Override
    public void onClick(View v) {


        switch ((String) v.getTag()) {
            case "btn_wait_autonym":
                dismissAllowingStateLoss();

                break;
            case "btn_autonym":
                // If the AuthenticationDialog singleton is already shown and registered under
                // "authenticationDialog", it only switches its force mode and this notice closes,
                // so no second copy is shown.
                AuthenticationDialog authenticationDialog = AuthenticationDialog.getInstance();
                authenticationDialog.setAuthenticationListener(authenticationListener);

                if (authenticationDialog.isAdded() && authenticationDialog.isVisible()) {
                    if (SDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("authenticationDialog") != null) {
                        if (!isAuthenticationDialogForce) {//不是强制实名
                            authenticationDialog.setUnForce();
                        } else { //是强制实名
                            authenticationDialog.setForce();
                        }
                        dismissAllowingStateLoss();
                        break;
                    }
                }
                //打开实名界面
                Bundle bundle = new Bundle();
                if (isAuthenticationDialogForce) {
                    bundle.putBoolean("logoutAfterClose", true);//强制实名，实名界面关闭之后 直接logout
                    bundle.putBoolean("canClose", false);
                }
                authenticationDialog.setArguments(bundle);
                authenticationDialog.show(getFragmentManager(), "authenticationDialog");

                dismissAllowingStateLoss();

                break;
            // Reports result code 8 through SDK.onResult, tells the listener onFail, then
            // dismisses this notice and any AuthenticationDialog, AccountDialog or
            // UserCenterDialog found by tag in the SDK activity.
            case "btn_submit_logout":
                //回调给cp去退出
                SDK.getInstance().onResult(8, "logout success");//回调给Cp logout
                if (null != authenticationListener) authenticationListener.onFail();
                //关闭相关弹窗
                dismissAllowingStateLoss();
                if (AuthenticationDialog.getInstance() != null) {
                    if (SDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("authenticationDialog") != null) {
                        AuthenticationDialog.getInstance().dismissAllowingStateLoss();
                    }
                }


                FragmentManager fragmentManager = SDK.getInstance().getActivity().getFragmentManager();
                AccountDialog accountDialog = (AccountDialog) fragmentManager.findFragmentByTag("accountDialog");
                if (accountDialog != null) {
                    accountDialog.dismissAllowingStateLoss();
                }
                UserCenterDialog userCenterDialog = (UserCenterDialog) fragmentManager.findFragmentByTag("userCenterDialog");
                if (userCenterDialog != null) {
                    userCenterDialog.dismissAllowingStateLoss();
                }

                break;
            case "btn_submit_close_dialog":
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the static state lets the next show() call create a fresh notice instead of
        // trying to refresh this one.
        isShowing = false;
        isAuthenticationDialogForce = false;
        mInstance = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 由心跳接口中调用该方法
     *
     * @param activity
     */
    public static boolean openFCM(Activity activity, String responseBody) {
        Log.i("openFCM by heartbit");
        boolean isForce = true;

        if (!TextUtils.isEmpty(responseBody)) {
            try {
                HeartBeat baseData = JsonUtils.fromJson(responseBody, HeartBeat.class);
                show(activity, baseData);
                if (baseData.getInfo() != null) {
                    isForce = baseData.getInfo().getUse_heart() == 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isForce;
    }

    /**
     * 由登陆接口中调用该方法
     *
     * @param activity
     */
    public static <T extends BaseData, D extends AuthenMsg> void openFCM(Activity activity, T mLoginData, D mAuthenMsg) {
        Log.i("openFCM by login");
        if (mLoginData != null && mAuthenMsg != null) {
            show(activity, makeHeartBeat(mLoginData, mAuthenMsg));
        }
    }

    /**
     * 将HeartbeatData包装为HeartBeat
     *
     * @param mLoginData     登陆接口返回包装bean类
     * @param mAuthenMessage 防沉迷测试功能返回包装bean类
     * @return 心跳接口返回包装的类
     */
    private static <T extends BaseData, D extends AuthenMsg> HeartBeat makeHeartBeat(T mLoginData, D mAuthenMessage) {
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setRet(mLoginData.getRet());
        heartBeat.setMsg(mLoginData.getMsg());
        HeartBeat.InfoBean infoBean = new HeartBeat.InfoBean();
        infoBean.setIs_sm_pop(mAuthenMessage.getIs_sm_pop());
        infoBean.setSm_message(mAuthenMessage.getSm_message());
        infoBean.setSm_buttons(mAuthenMessage.getSm_buttons());
        heartBeat.setInfo(infoBean);
        return heartBeat;
    }


    /**
     * Shows only when ret is 100002 or 1, is_sm_pop is 1, the button list is non-empty and the
     * message is non-empty. Example: ret 1, pop 1, buttons ["btn_autonym"], message "x" passes;
     * ret 0 or an empty message shows nothing.
     */
    private static void show(Activity activity, HeartBeat baseData) {
        Log.i("openFCM then show");
        if (activity == null || baseData == null || baseData.getInfo() == null) return;
        if (activity.isFinishing()) return;
        Log.i("openFCM then show1");
        if ((baseData.getRet() == 100002
                || baseData.getRet() == 1)
                && baseData.getInfo().getIs_sm_pop() == 1
                && baseData.getInfo().getSm_buttons().size() > 0
                && !TextUtils.isEmpty(baseData.getInfo().getSm_message())) {
            Log.i("openFCM then show2");
            //如果dialog界面已经展示出来了，则刷新界面
            if (isShowing) {
                Log.i("openFCM then show3");
                Fragment authenticationNoticeDialogn = activity.getFragmentManager().findFragmentByTag("authenticationNoticeDialogn");
                if (authenticationNoticeDialogn != null && authenticationNoticeDialogn.isVisible()) {
                    Log.i("openFCM then show3-1");
                    Log.i("AuthenticationNoticeDialogn is isVisible , then reflesh");
                    ((AuthenticationNoticeDialogn) authenticationNoticeDialogn).reFleshData(baseData.getInfo().getSm_buttons(), baseData.getInfo().getSm_message());
                }
            } else {
                Log.i("openFCM then show4");
                // While AuthenticationDialog is marked as showing, no notice is created.
                if (AuthenticationDialog.isShowing) {
                    Log.i("openFCM then show4-1");
                } else {
                    Log.i("openFCM then show4-2");
                    AuthenticationNoticeDialogn authenticationNoticeDialogn = new AuthenticationNoticeDialogn();
                    // Set before the commit so a second call that arrives before the new fragment
                    // attaches goes to the refresh branch.
                    isShowing = true;
                    Log.i("新创建authenticationNoticeDialogn");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("heartBeat", baseData);
                    authenticationNoticeDialogn.setArguments(bundle);
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state.
                    activity.getFragmentManager().beginTransaction()
                            .add(authenticationNoticeDialogn, "authenticationNoticeDialogn")
                            .commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Example: ["btn_autonym","btn_submit_logout"] sets force true and shows those two buttons,
     * while ["btn_wait_autonym","btn_autonym"] sets force false. Unknown names are ignored. An
     * empty list leaves both the flag and the buttons as they were, and an empty text keeps the
     * current message.
     */
    private void setButtonContent(List<String> contents, String text) {
        if (contents.size() > 0) {
            if (contents.contains("btn_wait_autonym") || contents.contains("btn_submit_close_dialog"))
                isAuthenticationDialogForce = false;
            else isAuthenticationDialogForce = true;
            for (String content : contents) {
                if (content.equals("btn_wait_autonym")) {
                    btn_wait_autonym.setVisibility(View.VISIBLE);
                } else if (content.equals("btn_autonym")) {
                    btn_autonym.setVisibility(View.VISIBLE);
                } else if (content.equals("btn_submit_logout")) {
                    btn_submit_logout.setVisibility(View.VISIBLE);
                } else if (content.equals("btn_submit_close_dialog")) {
                    btn_submit_close_dialog.setVisibility(View.VISIBLE);
                }
            }

        }
        if (!TextUtils.isEmpty(text)) {
            fendatro_txt_authentication_content.setText(text);
        }
    }

    private void reFleshData(List<String> contents, String text) {
        reSetButton();//重置所有按键
        // Reset before applying, so an empty list leaves the notice in non-force mode.
        isAuthenticationDialogForce = false;
        setButtonContent(contents, text);
    }

    /**
     * Builds a fixed HeartBeat with ret 1, pop 1 and the two non-force buttons, which
     * setButtonContent would treat as non-force.
     */
    private HeartBeat test() {
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setRet(1);
        heartBeat.setMsg("測試非強制信息");
        HeartBeat.InfoBean infoBean = new HeartBeat.InfoBean();
        infoBean.setIs_sm_pop(1);
        List<String> buttonses = new ArrayList<>();
        buttonses.add("btn_wait_autonym");
        buttonses.add("btn_submit_close_dialog");
        infoBean.setSm_buttons(buttonses);
        infoBean.setSm_message("測試內容測試內容測試內容測試內容測試內容測試內容測試內容");
        heartBeat.setInfo(infoBean);

        heartBeat.setRet(1);
        return heartBeat;


    }


}
