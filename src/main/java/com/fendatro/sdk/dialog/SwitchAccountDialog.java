/*
 * Shows a full-screen dialog that lists cached logins, newest first, followed by an "add account"
 * row, with the current SDK username shown above the list. Tapping a cached account sends an
 * "unlogin" request. On success it stores that account's credentials in the login cache, turns off
 * the "isautologin" preference, reports result code 8 to the SDK and notifies the optional
 * LogOutListern. The switch button and the add row both go through logout(), which sends the same
 * request and then starts the SDK login flow. initView builds the rows and the adapter, so it must
 * run before any click can be handled.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.API;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.model.AccountUpResult;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Account switching dialog; the listener must be set before a successful logout for the caller to
 * be notified.
 */
public class SwitchAccountDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {
    private TextView fendatro_tv_top_title;
    private ImageView fendatro_iv_close_dia;
    private ImageView fendatro_iv_back_dia;
    private ListView fendatro_lv_accounts;

    private Button fendatro_btn_account_switch;
    private TextView fendatro_tv_account;
    private AccountUpResult accountUp;



    /**
     * Holds the list rows in display order, so a ListView position indexes straight into it.
     */
    private ArrayList<ItemBean> itemBeans;
    private CommonAdapter<ItemBean> commonAdapter;
    private LogOutListern logOutListern;

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_switch_account";
    }

    @Override
    public void initView(View view) {
        fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        fendatro_tv_top_title.setOnClickListener(this);
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);
        fendatro_lv_accounts = (ListView) view.findViewById(RUtils.addRInfo("id", "fendatro_lv_accounts"));

        fendatro_tv_account = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_account"));
        fendatro_btn_account_switch = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_account_switch"));
        fendatro_btn_account_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        // The label keeps its layout text when there is no user or the username is empty.
        if(SDK.getInstance().getUser() != null && !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())) {
            fendatro_tv_account.setText(SDK.getInstance().getUser().getUsername());
        }

        List<LoginInfo> loginInfoFormSDCard = LoginInfoUtils.getLoginInfoFormCache();
        // The cache list is reversed in place, so the last cached login comes first and is the
        // only row flagged as current (i == 0).
        Collections.reverse(loginInfoFormSDCard);
        itemBeans = new ArrayList<>();
        for (int i = 0; i < loginInfoFormSDCard.size(); i++) {
                itemBeans.add(new ItemBean("fendatro_iv_account_holder", loginInfoFormSDCard.get(i).getU(), loginInfoFormSDCard.get(i).getP(), i == 0));
        }
        // The trailing row is recognised on click by its label text, not by position, so a cached
        // account whose username equals this label would take the add path too.
        itemBeans.add(new ItemBean("fendatro_iv_account_add", "添加账号", "", false));

        // Each row gets its avatar from a drawable name resolved at bind time, and the status view
        // appears only on the row flagged as current.
        commonAdapter = new CommonAdapter<ItemBean>(mContext, itemBeans, RUtils.addRInfo("layout", "fendatro_item_switch_account")) {
            @Override
            public void convert(ViewHolder holder, ItemBean itemBean, int position, View convertView) {
                ImageView ivHead = holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_iv_user_head"));
                TextView tvAccount = holder.getConvertView().findViewById(RUtils.addRInfo("id","fendatro_tv_account"));
                TextView tvStatus = holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_status"));
                ivHead.setImageResource(RUtils.addRInfo("drawable", itemBean.getUserHead()));
                tvAccount.setText(itemBean.getAccount());
                tvStatus.setVisibility(itemBean.currentAccount ? View.VISIBLE : View.GONE);
            }
        };

        fendatro_lv_accounts.setAdapter(commonAdapter);
        fendatro_lv_accounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are looked up by position in itemBeans, which matches the adapter because
                // both share the same list.
                ItemBean itemBean = itemBeans.get(position);
                if("添加账号".equals(itemBean.getAccount())) {
                    logout();
                } else {
                    // A cached row logs out first; its credentials are written to the cache only
                    // after the server answers, so a failed request leaves the cache unchanged.
                    HttpUtils.getInstance().postBASE_URL().addDo("unlogin").isShowprogressDia(mContext, true, "正在注销").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            dismissAllowingStateLoss();
                            LoginInfoUtils.saveLoginInfoToCache(mContext,itemBean.getAccount(),itemBean.getPassword(),true);
                            // Auto login is switched off so the next login shows the form with the
                            // saved account rather than signing in without input.
                            SPUtils.put(mContext, "isautologin", false);
                            SDK.getInstance().onResult(8, "logout success");
                            if (logOutListern != null) {
                                logOutListern.logOut();
                            }
                        }

                    });
                }
            }
        });

        onInflateFinishReport(view, "200");
    }

    /**
     * Shared by the switch button and the add row: the dialog is dismissed only from the success
     * callback, while API login is called outside it, so it runs whatever the request outcome.
     */
    private void logout() {
        HttpUtils.getInstance().postBASE_URL().addDo("unlogin").isShowprogressDia(mContext, true, "正在注销").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn results) {
                SDK.getInstance().onResult(8, "logout success");
                if (logOutListern != null) {
                    logOutListern.logOut();
                }
                dismiss();
            }
        });
        API.getInstance().login(mContext);
    }

    @Override
    public void onClick(View view) {
        // Close and back both just dismiss; any other registered view falls through with no
        // effect.
        if (fendatro_iv_close_dia == view || fendatro_iv_back_dia == view) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Row model: userHead is a drawable resource name, and password is carried only so a tapped
     * row can be written back to the login cache.
     */
    class ItemBean {
        private String userHead;
        private String account;
        private String password;
        private boolean currentAccount; // 当前账号


        public ItemBean(String userHead, String account, String password,  boolean currentAccount) {
            this.userHead = userHead;
            this.account = account;
            this.password = password;
            this.currentAccount = currentAccount;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getUserHead() {
            return userHead;
        }

        public void setUserHead(String userHead) {
            this.userHead = userHead;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public boolean isCurrentAccount() {
            return currentAccount;
        }

        public void setCurrentAccount(boolean currentAccount) {
            this.currentAccount = currentAccount;
        }
    }

}
