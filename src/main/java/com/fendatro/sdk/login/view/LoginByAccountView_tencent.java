/*
 * Account-and-password login panel shown inside LoginDialog_tencent. Building it with a dialog
 * first moves accounts kept under the legacy preference key into the login cache, then binds
 * views, restores the two checkbox states from SPUtils and fills the fields from the cached
 * history. The shared list mList feeds both that prefill and the dropdown popup; every reload
 * replaces it, and the inner adapter reads the field anew each time, so notifyDataSetChanged shows
 * the new list. The login button posts a "login" request and, when the reply carries info, saves
 * the checkbox states and hands the result to LoginControl.
 */
package com.fendatro.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.ForgetPsdDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.login.LoginControl;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginByAccountView_tencent extends FrameLayout implements View.OnClickListener {
    private View mView;
    private Activity mActivity;
    private EditText mET_Account;
    private EditText mET_PassWord;
    private Button mLogin;
    private ImageView mIV_DeleteAccount;
    private ImageView mIV_DeletePassWord;
    private ImageView mIV_AccountMore;
    /**
     * Accounts parsed from the legacy "fendatro_info" value; used only while copying them into the
     * cache.
     */
    private List<LoginInfo> mLoginInfo;
    private LinearLayout mLayout;
    /**
     * Account history popup; null until first opened and set back to null by closePopWindow, which
     * makes the next open build a new window.
     */
    private PopupWindow pop;
    private ListView mListView;
    private LoginHistoryAdapter mAdapter;
    /**
     * Cached login history in reversed cache order, replaced by each initsetAccount call and read
     * by both the adapter and the prefill in initView.
     */
    private List<LoginInfo> mList;
    private TextView fendatro_login_forget_password;
    private TextView fendatro_login_regaccount;
    private LoginDialog_tencent mLoginDialog;
    private CheckBox fendatro_cb_remember_psd;
    private CheckBox fendatro_cb_auto_login;

    /**
     * Inflates the layout without attaching it to this frame and binds no views or listeners; only
     * the constructor taking a dialog runs initView.
     */
    public LoginByAccountView_tencent(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.mActivity = context;
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_login_account_tencent"), null);

    }

    public LoginByAccountView_tencent(Activity context, LoginDialog_tencent loginDialog) {
        super(context);
        mLoginDialog = loginDialog;
        mActivity = context;
        // With this as root the layout becomes this frame's child and the returned mView is this
        // view itself, so lookups on it find the inflated children.
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_login_account_tencent"), this);
        initView();
    }

    private void initView() {
        // Migration must run before initsetAccount so accounts from the legacy key are already in
        // the cache when the history is read.
        getOldVersionAccount();
        // Views are found before listeners are attached because initListern dereferences them.
        initFindId();
        initListern();
        LoginInfo ret = initsetAccount();
        // The fields are filled only when the history has at least one entry; with an empty
        // history they stay as inflated.
        if (mList != null && mList.size() != 0) {
            mET_Account.setText(ret.getU());
            mET_PassWord.setText(ret.getP());
        }
    }



    private void initFindId() {
        mET_Account = (EditText) mView
                .findViewById(RUtils.addRInfo("id", "fendatro_account_login_account"));
        mET_PassWord = (EditText) mView
                .findViewById(RUtils.addRInfo("id", "fendatro_account_login_password"));
        fendatro_cb_remember_psd = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "fendatro_cb_remember_pad"));
        // Remember-password defaults to checked and auto-login to unchecked when nothing is
        // stored; both are written back only after a successful login.
        fendatro_cb_remember_psd.setChecked((Boolean) SPUtils.get(mActivity, "savepsd", true));
        fendatro_cb_auto_login = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "fendatro_cb_auto_login"));
        fendatro_cb_auto_login.setChecked((Boolean) SPUtils.get(mActivity, "isautologin", false));
        mLayout = (LinearLayout) mView.findViewById(RUtils
                .addRInfo("id", "fendatro_linearlayout_account"));
        mLogin = (Button) mView.findViewById(RUtils.addRInfo("id", "fendatro_btn_login_account"));
        mIV_DeleteAccount = (ImageView) mView.findViewById(RUtils
                .addRInfo("id", "fendatro_login_del_account"));
        mIV_DeletePassWord = (ImageView) mView.findViewById(RUtils
                .addRInfo("id", "fendatro_login_del_password"));
        mIV_AccountMore = (ImageView) mView.findViewById(RUtils
                .addRInfo("id", "fendatro_account_login_more"));
        fendatro_login_forget_password = (TextView) mView.findViewById(RUtils.addRInfo("id", "fendatro_login_forget_password"));
        fendatro_login_regaccount = (TextView) mView.findViewById(RUtils.addRInfo("id", "fendatro_login_regaccount"));
    }

    private void initListern() {
        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        fendatro_login_regaccount.setOnClickListener(this);
        fendatro_login_forget_password.setOnClickListener(this);

        // Any focus change on the account field closes the history popup. The clear icon appears
        // only when the field gains focus while holding text and is hidden whenever focus leaves.
        mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mET_Account.getText().toString();
                closePopWindow();
                if (hasFocus) {

                    if (null != str && !(str.equals(""))) {
                        mIV_DeleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeleteAccount.setVisibility(View.GONE);
                }

            }
        });
        // Same rule for the password field and its own clear icon.
        mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mET_PassWord.getText().toString();
                closePopWindow();
                if (hasFocus) {

                    if (null != str && !(str.equals(""))) {
                        mIV_DeletePassWord.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeletePassWord.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Reloads mList from the cache and returns the account getLastLoginInfo picks from it; the row
     * click handlers call it only to refresh mList and ignore the result.
     */
    private LoginInfo initsetAccount() {
        LoginInfo ret;
        ret = getNativeHistroyAccount();
        Log.i("native ret : " + ret);
        return ret;
    }

    /**
     * 关闭PopWindow
     */
    private void closePopWindow() {
        // Clearing the reference after dismiss makes clickLoginMore build a fresh PopupWindow; the
        // adapter and ListView it wraps are kept.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * 获取之前版本的账号密码信息
     */
    private void getOldVersionAccount(){
        //获取以前的账号信息进行保存
        mLoginInfo = new ArrayList<>();
        // The legacy value is parsed only when non-empty. Every parsed account is copied into the
        // login cache with its password, then the key is written as null.
        String listStr = RUtils.getStringKeyForValue(mActivity, "fendatro_info");
        if (!TextUtils.isEmpty(listStr)) {
            // The parse result replaces the empty list and may be null, hence the check below.
            mLoginInfo = RUtils.getLoginInfo(mActivity, listStr);
            if (mLoginInfo != null && mLoginInfo.size() > 0) {
                for (int i = 0; i < mLoginInfo.size(); i++) {
                    Log.i(mLoginInfo.get(i).getU());
                    Log.i("mLoginInfoList.get(i).getP()");
                    LoginInfoUtils.saveLoginInfoToCache(mActivity, mLoginInfo.get(i).getU(), mLoginInfo.get(i).getP(),
                            true);
                }
            }
            RUtils.setSharePreferences(mActivity, "fendatro_info", null);
        }
    }

    /**
     * 获取当前列表的信息
     *
     * @return 选中一个需要登录的账号
     */
    private LoginInfo getNativeHistroyAccount() {
        mList = LoginInfoUtils.getLoginInfoFormCache();
        // The reversal is in place, so mList holds the cache's last entry first; both the dropdown
        // and getLastLoginInfo see this order.
        Collections.reverse(mList);
        return LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, mList);
    }

    @Override
    public void onClick(View view) {
        if (view == mLogin) {
            // Kept final because the success callback still needs the typed password after the
            // request returns.
            final String uname = mET_Account.getText().toString();
            final String psd = mET_PassWord.getText().toString();
            // A 32-character password is sent with type 2, any other length with type 1; e.g.
            // length 32 gives "2", length 8 gives "1".
            int type = psd.length() == 32?2:1;
            HttpUtils.getInstance().postBASE_URL().addDo("login")
                    .addParams("uname", uname)
                    .addParams("pwd", psd)
                    .addParams("type", ""+type)
                    .isShowprogressDia(mActivity, true, "登陆中...")
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                @Override
                protected void onNext(LoginReturn results) {
                    // A reply without info counts as failure: nothing is saved and only a toast is
                    // shown.
                    if (results.getInfo() != null) {
                        BaseInfo.loginReturn = results;
                        // The checkbox states are persisted only here, so toggling them without a
                        // successful login leaves the stored flags unchanged.
                        SPUtils.put(mActivity, "isautologin", fendatro_cb_auto_login.isChecked());
                        SPUtils.put(mActivity, "savepsd", fendatro_cb_remember_psd.isChecked());
                        // The typed password and the remember choice go to LoginControl, which
                        // takes over saving the account and what follows the login.
                        LoginControl.getInstance().startFloatAndSaveAccount(mActivity, results, psd, fendatro_cb_remember_psd.isChecked(), "1", true, "LOGIN_BY_ACCOUNT");
                        LogReportUtils.getDefault().onLoginReport(results);
                    } else {
                        ToastUtils.toastShow(mActivity, "登录失败");
                    }
                }

                @Override
                public void onErrorData(int ret, String msg, String url, String mParameters) {
                    LogReportUtils.getDefault().onLoginErrorReport(msg,url,mParameters);
                }
            });
        } else if (view == mIV_DeleteAccount) {
            // Clearing the account also clears its password, since the two belong together.
            mET_Account.setText("");
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(View.GONE);
        } else if (view == mIV_AccountMore) {
            clickLoginMore();
        } else if (view == mIV_DeletePassWord) {
            mET_PassWord.setText("");
            mIV_DeletePassWord.setVisibility(View.GONE);
        } else if(view == fendatro_login_forget_password){
            ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
            forgetPsdDialog.show(mActivity.getFragmentManager(), "forgetPsdDialog");
        } else if(view == fendatro_login_regaccount){
            mLoginDialog.showRegisterQuickView();
        }
    }

    protected void clickLoginMore() {
        // Nothing happens when the history is empty or not loaded.
        if (mList != null && mList.size() >= 1) {
            if (pop == null) {
                // The adapter and ListView are made once and reused across popups; the empty
                // header and footer views with divider flags enabled draw a divider above the
                // first row and below the last.
                if (mAdapter == null) {
                    mAdapter = new LoginHistoryAdapter();
                    mListView = new ListView(mActivity);
                    mListView.setFooterDividersEnabled(true);
                    mListView.setHeaderDividersEnabled(true);
                    mListView.addHeaderView(new View(mActivity));
                    mListView.addFooterView(new View(mActivity));
                    mListView.setAdapter(mAdapter);
                }
                // The popup matches the account row's width and is 3.5 rows tall; e.g. a row 600
                // px wide and 100 px tall gives a 600×350 window.
                pop = new PopupWindow(mListView, mLayout.getWidth(),
                        (int) (mLayout.getHeight() * 3.5));
                pop.setOutsideTouchable(true);
                // A background drawable is set so outside touches can dismiss the focusable
                // window; transparent keeps the list's own look.
                ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                pop.setFocusable(true);
                pop.setBackgroundDrawable(dw);
                pop.showAsDropDown(mLayout);
                mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable",
                        "fendatro_login_dropup_icon"));
            } else {
                // With a kept window the button toggles it: a shown popup is dismissed and the
                // arrow reset to point down, a hidden one is shown again.
                if (pop.isShowing()) {
                    mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable",
                            "fendatro_login_dropdown_icon"));
                    pop.dismiss();
                } else {
                    pop.showAsDropDown(mLayout);
                }
            }
        }
    }

    class LoginHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // After the last account is deleted the refresh drops the count to zero, and the popup
            // is dismissed from here.
            if (mList.size() == 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read mList directly by position, so no item object is needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder;
            // Name and password are read for this position and captured by the click handlers
            // below, so each row's handlers act on the account it showed when bound.
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            // Rows are recycled through a Holder kept in the view tag; a new row is inflated only
            // when no view is handed in.
            if (convertView == null) {
                convertView = mInflater.inflate(RUtils.addRInfo("layout",
                        "fendatro_login_history_popup"), null);
                holder = new Holder();
                holder.accountTextView = (TextView) convertView.findViewById(RUtils.addRInfo("id",
                        "fendatro_history_account"));
                holder.image = (ImageView) convertView.findViewById(RUtils.addRInfo("id",
                        "fendatro_account_is_select"));
                holder.iv_del_account = (ImageView) convertView.findViewById(RUtils.addRInfo("id",
                        "fendatro_iv_del_account"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                // Every view in the row gets the position as its id.
                convertView.setId(position);
                holder.setId(position);
                Log.i("name : " + name);
                holder.accountTextView.setText(mList.get(position).getU());// view
                holder.image.setVisibility(View.GONE);// imageview
                holder.accountTextView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Picking an account fills both fields, then its cache entry is removed
                        // and written again, mList is reloaded and the list refreshed so the new
                        // order shows.
                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        LoginInfoUtils.delAccountFormSDCard(name);//删除再保存 用时间排序
                        LoginInfoUtils.saveLoginInfoToCache(getContext(), name, password, true);
                        initsetAccount();
                        mAdapter.notifyDataSetChanged();
                    }
                });
                holder.iv_del_account.setVisibility(View.VISIBLE);// delete
                holder.iv_del_account.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Deleting removes the account from storage and reloads mList; the fields
                        // are cleared only when the deleted name equals the trimmed account text,
                        // e.g. deleting "abc" while the field shows "abc " clears them.
                        LoginInfoUtils.delAccountFormSDCard(name);
                        initsetAccount();
                        if (name.equals(mET_Account.getText().toString().trim())) {
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            return convertView;
        }

        class Holder {
            public TextView accountTextView;
            public ImageView image;
            public ImageView iv_del_account;

            /**
             * Called on each bind with the adapter position.
             */
            void setId(int position) {
                accountTextView.setId(position);
                image.setId(position);
                iv_del_account.setId(position);
            }
        }
    }

}
