/*
 * Presents the customer-service contact screen, whose rows for phone, QQ, QQ group and online chat
 * are shown or hidden from data fetched when the view is built. initView binds the views, sends a
 * "540" report and then calls initData, which requests "kf" with a progress dialog. On success
 * initGetGameCss stores the result in getGameCssBean and sets each row's visibility. onClick reads
 * that stored result, so until the request succeeds every row action ends in the "数据异常" toast.
 * Each row tap sends its own report code before acting, and the phone and QQ rows send a second
 * code once an app able to handle the intent is found.
 */
package com.fendatro.sdk.dialog;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.KfResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.LoadingDialog;

import java.util.List;

/**
 * 客服中心中的联系客服dialog
 */
public class ContactCustomerServicesDialog extends BaseDialogFullScreenFragment implements View.OnClickListener{
    private ImageView fendatro_iv_close_dia;
    private RelativeLayout fendatro_rl_call_phone;
    private RelativeLayout fendatro_rl_add_qq;
    private TextView fendatro_tv_add_qq;
    private ImageView fendatro_iv_back_dia;
    /**
     * Last server result, null until the "kf" request succeeds; every row action checks it before
     * use.
     */
    private KfResult getGameCssBean;
    private RelativeLayout fendatro_rl_contact_online;
    private TextView fendatro_tvcontact_online;
    private RelativeLayout fendatro_rl_add_qq_group;
    private ImageView fendatro_iv_contact_online_reddot;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_contact_customer";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View view) {
        // Each view id is resolved by name through RUtils, and every clickable view is routed to
        // this object's onClick.
        fendatro_iv_close_dia= (ImageView) view.findViewById(RUtils.addRInfo("id","fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_rl_call_phone= (RelativeLayout) view.findViewById(RUtils.addRInfo("id","fendatro_rl_call_phone"));
        fendatro_rl_call_phone.setOnClickListener(this);

        fendatro_iv_back_dia= (ImageView) view.findViewById(RUtils.addRInfo("id","fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);

        fendatro_rl_add_qq= (RelativeLayout) view.findViewById(RUtils.addRInfo("id","fendatro_rl_add_qq"));
        fendatro_tv_add_qq= (TextView) view.findViewById(RUtils.addRInfo("id","fendatro_tv_add_qq"));
        fendatro_rl_add_qq.setOnClickListener(this);

        fendatro_rl_contact_online= (RelativeLayout) view.findViewById(RUtils.addRInfo("id","fendatro_rl_contact_online"));
        fendatro_rl_contact_online.setOnClickListener(this);

        //客服通道红点
        fendatro_iv_contact_online_reddot = (ImageView) view.findViewById(RUtils.addRInfo("id","fendatro_iv_contact_online_reddot"));

        fendatro_rl_add_qq_group= (RelativeLayout) view.findViewById(RUtils.addRInfo("id","fendatro_rl_add_qq_group"));
        fendatro_rl_add_qq_group.setOnClickListener(this);
        //上报
        onInflateFinishReport(view,"540");
        // The request starts only after all views are bound, because its success callback writes
        // into several of them.
        initData();
    }

    private void initData() {
        HttpUtils.getInstance().postBASE_URL().addDo("kf")
                .isShowprogressDia(mContext, true, "正在请求数据").build().execute(new CallBackAdapter<KfResult>(KfResult.class) {
            @Override
            protected void onErrorAfterToast(int ret, String msg, String requestId) {
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            protected void onNext(final KfResult t) {
                LoadingDialog.cancelDialogForLoading();
                initGetGameCss(t);
                fendatro_tv_add_qq.setText("添加客服QQ");
            }
        });
    }
    /**
     * Applies one rule to four fields: a null, empty or "0" value hides the matching row, and any
     * other value shows it. For example, a kft of "0" hides the phone row.
     */
    private void initGetGameCss(KfResult t) {
        this.getGameCssBean=t;
        if (TextUtils.isEmpty(t.getInfo().getPyq_url())||(t.getInfo().getPyq_url().equals("0"))){
            fendatro_rl_add_qq_group.setVisibility(View.GONE);
        }else {
            fendatro_rl_add_qq_group.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(t.getInfo().getKfq())||(t.getInfo().getKfq().equals("0"))){
            // The QQ row's visibility follows getKfq, but its click handler needs getKfq_url, so a
            // visible row can still lead to the "数据异常" toast.
            fendatro_rl_add_qq.setVisibility(View.GONE);
        }else {
            fendatro_rl_add_qq.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(t.getInfo().getKft())||(t.getInfo().getKft().equals("0"))){
            fendatro_rl_call_phone.setVisibility(View.GONE);
        }else {
            fendatro_rl_call_phone.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(t.getInfo().getContactURL()) ||(t.getInfo().getContactURL().equals("0"))){
            fendatro_rl_contact_online.setVisibility(View.GONE);
            // The red dot is hidden together with the row, so it never shows without the online
            // entry.
            fendatro_iv_contact_online_reddot.setVisibility(View.GONE);
        }else {
            fendatro_rl_contact_online.setVisibility(View.VISIBLE);
            // When the flag is false, this branch leaves the dot's visibility as it was, neither
            // showing nor hiding it.
            if (BaseInfo.isCustomRedPoint){
                fendatro_iv_contact_online_reddot.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v== fendatro_rl_call_phone){
            // The "550" report is sent before any check, so it counts taps even when dialing later
            // fails.
            LogReportUtils.getDefault().onReportInterval("550");
            try {
                if(getGameCssBean!=null&&getGameCssBean.getInfo()!=null&&!TextUtils.isEmpty(getGameCssBean.getInfo().getKft())){
                    Intent call_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getGameCssBean.getInfo().getKft()));
                    call_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no app can handle the intent, startActivity throws and the catch below
                    // shows the unsupported-device toast, so the "560" report is skipped.
                    startActivity(call_intent);
                    PackageManager packageManager = getActivity().getPackageManager();
                    // The handler query runs after startActivity and only decides whether "560" is
                    // sent.
                    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(call_intent,PackageManager.MATCH_ALL);
                    //如果系统支持电话功能则上报
                    if(resolveInfos != null && resolveInfos.size()>0) {
                        LogReportUtils.getDefault().onReportInterval("560");
                    }

                }else {
                    ToastUtils.toastShow(mContext,"数据异常");
                }

            } catch (Exception e1) {
                e1.printStackTrace();
                Log.e("Intent.ACTION_DIAL:  " + e1.getMessage().toString());
                ToastUtils.toastShow(mContext,"该设备暂不支持电话功能");
            }
        }else if (v== fendatro_rl_add_qq){
            LogReportUtils.getDefault().onReportInterval("570");
            try {
                if(getGameCssBean!=null&&getGameCssBean.getInfo()!=null&&!TextUtils.isEmpty(getGameCssBean.getInfo().getKfq_url())){
                    String url = getGameCssBean.getInfo().getKfq_url();
                    // The link is opened as a generic ACTION_VIEW, so any app that handles this
                    // URL may take it, and "580" follows only when the query finds a handler.
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    startActivity(intent);
                    PackageManager packageManager = getActivity().getPackageManager();
                    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent,PackageManager.MATCH_ALL);
                    //如果有能打开该链接的应用则上报
                    if(resolveInfos != null && resolveInfos.size()>0) {
                        LogReportUtils.getDefault().onReportInterval("580");
                    }
                }else {
                    ToastUtils.toastShow(mContext,"数据异常");
                }

            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.toastShow(mContext,"未安装手Q或安装的版本不支持");
            }
        } else if (v== fendatro_rl_contact_online){
            LogReportUtils.getDefault().onReportInterval("610");
            if(getGameCssBean!=null&&getGameCssBean.getInfo()!=null&&!TextUtils.isEmpty(getGameCssBean.getInfo().getContactURL())){
                // Clears the red dot here and also publishes the cleared state as a
                // CustomRedDotEvent on the event bus.
                fendatro_iv_contact_online_reddot.setVisibility(android.view.View.GONE);
                EventBus.getDefault().post(new CustomRedDotEvent(false));
                // Launches CommonWebActivity through mContext with the chat URL and the action
                // code "620"; this path has no try/catch.
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url",getGameCssBean.getInfo().getContactURL()).putExtra("action","620"));
            }else {
                ToastUtils.toastShow(mContext,"数据异常");
            }
        }else if (v== fendatro_rl_add_qq_group){
            LogReportUtils.getDefault().onReportInterval("590");
            initQqGroup();
        }else if (v== fendatro_iv_close_dia||v== fendatro_iv_back_dia){
            dismiss();
        }
    }

    /**
     * The intent carries only a data URI and no action, and pyq_url is used without an emptiness
     * check; any failure to start an activity shows the QQ-unsupported toast.
     */
    private void initQqGroup() {
        if (getGameCssBean!=null&&getGameCssBean.getInfo()!=null){
            Intent intent = new Intent();
            intent.setData(Uri.parse(getGameCssBean.getInfo().getPyq_url()));
            try{
                startActivity(intent);
            }catch (Exception e){
                ToastUtils.toastShow(mContext,"未安装手Q或安装的版本不支持");
            }
        }else {
            ToastUtils.toastShow(mContext,"数据异常");
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
