/*
 * Shows an account-and-password login form inside a FrameLayout, fills it from saved or
 * server-provided login history, and sends the login request. Building the view with a button runs
 * initView. initView moves accounts out of an older preference, looks up the views, loads history
 * from the local cache or from the getuuid request depending on the channel id and a meta-data
 * flag, and then attaches listeners. Tapping login requires the agreement checkbox, then opens a
 * web verification dialog, runs a verification code manager, or logs in directly; both
 * verification paths end in startLogin. mList is shared state: the history popup adapter reads it
 * by position, and it is replaced whenever history is reloaded.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendatro.Constants;
import com.fendatro.SDK;
import com.fendatro.TicketData;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.ForgetPsdDialog;
import com.fendatro.sdk.dialog.VerifyWebDialog;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.login.fastlogin.FastLoginAccountUtils;
import com.fendatro.sdk.model.GetUuidAccount;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.verify.VerificationCodeManager;
import com.fendatro.sdk.verify.VerifyAfterListern;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 名称：LoginByAccountView
 * 简述：账户登录
 */
public class LoginByAccountView extends FrameLayout implements View.OnClickListener, VerifyWebDialog.ITicketDataResult {
    /**
     * mView is the inflated login layout that initFindId searches for every child view.
     */
    private View mView, bView;
    private EditText mET_Account, mET_PassWord;
    private ImageView mIV_DeleteAccount, mIV_DeletePassWord, mIV_AccountMore;
    private LoginHistoryAdapter mAdapter;
    /**
     * mList is the history shown in the dropdown; getHistroyAccount and the getuuid response
     * replace it. mLoginInfoList holds the accounts read from the older "fendatro_info" preference
     * while they are moved into the cache.
     */
    private List<LoginInfo> mList, mLoginInfoList;

    private Button mLogin;
    private LinearLayout mLayout;
    /**
     * Dropdown for the history list; clickLoginMore creates it lazily and closePopWindow sets it
     * back to null after dismissing it.
     */
    private PopupWindow pop;

    private Activity mActivity;
    private ListView mListView;
    private GetUuidAccount getUuidBean;
    private TextView fendatro_login_forget_password;
    private CheckBox fendatro_cb_accept_agreement, fendatro_cb_account_login_hide_show;
    private TextView fendatro_tv_accept_agreement;
    private String fendatro_tv_accept_agreement_url = BaseInfo.argeement_url;
    /**
     * Read from the FENDATRO_IS_YYB_GUIDE meta-data in initView; when true, history comes from the
     * server even on matching channels, and the row delete icons are hidden.
     */
    private boolean isYybGuide = false;


    /**
     * These three values come from onTicketData and are added to the login request only when all
     * three are non-empty; they stay set for later attempts.
     */
    private String auth_token;//校验token
    private String auth_sig;
    private String auth_csession_id;

