/*
 * Shows an order summary, lets the player pick a payment channel, starts that payment and reports
 * whether it succeeded. initView reads the PayParams and an optional discount from the fragment
 * arguments, builds the channel buttons and registers for EventBus events. A channel tap sets the
 * global BaseInfo.PayType, and getOp saves the order locally. It then asks the server which op to
 * use, and toPay fetches that op's payment data. toPay hands off to a web activity, a payment
 * plugin, the Alipay payer or an on-screen QR code. Each path ends in getOrderResult, which
 * reports the outcome through SDK.getInstance().onResult. The flags isSm and isPollEnd and the
 * countDownTimer control when a failed query counts as a real failure.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commom.paywftlibrary.WftPayManager;
import com.commom.paywftlibrary.bean.RequestParm;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.alipay.MobileSecurePayer;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.demo.eventbus.PayResultEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.ControlCenter;
import com.fendatro.sdk.activity.WebReActivity;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.PayDoPlatform;
import com.fendatro.sdk.model.PayOrderResult;
import com.fendatro.sdk.model.PayParamsResult;
import com.fendatro.sdk.model.PmdResult;
import com.fendatro.sdk.model.WebPayPayquery;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.image.ImageLoader;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.sql.dao.Order;
import com.fendatro.sdk.sql.utils.OrderDbUtils;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.Constants;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.IsFastClickUtils;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.StringHelper;
import com.fendatro.sdk.widget.LoadingDialog;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument keys shared by payDiaShow, which writes them, and initView, which reads them back;
     * without the PAYPARAMS entry the dialog dismisses itself at once.
     */
    private static final String PAYPARAMS = "payparams";
    private static final String PAYORDERRESULT = "payorderresult";
    private PayParams mPayParams;//支付参数
    private LoadingDialog loadingDialog;
    private ImageView fendatro_iv_close_dia;
    private LinearLayout fendatro_prl_pay_info;
    private LinearLayout fendatro_ll_price;
    private LinearLayout fendatro_ll_roleinfo;
    private LinearLayout fendatro_ll_notify;
    private TextView fendatro_tv_notify_paomadeng;
    private LinearLayout fendatro_ll_saoma;
    private TextView fendatro_tv_saoma;
    private TextView fendatro_tv_top_title;
    private TextView fendatro_tv_service_name;
    private TextView fendatro_tv_game_name;
    private TextView fendatro_tv_price;
    private TextView fendatro_tv_price_discount;
    private TextView fendatro_tv_game_hint;

    /**
     * Channel codes that onClick stores in the global BaseInfo.PayType; getOp picks the switch
     * endpoint from them and smPay picks the scan hint text.
     */
    private final String PayChannel_ZFB = "ZFB";
    private final String PayChannel_WX = "WX";
    private final String PayChannel_HB = "HB";

    /**
     * Op codes the server returns in pay_do or pay_do_code; toPay branches on these strings to
     * choose how the payment is launched.
     */
    private final String PayType_WX_XZZF = "iPayNowWxApp";
    private final String PayType_WX_WFT = "wftWxApp";
    private final String PayType_WX_ZFT = "ZftWxApp";

    private final String PayType_ZFB_XZZF = "iPayNowAliApp";
    private final String PayType_ZFB_OFFICAL = "AliAppOfficial";
    /**
     * The web op codes; getOp falls back to the WX or ZFB one directly when the switch request
     * fails.
     */
    private final String PayType_WEB_WX = "w_htm";
    private final String PayType_WEB_ZFB = "w_ym";
    private final String PAYTYPE_APP_XCX = "w_xcx";

    private final String PayType_HB_OFFICAL = "hb_app";
    private final String PayType_WEB_HB = "hb_h5";

    private LinearLayout fendatro_ll_pay_select;
    private LinearLayout fendatro_ll_pay_select_content;

    /**
     * True only after the two-minute QR poll has finished; until then a "0" query result for a
     * scan payment is not treated as failure.
     */
    private boolean isPollEnd;
    private ImageView fendatro_iv_pay_notify;
    private ImageView fendatro_iv_saoma;
    private AnimationDrawable mFrameAnim;
    /**
     * Set in getOp when the needed wallet app is not installed, so toPay shows a QR code instead;
     * this class never sets it back to false.
     */
    private boolean isSm;
    /**
     * Lock held only around the Alipay pay call in toPay.
     */
    private Object object = new Object();


    @Override
    public String getLayoutId() {
        return "fendatro_dialog_pay";
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        // Every later method dereferences mPayParams, so without it the dialog closes before any
        // view or listener is set up.
        if (bundle == null || bundle.getSerializable(PAYPARAMS) == null) {
            dismissAllowingStateLoss();
        } else {
            mPayParams = (PayParams) bundle.getSerializable(PAYPARAMS);
            Constants.ISPAYCALLBACK = false;
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent keyEvent) {
                    boolean flag = false;
                    // Returning true consumes the event. Back is handled only on key-up, so one
                    // press reports code 33 (cancel) once. The menu key is swallowed without
                    // action.
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP
                            && keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.i("onkeydown");
                        SDK.getInstance().onResult(33, "pay cancel");
                        dismiss();
                        flag = true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        flag = true;
                    }
                    return flag;
                }
            });

            // No app id means the platform is not initialised yet, so it starts initialisation and
            // closes instead of showing a payment form.
            if (StringHelper.isBlank(BaseInfo.gAppId)) {
                ControlCenter.getInstance().initPlatform(mContext);
                dismiss();
            } else {
                // Registers for PayResultEvent delivery to onEventMainThread; onDestroyView
                // unregisters.
                EventBus.getDefault().register(this);
                getDialog().setCanceledOnTouchOutside(false);
                fendatro_prl_pay_info = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_prl_pay_info"));
                fendatro_ll_notify = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_ll_notify"));
                fendatro_ll_notify.setVisibility(View.INVISIBLE);
                fendatro_tv_notify_paomadeng = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_notify"));
                fendatro_ll_saoma = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_ll_saoma"));
                fendatro_ll_pay_select = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_ll_pay_select"));
                fendatro_ll_pay_select_content = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_ll_pay_select_content"));
                fendatro_tv_saoma = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_saoma"));
                fendatro_iv_pay_notify = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_pay_notify"));
                fendatro_iv_saoma = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_saoma"));
                fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
                // The frame animation on the notify icon only starts once the notice request in
                // setNotifyPaomadeng succeeds.
                mFrameAnim = (AnimationDrawable) getResources().getDrawable(RUtils.addRInfo("drawable", "fendatro_pay_notify_anim"));
                fendatro_iv_pay_notify.setImageDrawable(mFrameAnim);
                // The scrolling notice is only requested for a user with a non-empty user name and
                // session id.
                if (SDK.getInstance().getUser() != null && !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername()) && !TextUtils.isEmpty(SDK.getInstance().getUser().getSessionid())) {
                    setNotifyPaomadeng();
                }
                fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
                fendatro_iv_close_dia.setOnClickListener(this);

                fendatro_ll_roleinfo = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_ll_roleinfo"));
                fendatro_ll_price = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_ll_price"));
                fendatro_tv_service_name = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_service_name"));
                fendatro_tv_service_name.setOnClickListener(this);
                fendatro_tv_game_name = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_game_name"));
                fendatro_tv_price = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_price"));
                fendatro_tv_game_hint = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_game_hint"));
                fendatro_tv_price_discount = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_price_discount"));

                // Must run after fendatro_ll_pay_select_content is looked up, because initButton
                // adds the channel buttons to it.
                initButton();

                //设置金额等信息
                fendatro_tv_price.setText(mPayParams.getPrice() + "元");
                fendatro_tv_service_name.setText("【" + mPayParams.getServerName() + "】" + "- ");
                fendatro_tv_game_hint.setText(mPayParams.getProductDesc());
                fendatro_tv_game_name.setText(mPayParams.getRoleName());

                // The order report is sent only for channel ids "1" or "68", and only when that
                // manifest metadata key reads as a nonzero int.
                if (BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("68")) {
                    if (CommonUtils.getIntFromMateData(getActivity(), "FENDATRO_JRTT_APPIID") != 0) {
                        LogReportUtils.getDefault().getOrderReport(mPayParams);
                    }
                }
                //discount传输为空该特殊处理
                if (fendatro_tv_price_discount != null) {
                    // The discount bean is whatever payDiaShow was given and may be null. With
                    // has_discount 1, the discounted money text replaces the price set above,
                    // without the "元" suffix.
                    PayOrderResult.DiscountBean discountBean = (PayOrderResult.DiscountBean) getArguments().get(PAYORDERRESULT);
                    //设置优惠折扣信息
                    if (discountBean != null && discountBean.getHas_discount() == 1) {
                        fendatro_tv_price_discount.setVisibility(View.VISIBLE);
                        fendatro_tv_price_discount.setText(discountBean.getDiscount_label());
                        fendatro_tv_price.setText(discountBean.getAfter_discount_money());
                    } else {
                        fendatro_tv_price_discount.setVisibility(View.GONE);
                    }
                }

                // Logs event "12" with the order id when the form is shown; onClick logs "13" on
                // each channel tap.
                LogReportUtils.getDefault().onReportRightNow("12", addAdditional_parameters(mPayParams.getOrderID()));
            }
        }
    }

    /**
     * Builds one clickable TextView per entry of data_options. "ymStr" is labelled 支付宝, "htmStr"
     * 微信, and any other value 花呗. onClick reads the label back to choose the channel, so the
     * labels here must match the strings compared there. Width depends on the count: three options
     * give 60dp with 5dp side margins, two give 80dp with 15dp margins, and any other count gives
     * 100dp with no margins. An empty list shows no buttons.
     */
    private void initButton() {
        List<String> payTypes = mPayParams.getData_options();
        for (int i = 0; i < payTypes.size(); i++) {
            String type = payTypes.get(i);
            TextView textView = new TextView(mContext);
            textView.setOnClickListener(this);
            textView.setGravity(Gravity.CENTER);
            int color = mContext.getResources().getColor(RUtils.addRInfo("color", "fendatro_black"));
            textView.setTextColor(color);
            if (type.equals("ymStr")) {
                textView.setText("支付宝");
            } else if (type.equals("htmStr")) {
                textView.setText("微信");
            } else {
                textView.setText("花呗");
            }
            LinearLayout.LayoutParams lp;
            if (payTypes.size() == 3) {
                lp = new LinearLayout.LayoutParams(RUtils.dip2px(mContext, 60), RUtils.dip2px(mContext, 36));
                lp.setMargins(RUtils.dip2px(mContext, 5), RUtils.dip2px(mContext, 5), RUtils.dip2px(mContext, 5), RUtils.dip2px(mContext, 0));
            } else if (payTypes.size() == 2) {
                lp = new LinearLayout.LayoutParams(RUtils.dip2px(mContext, 80), RUtils.dip2px(mContext, 36));
                lp.setMargins(RUtils.dip2px(mContext, 15), RUtils.dip2px(mContext, 5), RUtils.dip2px(mContext, 15), RUtils.dip2px(mContext, 0));
            } else {
                lp = new LinearLayout.LayoutParams(RUtils.dip2px(mContext, 100), RUtils.dip2px(mContext, 36));
            }
            textView.setLayoutParams(lp);
            textView.setBackgroundResource(RUtils.addRInfo("drawable", "fendatro_swi_pay_type_selector"));
            fendatro_ll_pay_select_content.addView(textView);
        }
    }


    /**
     * Packs the params, discount and platform name into the arguments and adds the dialog with
     * commitAllowingStateLoss. This lets the transaction go through even after the activity has
     * saved its state, at the cost of not keeping it across a restore.
     */
    public static final PayDialog payDiaShow(Activity activity, String platform, PayParams payParams, PayOrderResult.DiscountBean t) {
        PayDialog payDialog = new PayDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PAYPARAMS, payParams);
        bundle.putSerializable(PAYORDERRESULT, t);
        bundle.putString("PLATFORM", platform);
        payDialog.setArguments(bundle);
        if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
            activity.getFragmentManager().beginTransaction().add(payDialog, "payDialog").commitAllowingStateLoss();
        } else {
            activity.getFragmentManager().beginTransaction().show(payDialog).commitAllowingStateLoss();
        }
        return payDialog;
    }

    /**
     * Requests the "pmd" notice. On success it starts the icon animation and shows the row only if
     * a title is present; otherwise only the text is hidden and the row stays invisible from
     * initView. On error the row stays invisible.
     */
    private void setNotifyPaomadeng() {
        HttpUtils.getInstance().postBASE_URL().addDo("pmd").build().execute(new CallBackAdapter<PmdResult>(PmdResult.class) {
            @Override
            protected void onErrorAfterToast(int ret, String msg, String requestId) {
                fendatro_ll_notify.setVisibility(View.INVISIBLE);
            }

            @Override
            protected void onNext(PmdResult t) {
                mFrameAnim.start();
                if (t.getInfo() != null && !TextUtils.isEmpty(t.getInfo().getTitle())) {
                    fendatro_ll_notify.setVisibility(View.VISIBLE);
                    fendatro_tv_notify_paomadeng.setText(t.getInfo().getTitle());
                } else {
                    fendatro_tv_notify_paomadeng.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Set on any click and cleared by dismiss and onDestroyView, so it stays true for as long
        // as this dialog lives after the first tap.
        Constants.TWPAYDIALOGSHOWING = true;
        // Closing shows PayFailDialog, dismisses this dialog and reports code 33 with a cancel
        // message.
        if (v == fendatro_iv_close_dia) {
            PayFailDialog payFailDialog = new PayFailDialog();
            payFailDialog.show(getFragmentManager(), "payFialDialog");
            dismiss();
            SDK.getInstance().onResult(33, "支付取消");
        } else if (v != fendatro_tv_service_name) {
            if (v instanceof TextView) {
                String payName = ((TextView) v).getText().toString();
                if (!TextUtils.isEmpty(payName)) {
                    if (payName.equals("支付宝")) {
                        BaseInfo.PayType = PayChannel_ZFB;
                    } else if (payName.equals("微信")) {
                        BaseInfo.PayType = PayChannel_WX;
                    } else if (payName.equals("花呗")) {
                        BaseInfo.PayType = PayChannel_HB;
                    }
                }
            }

            LogReportUtils.getDefault().onReportRightNow("13", addAdditional_parameters(mPayParams.getOrderID()));
            getOp();
        }
    }

    /**
     * JSONObject.quote escapes the id, so ids containing quotes or backslashes still parse; the
     * unquoted key is accepted by org.json. For example, "A1" gives {"order_id":"A1"}. Returns
     * null if parsing fails.
     */
    public JSONObject addAdditional_parameters(String order_id) {
        String parameters = "{order_id:" + JSONObject.quote(order_id) + "}";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    private void getOp() {
        // Taps that IsFastClickUtils flags within 300 ms are dropped, so one double tap cannot
        // start two payment requests.
        if (IsFastClickUtils.isFastClick(300)) {
            Log.e("多次点击，返回...................");
        } else {
            // Stores the order with its chosen channel before any network call, so the local
            // record exists while the payment is in progress.
            saveOrder();
            // WX maps to "wx_switch" and ZFB to "ali_switch"; any other value, including HB, maps
            // to "hb_switch".
            HttpUtils.getInstance().postPayChange_URL()
                    .addDo(PayChannel_WX.equals(BaseInfo.PayType) ? "wx_switch" : PayChannel_ZFB.equals(BaseInfo.PayType) ? "ali_switch" : "hb_switch")
                    .isShowprogressDia(mContext,true)
                    .addParams("urN", SDK.getInstance().getUser().getUsername())
                    .isShowprogressDia(mContext,true,"正在拉起支付")
                    .build().execute(new CallBackAdapter<PayDoPlatform>(PayDoPlatform.class) {
                        @Override
                        protected void onNext(PayDoPlatform t) {
                            // If the wallet app is missing (the Alipay package for ZFB and HB, the
                            // WeChat package for WX), it uses pay_do_code and sets isSm so the
                            // payment goes through a QR code. Otherwise it uses pay_do and opens
                            // the installed app.
                            if (BaseInfo.PayType == PayChannel_ZFB || BaseInfo.PayType == PayChannel_HB) {
                                if (!CommonUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
                                    isSm = true;
                                    toPay(t.getInfo().getPay_do_code());
                                } else {
                                    toPay(t.getInfo().getPay_do());
                                }
                            } else if (BaseInfo.PayType == PayChannel_WX) {
                                if (!CommonUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                                    isSm = true;
                                    toPay(t.getInfo().getPay_do_code());
                                } else {
                                    toPay(t.getInfo().getPay_do());
                                }
                            }
                        }

                        @Override
                        protected void onErrorAfterToast(int ret, String msg, String requestId) {
                            // When the switch request fails, it falls back to a web op: w_htm for
                            // WX, and w_ym for every other channel, including HB.
                            toPay(BaseInfo.PayType.equals(PayChannel_WX) ? PayType_WEB_WX : PayType_WEB_ZFB);
                        }
                    });
        }
    }


    /**
     * Requests payment data for the given op. The amount is sent as the integer part of the price,
     * so 6.99 becomes "6". The user name and id come from SDK.getInstance().getUser(), which must
     * already hold a logged-in user. Any request error ends in payFailDeal with the server
     * message.
     */
    private void toPay(final String op) {
        Log.e("SDK PAY : " + op);
        HttpUtils.getInstance().postPay_URL().addParams("op", op)
                .addParams("oiM", "" + (int) mPayParams.getPrice())
                .addParams("uri", SDK.getInstance().getUser().getUserID())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("server_id", mPayParams.getServerId())
                .addParams("urN", SDK.getInstance().getUser().getUsername())
                .isShowprogressDia(mContext,true)
                .build()
                .execute(new CallBackAdapter<PayParamsResult>(PayParamsResult.class) {
                    @Override
                    protected void onNext(PayParamsResult result) {
                        // An empty op is only detected after the request has already returned.
                        if (TextUtils.isEmpty(op)) {
                            ToastUtils.toastShow(mContext, "获取支付类型失败，请重试");
                            return;
                        }
                        // QR mode takes priority over every op-specific branch, so a scan payment
                        // never opens a web page or plugin.
                        if (isSm) {
                            smPay(result);
                        } else if (op.equals(PayType_WEB_WX) || op.equals(PayType_WEB_ZFB)||op.equals(PayType_WEB_HB)) {
                            // Web ops open WebReActivity with request code 123; its return lands
                            // in onActivityResult, which forces an order query.
                            Intent intent = new Intent(mContext, WebReActivity.class);
                            intent.putExtra("pay_url", result.getInfo().getMll());
                            intent.putExtra("now", "" + result.getInfo().getNow());
                            intent.putExtra("sU", result.getInfo().getsU());
                            startActivityForResult(intent, 123);
                        } else if (op.equals(PayType_WX_WFT)) {
                            // The plugin receives the price as the same truncated integer that was
                            // sent to the server, plus the token and trade number from the
                            // response.
                            RequestMsg msg = new RequestMsg();
                            msg.setMoney((int) mPayParams.getPrice());
                            msg.setTokenId(result.getInfo().getToken_id());
                            msg.setOutTradeNo(result.getInfo().getOi());
                            msg.setTradeType(MainApplication.PAY_WX_WAP);
                            PayPlugin.unifiedH5Pay(mContext, msg);
                        } else if (op.equals(PayType_ZFB_OFFICAL)|| op.equals(PayType_HB_OFFICAL)) {
                            // The mll field carries the order string handed to MobileSecurePayer
                            // for both AliAppOfficial and hb_app.
                            String order = result.getInfo().getMll();
                            Log.e("order : " + order);
                            synchronized (object) {
                                MobileSecurePayer msp = new MobileSecurePayer();
                                msp.pay(order, mContext);
                            }
                        } else if (op.equals(PayType_WX_XZZF)||op.equals(PayType_WX_ZFT)) {
                            //这两种支付方式不做处理
                        } else if (op.equals(PAYTYPE_APP_XCX)) {
                            try {
                                // Class.forName throws ClassNotFoundException when the
                                // mini-program library is not in the build, and that path only
                                // prints the trace. A detached fragment (null activity) only logs.
                                Class localClass = Class.forName("com.commom.paywftlibrary.WftPayManager");
                                if (localClass == null || getActivity() == null) {
                                    Log.i("未注入xcx");
                                }else {
                                    RequestParm requestParm = new RequestParm();
                                    requestParm.setAppId(result.getInfo().getAppletAppId());
                                    requestParm.setProgramId(result.getInfo().getAppletId());
                                    requestParm.setTokenId(result.getInfo().getAppletTokenId());
                                    WftPayManager wftPayManager = new WftPayManager(getActivity());
                                    wftPayManager.payXcx(requestParm);
                                }
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any op not matched above is treated like a web op and opens
                            // WebReActivity with the same extras.
                            Intent intent = new Intent(mContext, WebReActivity.class);
                            intent.putExtra("pay_url", result.getInfo().getMll());
                            intent.putExtra("now", "" + result.getInfo().getNow());
                            intent.putExtra("sU", result.getInfo().getsU());
                            startActivityForResult(intent, 123);
                        }
                    }

                    @Override
                    protected void onErrorAfterToast(int ret, String msg, String requestId) {
                        payFailDeal(msg);
                    }
                });

    }


    /**
     * Needs a non-empty mll; without it the method shows a network-error toast and stays in the
     * normal layout. The QR image URL is URL_SM_PAY plus the URL-encoded mll, with trace and
     * request ids appended.
     */
    private void smPay(PayParamsResult payParamsResult) {
        if (TextUtils.isEmpty(payParamsResult.getInfo().getMll())) {
            ToastUtils.toastShow(mContext, "网络异常，请重试");
            return;
        }
        String url = BaseService.URL_SM_PAY + URLEncoder.encode(payParamsResult.getInfo().getMll());
        url = BaseService.addRequestId(BaseService.addTraceId(url));
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, fendatro_iv_saoma, true);
        // ZFB and HB both show the Alipay scan hint; every other channel gets the WeChat hint.
        if (BaseInfo.PayType == PayChannel_ZFB || BaseInfo.PayType == PayChannel_HB) {
            fendatro_tv_saoma.setText("使用支付宝扫一扫，快速支付");
        } else {
            fendatro_tv_saoma.setText("使用微信扫一扫，快速支付");
        }
        fendatro_tv_top_title.setText("扫码支付");
        // Hides the role info, product hint and channel buttons, so the dialog shows only the QR
        // code and its hint.
        fendatro_prl_pay_info.setBackground(null);
        fendatro_ll_roleinfo.setVisibility(View.GONE);
        fendatro_tv_game_hint.setVisibility(View.GONE);
        fendatro_ll_pay_select.setVisibility(View.GONE);
        fendatro_ll_pay_select_content.setVisibility(View.GONE);
        fendatro_ll_saoma.setVisibility(View.VISIBLE);
        // Cleared before polling starts, so a "0" result is ignored until the poll has run its
        // full time.
        isPollEnd = false;
        startPoll();
    }

    CountDownTimer countDownTimer;

    private void startPoll() {
        // Queries the order without a loading dialog roughly every 5 seconds for 2 minutes. A "1"
        // result at any tick ends the payment through dismiss, which also cancels this timer.
        countDownTimer = new CountDownTimer(2 * 60 * 1000, 5 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getOrderResult(false);
            }

            @Override
            public void onFinish() {
                // Set before the last query, so a "0" answer from that final query reports
                // failure.
                isPollEnd = true;
                getOrderResult(false);
            }
        };
        countDownTimer.start();
    }


    /**
     * Closes the loading dialog, shows the message, reports code 11 to the game and closes the
     * dialog, which also stops any QR poll.
     */
    private void payFailDeal(String msg) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), msg);
        SDK.getInstance().onResult(11, msg);
        dismiss();
    }

    /**
     * Serialises PayParams and adds the current channel as paymentChannel. If that JSON cannot be
     * parsed, the plain serialised params are stored without the channel. The record is keyed by
     * order id.
     */
    private void saveOrder() {
        String payParamsJson = JsonUtils.toJson(mPayParams);
        try {
            JSONObject jsonObject = new JSONObject(payParamsJson);
            jsonObject.put("paymentChannel", BaseInfo.PayType);
            payParamsJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Order payDbUtils = new Order();
        payDbUtils.setOrderId(mPayParams.getOrderID());
        payDbUtils.setPayParams(payParamsJson);
        OrderDbUtils.getDefault().saveOrderInfo(getActivity(), payDbUtils);
    }

    /**
     * Dismisses first, which also cancels any QR poll, then queries the server with a loading
     * dialog. Codes 10, 33 and 11 all do the same query, so the server's answer, not the event
     * code, decides what the game is told; other codes only dismiss.
     */
    public void onEventMainThread(PayResultEvent event) {
        Log.i("onEventMainThread - PayResultEvent=" + event.getPayCode());
        dismiss();
        switch (event.getPayCode()) {
            case 10://支付成功
                getOrderResult(true);
                break;
            case 33://主动支付取消
            case 11://支付失败
                getOrderResult(true);
                break;

        }
    }


    /**
     * Sends the "Payquery" op with the order id and app id. isShowDialog is true for user-facing
     * checks and false for silent poll ticks.
     */
    private void getOrderResult(boolean isShowDialog) {
        if (isShowDialog) {
            LoadingDialog.showDialogForLoading(mContext, "支付结果查询中", true);
        }
        // The same JSON with paymentChannel as in saveOrder; the query worker needs it to recheck
        // the order in the background.
        String payParamsJson = JsonUtils.toJson(mPayParams);
        try {
            JSONObject jsonObject = new JSONObject(payParamsJson);
            jsonObject.put("paymentChannel", BaseInfo.PayType);
            payParamsJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String finalPayParams = payParamsJson;
        final String orderId = mPayParams.getOrderID();
        HttpUtils.getInstance().postPay_URL().addParams("op", "Payquery").addParams("oi", mPayParams.getOrderID()).addParams("gmi", BaseInfo.gAppId).build().execute(new Callback<WebPayPayquery>(WebPayPayquery.class) {
            @Override
            protected void onNext(WebPayPayquery t) {
                LoadingDialog.cancelDialogForLoading();
                if (t.getInfo() != null) {
                    // "1" is success: it reports the payment, deletes the stored pending order,
                    // tells the game code 10 and closes the dialog. Values other than "1" and "0",
                    // or a null info, only close the loading dialog.
                    if (t.getInfo().getSuccess().equals("1")) {
                        ToastUtils.toastShow(mContext, "支付成功");
                        //SDK支付成功上报
                        LogReportUtils.getDefault().onPayReport(mPayParams, BaseInfo.gChannelId, true);
                        ConnectSDK.getInstance().getQueryWorker().delDbPayOrderInfo(mPayParams);
                        SDK.getInstance().onResult(10, "支付成功");
                        dismiss();
                    } else if (t.getInfo().getSuccess().equals("0")) {
                        //扫码支付需等轮询结束才判定失败
                        if (isPollEnd || !isSm) {
                            ConnectSDK.getInstance().getQueryWorker().checkOrderResult(orderId.hashCode(), finalPayParams, 6000L);
                            payFailDeal("支付失败");
                        }
                    }
                }
            }

            @Override
            protected void onError(int ret, String msg, String requestId) {
                // Request errors follow the same rule, so a failed poll tick during a QR payment
                // is ignored and the next tick tries again.
                if (isPollEnd || !isSm) {
                    ConnectSDK.getInstance().getQueryWorker().checkOrderResult(orderId.hashCode(), finalPayParams, 6000L);
                    payFailDeal("支付失败");
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        //释放支付文字点击状态
        Constants.TWPAYDIALOGSHOWING = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        //释放支付文字点击状态
        Constants.TWPAYDIALOGSHOWING = false;

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult");
        //强制查询订单
        getOrderResult(true);
    }
}