    /**
     * Keeps the activity and inflates the account layout without attaching it to this view;
     * initView is not run, so this constructor sets up no fields or listeners.
     */
    public LoginByAccountView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = context;
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_login_account"), null);
    }

    /**
     * Inflates the layout into this view and keeps the login button passed in, so initListern can
     * attach the click handler to it; then runs initView.
     */
    public LoginByAccountView(Activity context, Button btn) {
        super(context);
        mActivity = context;
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_login_account"), this);
        mLogin = btn;
        initView();

    }

    /**
     * Order matters: old accounts are moved into the cache before history is read, and the views
     * must be found before any branch fills the fields or initListern attaches listeners.
     */
    private void initView() {
        isYybGuide = CommonUtils.getBooleanFromMateData(mActivity, "FENDATRO_IS_YYB_GUIDE");

        getOldVersionAccount();
        initFindId();
        if (isFendatro()) {// 是wanzi渠道,则获取软件中记住的用户
            // With the guide flag set, even matching channels load history from the getuuid
            // request instead of the local cache.
            if (isYybGuide) {
                initServerAccount();
            } else {
                FastLoginAccountUtils fastLoginAccountUtils = new FastLoginAccountUtils();
                LoginInfo loginInfo = fastLoginAccountUtils.getLoginInfo();///如果走过极速登录，将极速登录的账号密码插入登录历史
                if (loginInfo != null) {
                    insertFastLoginInfo(loginInfo);
                }
                fastLoginAccountUtils.deleteFastLogin();///清除极速登录信息

                // Reloads mList from the cache, reversed, and picks the entry to show; the
                // fast-login account saved just above is part of it.
                final LoginInfo ret  = initsetAccount();
                if (mList != null && mList.size() != 0) {
                    // The fields are filled on the first layout pass, and the listener then
                    // removes itself so later layouts do not overwrite what the user types. API 16
                    // and later use removeOnGlobalLayoutListener; older systems use the deprecated
                    // name.
                    mET_PassWord.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mET_Account.setText(ret.getU());
                            mET_PassWord.setText(ret.getP());
                            if (Build.VERSION.SDK_INT >= 16) {
                                mET_PassWord.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                mET_PassWord.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
                }
            }
        } else {// 非wanzi渠道,从服务器获取账号并显示最后一个用户
            initServerAccount();
        }
        initListern();
    }

    /**
     * 上传账号信息获取用户信息
     */
    private void initServerAccount() {
        // Posts the getuuid request. The callback reverses the returned list, picks the entry to
        // show, and stores the list in mList so the dropdown lists server accounts. The fields are
        // left untouched when the list is null or empty.
        HttpUtils.getInstance().postBASE_URL().addDo("getuuid").build().execute(new CallBackAdapter<GetUuidAccount>(GetUuidAccount.class) {
            @Override
            protected void onNext(GetUuidAccount t) {
                getUuidBean = t;
                Collections.reverse(getUuidBean.getLists());
                final LoginInfo ret  = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, getUuidBean.getLists());
                mList = t.getLists();
                if (mList != null && mList.size() != 0) {
                    mET_Account.setText(ret.getU());
                    mET_PassWord.setText(ret.getP());
                }
            }
        });
    }

    private void initFindId() {
        mET_Account = (EditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_et_account_login_account"));
        mET_PassWord = (EditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_et_account_login_password"));
        mLayout = (LinearLayout) mView.findViewById(RUtils.addRInfo("id", "fendatro_linearlayout_account"));
        mIV_DeleteAccount = (ImageView) mView.findViewById(RUtils.addRInfo("id", "fendatro_login_del_account"));
        mIV_DeletePassWord = (ImageView) mView.findViewById(RUtils.addRInfo("id", "fendatro_login_del_password"));
        // The hide is posted to the view's message queue, so it runs after the current UI work
        // rather than at once while the form is being built.
        mIV_DeletePassWord.post(new Runnable() {
            @Override
            public void run() {
                mIV_DeletePassWord.setVisibility(GONE);
            }
        });
        mIV_AccountMore = (ImageView) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_login_more"));
        fendatro_login_forget_password = (TextView) mView.findViewById(RUtils.addRInfo("id", "fendatro_login_forget_password"));
        fendatro_cb_accept_agreement = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "fendatro_cb_accept_agreement"));
        String media = SDK.getInstance().getSDKParams().getString("media");
        // The agreement checkbox is unchecked only when the FENDATRO_AGREEMENT_CHECK meta-data is
        // false; with the default true, the layout's own checked state is kept.
        boolean agreement_check = CommonUtils.getBooleanFromMateData(SDK.getInstance().application, "FENDATRO_AGREEMENT_CHECK", true);
        if (!agreement_check) {
            fendatro_cb_accept_agreement.setChecked(false);
        }

        fendatro_tv_accept_agreement = (TextView) mView.findViewById(RUtils.addRInfo("id", "fendatro_tv_accept_agreement"));
        TextPaint textPaint = fendatro_tv_accept_agreement.getPaint();
        textPaint.setAntiAlias(true);//设置抗锯齿
        // Opens the agreement URL in a web dialog of type 2; the URL was taken from
        // BaseInfo.argeement_url when this view was created.
        fendatro_tv_accept_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewDialog webViewDialog = new WebViewDialog();
                webViewDialog.Type(2);
                webViewDialog.show(mActivity.getFragmentManager(), fendatro_tv_accept_agreement_url);
            }
        });
        fendatro_cb_account_login_hide_show = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "fendatro_cb_account_login_hide_show"));
        // Checked shows the password as plain text and unchecked masks it; the cursor is then
        // moved back to the end of the text.
        fendatro_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mET_PassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mET_PassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mET_PassWord.setSelection(mET_PassWord.length());
            }
        });
    }

    private void initListern() {
        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        fendatro_login_forget_password.setOnClickListener(this);

        // A focus change on either field closes the history dropdown. The clear icon shows only
        // when the field gains focus with text in it, and it hides when focus leaves.
        mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mET_Account.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (str != null && !str.equals("")) {
                        mIV_DeleteAccount.setVisibility(VISIBLE);
                    }
                } else {
                    mIV_DeleteAccount.setVisibility(GONE);
                }
            }
        });
        mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mET_PassWord.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (str != null && !str.equals("")) {
                        mIV_DeletePassWord.setVisibility(VISIBLE);
                    }
                } else {
                    mIV_DeletePassWord.setVisibility(GONE);
                }
            }
        });
        // Keeps the password clear icon in step with the text while typing: hidden when the text
        // is empty, shown otherwise.
        mET_PassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIV_DeletePassWord.setVisibility(GONE);
                } else {
                    mIV_DeletePassWord.setVisibility(VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // When the cache has no usable first account and the global update flag is set, both
        // fields are cleared and the flag is reset, so this happens once. Example: an empty cache
        // with the flag true leaves both fields empty and the flag false.
        if (LoginInfoUtils.getLoginInfoFormCache() == null || LoginInfoUtils.getLoginInfoFormCache().size() == 0
                || TextUtils.isEmpty(LoginInfoUtils.getLoginInfoFormCache().get(0).getU())) {
            if (Constants.FENDATRO_ISUPDATA_ACCOUNT) {
                mET_Account.setText("");
                mET_PassWord.setText("");
                Constants.FENDATRO_ISUPDATA_ACCOUNT = false;
            }
        }

    }

    /**
     * 初始化账号
     */
    private LoginInfo initsetAccount() {
        // Delegates to getHistroyAccount, which also replaces mList; the row click and delete
        // handlers call this only for that side effect.
        LoginInfo ret = getHistroyAccount();
        Log.i("ret : " + ret);
        return ret;
    }

    /**
     * A popup that exists but is not showing is kept; only a showing one is dismissed and dropped.
     * The next clickLoginMore then builds a new PopupWindow around the existing list view.
     */
    private void closePopWindow() {
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
                pop = null;
            }
        }
    }

    /**
     * Runs once: accounts stored as a list under the "fendatro_info" preference are saved one by
     * one into the login cache, and the preference is then set to null so later calls return
     * early. mLoginInfoList starts as an empty list, so it is non-null even when nothing is
     * stored.
     */
    private void getOldVersionAccount() {
        mLoginInfoList = new ArrayList<LoginInfo>();
        String listStr = RUtils.getStringKeyForValue(mActivity, "fendatro_info");
        Log.i("getOldVersionAccount--"+listStr);
        if (TextUtils.isEmpty(listStr))
            return;
        mLoginInfoList = RUtils.getLoginInfo(mActivity, listStr);
        if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
            for (int i = 0; i < mLoginInfoList.size(); i++) {
                // 更改保存结构为一个账号一个密码
                Log.i(mLoginInfoList.get(i).getU());
                LoginInfoUtils.saveLoginInfoToCache(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
            }
        }
        RUtils.setSharePreferences(mActivity, "fendatro_info", null);
    }

    /**
     * The cached list is reversed before getLastLoginInfo picks the entry to show, and the
     * dropdown also lists it in this reversed order.
     */
    private LoginInfo getHistroyAccount() {
        mList = LoginInfoUtils.getLoginInfoFormCache();
        Collections.reverse(mList);
        return LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, mList);
    }

    /**
     * 极速登录
     *
     * @param loginInfo
     */
    private void insertFastLoginInfo(LoginInfo loginInfo) {
        // Saves the fast-login account into the normal login cache so it shows up in the history.
        LoginInfoUtils.saveLoginInfoToCache(mActivity, loginInfo.getU(), loginInfo.getP(), true);
    }

    @Override
    public void onClick(View view) {
        // Login goes ahead only when the agreement is accepted. With the check flag at 1, type 1
        // and a non-empty URL, a non-cancelable web dialog opens and its result reaches
        // onTicketData; flag 1 with type 2 uses the code manager; flag 0 logs in directly. Any
        // other combination of flags starts nothing.
        if (view == mLogin) {// 登录
            if (fendatro_cb_accept_agreement.isChecked()) {
                LogReportUtils.getDefault().onReportInterval("90");
                if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 1 && !TextUtils.isEmpty(BaseInfo.check_login_virtual_url)) {

                    VerifyWebDialog verifyWebDialog = new VerifyWebDialog(BaseInfo.check_login_virtual_url, this);
                    verifyWebDialog.show(mActivity.getFragmentManager(),
                            "verifyDialog");
                    verifyWebDialog.setCancelable(false);
                } else if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 2) {
                    initVerification();
                } else if (BaseInfo.check_login_virtual == 0) {
                    startLogin();
                }
            } else {
                ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
            }
        } else if (view == mIV_DeleteAccount) {// 删除账号
            mET_Account.setText("");
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(GONE);
        } else if (view == mIV_AccountMore) {// 显示更多账号
            clickLoginMore();

        } else if (view == mIV_DeletePassWord) {//删除密码
            mET_PassWord.setText("");
            mIV_DeletePassWord.setVisibility(GONE);

        } else if (view == fendatro_login_forget_password) {
            LogReportUtils.getDefault().onReportInterval("110");
            ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
            forgetPsdDialog.show(mActivity.getFragmentManager(), "forgetPsdDialog");
        }
    }


    /**
     * Reads both fields and sends the login request with a progress dialog. A result with info is
     * stored in BaseInfo and passed to LoginControl together with the typed password; a result
     * without info shows a failure toast; an error body goes to AuthenticationNoticeDialogn.
     */
    private void startLogin() {
        final String uname = mET_Account.getText().toString();
        final String psd = mET_PassWord.getText().toString();
        int type;
        // A password of exactly 32 characters is sent as type 2 and any other length as type 1;
        // for example, an 8-character password gives type "1".
        if (psd.length() == 32) {
            type = 2;
        } else {
            type = 1;
        }
        PostFormBuilder postFormBuilder = HttpUtils.getInstance().postBASE_URL();
        // Verification values are sent only as a full set; if any of the three is empty, none of
        // them is added.
        if (!TextUtils.isEmpty(auth_csession_id) && !TextUtils.isEmpty(auth_sig)
                && !TextUtils.isEmpty(auth_token)) {
            postFormBuilder.addParams("auth_csession_id", auth_csession_id);
            postFormBuilder.addParams("auth_sig", auth_sig);
            postFormBuilder.addParams("auth_token", auth_token);
        }
        postFormBuilder.addDo("login").isShowprogressDia(mActivity, true, "登陆中").addParams("uname", uname)
                .addParams("pwd", psd).addParams("type", "" + type).isShowprogressDia(mActivity, true, "登陆中").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn results) {
                if (results.getInfo() != null) {
                    BaseInfo.loginReturn = results;
                    LoginControl.getInstance().startFloatAndSaveAccount(mActivity, results, psd, true, "1", true, "LOGIN_BY_ACCOUNT");
                } else {
                    ToastUtils.toastShow(mActivity, "登录失败");
                }
            }

            @Override
            protected void onErrorJavaBean(LoginReturn loginReturn) {
                AuthenticationNoticeDialogn.openFCM(mActivity, loginReturn, loginReturn.getInfo());
            }
        });
    }

    /**
     * Toggles the history dropdown under the account row; nothing happens when mList is null or
     * empty.
     */
    protected void clickLoginMore() {
        if (mList == null || mList.size() < 1) {// 如果历史账号数为0,不显示下拉历史账号框
            return;
        }
        if (pop == null) {// 如果第一次定义下拉历史账号框 则进行默认初始化操作.
            // The adapter and list view are built once and reused, so a new PopupWindow made after
            // closePopWindow wraps the same list view. Empty header and footer views are added so
            // the divider drawable also shows at the top and bottom of the list.
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(mActivity);
                mListView.setFooterDividersEnabled(true);// 为ListView设置分割线
                Drawable drawableDivider = mActivity.getResources().getDrawable(RUtils.addRInfo("drawable", "fendatro_divider"));
                mListView.setDivider(drawableDivider);
                mListView.setHeaderDividersEnabled(true);
                mListView.addHeaderView(new View(mActivity));
                mListView.addFooterView(new View(mActivity));
                // 设置适配器
                mListView.setAdapter(mAdapter);
            }
            Log.i("pop == null");
            // The popup is as wide as the account row and 3.5 row heights tall; for a row 120
            // pixels high, that is 420 pixels.
            pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
            pop.setOutsideTouchable(true);
            // A transparent background drawable, together with outside touch, lets a tap outside
            // the popup dismiss it; the dismiss listener then sets the arrow back to the dropdown
            // icon.
            ColorDrawable drawble = new ColorDrawable(0);
            pop.setFocusable(true);
            pop.setBackgroundDrawable(drawble);
            // 设置位置
            pop.showAsDropDown(mLayout);
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Log.i("isShow dismiss");
                    mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "fendatro_login_dropdown_icon"));
                }
            });
            mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "fendatro_login_dropup_icon"));
        } else {
            if (pop.isShowing()) {// 已显示则关闭,否则重新显示
                pop.dismiss();// 关闭pop
            } else {
                Log.i("!isShow");
                pop.showAsDropDown(mLayout);
                mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "fendatro_login_dropup_icon"));
            }
        }
    }

    @Override
    public void onTicketData(TicketData ticketData) {
        // Stores the verification result for startLogin, which now sends it because all three
        // values are set.
        auth_csession_id = ticketData.getCsession_id();
        auth_sig = ticketData.getSig();
        auth_token = ticketData.getToken();

        startLogin();
    }

    /**
     * 历史记录列表适配器
     */
    class LoginHistoryAdapter extends BaseAdapter {
        /**
         * The inflater is taken from the activity once and used for every new row.
         */
        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Dismisses a showing popup when the history becomes empty, so deleting the last account
         * closes the dropdown during the refresh.
         */
        @Override
        public int getCount() {
            if (mList.size() == 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
            return mList.size();

        }

        /**
         * Rows read mList directly by position, so no item object is needed here.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through its Holder tag and rebinds every row. Each row's views get
         * the position as their id and new click listeners that capture that row's name and
         * password.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(RUtils.addRInfo("layout", "fendatro_login_history_popup"), null);
                holder = new Holder();
                holder.accountTextView = (TextView) convertView.findViewById(RUtils.addRInfo("id", "fendatro_history_account"));
                holder.image = (ImageView) convertView.findViewById(RUtils.addRInfo("id", "fendatro_account_is_select"));
                holder.iv_del_account = (ImageView) convertView.findViewById(RUtils.addRInfo("id", "fendatro_iv_del_account"));
                holder.iv_account = (ImageView) convertView.findViewById(RUtils.addRInfo("id", "iv_account"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                convertView.setId(position);
                holder.setId(position);
                Log.i("name : " + name);
                holder.accountTextView.setText(mList.get(position).getU());
                holder.image.setVisibility(GONE);
                //------初始化没有选中标志时可隐藏---------------------
                holder.accountTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing a row fills both fields. On matching channels without the guide
                        // flag, the account is deleted and saved again so it becomes the latest
                        // entry, and the history is reloaded before the list refreshes.
                        pop.dismiss();// 关闭pop
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        if (isFendatro() && !isYybGuide) {// 如果是wanzi渠道,每当选择一个历史账号,则将当前历史账号保存至本地
                            LoginInfoUtils.delAccountFormSDCard(name);
                            LoginInfoUtils.saveLoginInfoToCache(getContext(), name, password, true);
                            initsetAccount();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });

                // The delete icon is visible only on matching channels without the guide flag.
                if (isFendatro() && !isYybGuide) {
                    holder.iv_del_account.setVisibility(VISIBLE);
                } else {
                    holder.iv_del_account.setVisibility(GONE);
                }
                // On matching channels, removes the account from storage and reloads mList; the
                // fields are cleared only when the deleted name equals the trimmed account text.
                holder.iv_del_account.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (isFendatro()) { // 若是Wanzi渠道则持久化保存历史账号,删除操作同时删除本地账号记录
                            LoginInfoUtils.delAccountFormSDCard(name);
                            initsetAccount();
                        }
                        if (name.equals(mET_Account.getText().toString().trim())) {
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }
                        notifyDataSetChanged();
                    }
                });
                // The account icon is set only when the guide flag is on; it uses the yyb icon
                // when the entry's is_yyb value is 1. Otherwise the row keeps whatever image the
                // layout or a recycled row already had.
                if (holder.iv_account != null) {
                    if (isYybGuide) {
                        if (1 == mList.get(position).getIs_yyb()) {
                            holder.iv_account.setImageResource(RUtils.addRInfo("drawable", "fendatro_ic_account_yyb"));
                        } else {
                            holder.iv_account.setImageResource(RUtils.addRInfo("drawable", "fendatro_user"));
                        }
                    }
                }
            }
            return convertView;
        }

        /**
         * Holds one row's child views so that recycled rows skip findViewById.
         */
        class Holder {
            TextView accountTextView;
            ImageView iv_account;
            ImageView image;
            ImageView iv_del_account;

            void setId(int position) {

                accountTextView.setId(position);
                image.setId(position);
                iv_del_account.setId(position);
            }
        }

    }


    /**
     * True for the channel ids "1" and "67"; BaseInfo.gChannelId must be non-null, because equals
     * is called on it.
     */
    private boolean isFendatro() {
        return BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("67");
    }

    /**
     * A successful verification starts the login, and a failed one does nothing, so the form stays
     * as it is; initLoad starts the verification.
     */
    private void initVerification() {
        VerificationCodeManager verificationCodeManager = new VerificationCodeManager(mActivity, new VerifyAfterListern() {
            @Override
            public void verifySuccessfully() {
                startLogin();
            }

            @Override
            public void verificationFailed() {

            }
        });
        verificationCodeManager.initLoad();
    }
}
