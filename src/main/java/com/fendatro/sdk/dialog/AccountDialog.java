/*
 * Shows a full-screen account centre whose list starts with only a privacy-agreement row and gains
 * account actions once an accountUp request returns info. initView wires the views, registers with
 * the event bus and fires that request. Row taps are dispatched by comparing the row's title with
 * fixed strings, which opens the matching child dialog or, for the unsubscribe row, posts an
 * unlogin request. Bus events close the dialog; the registration made in initView is undone in
 * onDestroyView. Tapping the title can send a simulated pay report on listed devices.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AccountChangeEvent;
import com.fendatro.demo.eventbus.AccountChangeLogoutEvent;
import com.fendatro.demo.eventbus.AccountUpgradeEvent;
import com.fendatro.demo.eventbus.AuthenticationEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.AccountUpResult;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.IsFastClickUtils;
import com.fendatro.sdk.utils.RUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountDialog extends BaseDialogFullScreenFragment implements View.OnClickListener  {
	private ImageView fendatro_iv_close_dia;
	private ImageView fendatro_iv_back_dia;
	private TextView fendatro_tv_top_title;
	private ListView fendatro_lv_items;
	/**
	 * Backs commonAdapter, and onItemClick reads it by position, so every change must be followed
	 * by notifyDataSetChanged to keep rows and data in step.
	 */
	private ArrayList<ItemBean>itemBeans;
	private CommonAdapter<ItemBean>commonAdapter;
	/**
	 * Only written by the accountUp success callback; nothing in this class reads it back.
	 */
	private AccountUpResult accountUp;
	private TextView fendatro_tv_account;
	private String fendatro_tv_accept_agreement_url = BaseInfo.argeement_url;
	/**
	 * These titles double as dispatch keys: onItemClick matches the exact same strings, so
	 * renaming one here alone leaves its row doing nothing when tapped.
	 */
	private ItemBean beanUpdate = new ItemBean("账号升级","");
	private ItemBean beanChangePsd = new ItemBean("修改密码","");
	private ItemBean beanBindPhone = new ItemBean("绑定手机","");
	private ItemBean beanRegistration = new ItemBean("实名验证","");
	private ItemBean beanUnsubscribe = new ItemBean("注销账户","");
	private ItemBean beanChangeAccount = new ItemBean("切换账号", "");


	/**
	 * May stay null, so it is checked before use after a successful unlogin.
	 */
	private LogOutListern logOutListern;

	public void setLogOutListern(LogOutListern logOutListern){
		this.logOutListern = logOutListern;
	}

	@Override
	public String getLayoutId() {
		return "fendatro_dialog_account";
	}

	@Override
	public void initView(View view) {
		// Pairs with the unregister in onDestroyView; without it the onEvent handlers below never
		// fire.
		EventBus.getDefault().register(AccountDialog.this);
		fendatro_tv_top_title =  ((TextView)view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title")));
		fendatro_tv_top_title.setOnClickListener(this);
		fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
		fendatro_iv_close_dia.setOnClickListener(this);
		fendatro_iv_back_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
		fendatro_iv_back_dia.setOnClickListener(this);
		fendatro_lv_items = (ListView) view.findViewById(RUtils.addRInfo("id", "fendatro_lv_items"));
		fendatro_tv_account = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_account"));
		// With no user or an empty username the label keeps whatever text the layout gives it.
		if (SDK.getInstance().getUser() != null) {
			if (!TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())) {
				fendatro_tv_account.setText(SDK.getInstance().getUser().getUsername());
			}
		}

		// Only the privacy row exists at first; getAccountUpgrade inserts the rest at the front
		// later.
		itemBeans = new ArrayList<ItemBean>(){{
			add(new ItemBean("用户隐私协议",""));
		}};
		
		commonAdapter = new CommonAdapter<ItemBean>(mContext, itemBeans, RUtils.addRInfo("layout", "fendatro_item_usercenter_inner")) {

			@Override
			public void convert(ViewHolder holder, ItemBean itemBean, int position,View convertView) {
				// Looks both text views up on every bind rather than caching them in the holder.
				TextView tvTitle = (TextView) holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_title"));
				TextView tvSubTitle = (TextView) holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_subtitle"));
				tvTitle.setText(itemBean.getTitle());
				tvSubTitle.setText(itemBean.getSubTitle());
			}
		};
		fendatro_lv_items.setAdapter(commonAdapter);

		fendatro_lv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes itemBeans directly, which holds only because the adapter shows
				// this same list in order.
				ItemBean itemBean = itemBeans.get(position);
				if("账号升级".equals(itemBean.getTitle())) {
					// Relies on BaseInfo.loginReturn and its info being set; bindPhone 1 opens the
					// upgrade form, and any other value shows the hint dialog instead.
					if(BaseInfo.loginReturn.getInfo().getBindPhone() == 1){
						LogReportUtils.getDefault().onReportInterval("210");
						AccountUpgradeDialog accountUpgradeDialog = new AccountUpgradeDialog();
						accountUpgradeDialog.show(getFragmentManager(), "accountUpgradeDialog");
					} else {
						AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
						accountUpgradeHintDialog.show(getFragmentManager(), "accountUpgradeHintDialog");
					}
				} else if ("修改密码".equals(itemBean.getTitle())){
					LogReportUtils.getDefault().onReportInterval("260");
					ChangePsdDialog changePsdDialog = new ChangePsdDialog();
					changePsdDialog.show(getFragmentManager(), "changePsdDialog");
				} else if("绑定手机".equals(itemBean.getTitle())){
					if (BaseInfo.loginReturn.getInfo().getBindPhone() == 1) {
						ToastUtils.toastShow(mContext,"该账户已绑定手机");
					} else {
						LogReportUtils.getDefault().onReportInterval("300");
						BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
						bindingPhoneDialog.show(getFragmentManager(),"bindingPhoneDialog");
					}
				} else if("实名验证".equals(itemBean.getTitle())){
					// An fcm value of 1 means verification is done, so only a toast is shown.
					if(BaseInfo.loginReturn.getInfo().getFcm() == 1){
						ToastUtils.toastShow(mContext,"该账户已完成实名验证");
					} else {
						LogReportUtils.getDefault().onReportInterval("340");
						AuthenticationDialog authenticationDialog = AuthenticationDialog.getInstance();
						authenticationDialog.show(getFragmentManager(),"authenticationDialog");
					}
				}else if ("注销账户".equals(itemBean.getTitle())) {
					// A progress dialog with the given text is shown while the unlogin request
					// runs.
					HttpUtils.getInstance().postBASE_URL().addDo("unlogin").isShowprogressDia(mContext,true,"正在注销")
							.build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
						@Override
						protected void onNext(LoginReturn results) {
							// Only the onNext path is overridden, so result code 8, the listener
							// call and the dismiss all happen only when a LoginReturn is
							// delivered.
							SDK.getInstance().onResult(8, "logout success");
							if (logOutListern != null) {
								logOutListern.logOut();

							}
							dismiss();
						}
					});
				}else if ("用户隐私协议".equals(itemBean.getTitle())){
					WebViewDialog webViewDialog = new WebViewDialog();
					webViewDialog.Type(2);
					// The agreement URL is passed as the fragment tag.
					webViewDialog.show(getFragmentManager(), fendatro_tv_accept_agreement_url);
				} else if ("切换账号".equals(itemBean.getTitle())){
					SwitchAccountV2Dialog switchAccountDialog = new SwitchAccountV2Dialog();
					switchAccountDialog.setChangeAccountListener(new SwitchAccountV2Dialog.ChangeAccountListener(){
						@Override
						public void onChange() {
							// Closes this dialog first, then posts the logout event for other
							// subscribers.
							dismissAllowingStateLoss();
							AccountChangeLogoutEvent accountChangeLogoutEvent = new AccountChangeLogoutEvent();
							EventBus.getDefault().post(accountChangeLogoutEvent);
						}
					});
					switchAccountDialog.show(getFragmentManager(), "switchAccountDialog");
				}
			}
		});
		onInflateFinishReport(view,"200");
		getAccountUpgrade();
	}

	/**
	 * Inserts every row at index 0, so the last insert ends up on top. With the fast-login flag
	 * the list becomes [upgrade?, bind phone, real-name, switch account, privacy]. Without it, the
	 * list becomes [upgrade?, bind phone, real-name, change password, unsubscribe, privacy]. The
	 * upgrade row appears only when state is 1.
	 */
	private void getAccountUpgrade(){
		SDKUser sdkUser =SDK.getInstance().getUser();
		if (sdkUser != null) {
			HttpUtils.getInstance().postBASE_URL().addDo("accountUp").addParams("uid",sdkUser.getUserID()).addParams("type","1")
					.build().execute(new CallBackAdapter<AccountUpResult>(AccountUpResult.class) {
				@Override
				protected void onNext(AccountUpResult accountUp) {
					AccountDialog.this.accountUp = accountUp;
					// Null info leaves the list at its single privacy row.
					if (accountUp.getInfo() != null) {
						// The flag is read from the host activity's metadata.
						if(CommonUtils.getBooleanFromMateData(getActivity(),"FENDATRO_USE_FAST_LOGIN")){ //如果快速登录
							itemBeans.add(0,beanChangeAccount);
						} else {
							itemBeans.add(0,beanUnsubscribe);
							itemBeans.add(0,beanChangePsd);
						}
						itemBeans.add(0,beanRegistration);
						itemBeans.add(0,beanBindPhone);
						if(accountUp.getInfo().getState() == 1) {
							itemBeans.add(0, beanUpdate);
						}

						commonAdapter.notifyDataSetChanged();
					}
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		// Close and back buttons behave identically.
		if (fendatro_iv_close_dia == v||fendatro_iv_back_dia == v) {
			dismiss();
		} else if (v == fendatro_tv_top_title) {
			emulateReport();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Closes this dialog and shows a prompt telling the user to log in again with the new
	 * credentials.
	 */
	public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
		if (BaseInfo.isHaveAccountUpgrade == 1) {
		}
		dismiss();

		final LogoutAfterUpdataAccountDialog logoutAfterUpdataAccountDialog = new LogoutAfterUpdataAccountDialog();
		logoutAfterUpdataAccountDialog.setBackLoginNotifyText(
				"账号升级成功!\n" + "为了账号的安全," + "请使用新账密重新登录!");
		logoutAfterUpdataAccountDialog.show(getFragmentManager(), "logoutAfterUpdataAccountDialog");
	}

	/**
	 * Any account change simply closes the dialog.
	 */
	public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
		dismiss();
	}

	public void onEvent(AuthenticationEvent authenticationEvent) {
		if(BaseInfo.loginReturn != null) {
			if (BaseInfo.loginReturn.getInfo().getFcm() == 1) {
			}
		}
	}

	/**
	 * Returns early unless the channel is "1" or "68" and the FENDATRO_JRTT_APPIID metadata is
	 * non-zero. For example, channel "68" with metadata 0 returns, and channel "5" returns
	 * whatever the metadata is. Otherwise the report goes ahead only when
	 * IsFastClickUtils.isTenClick() is true and the device IMEI appears in BaseInfo.internal_imei.
	 */
	private void emulateReport(){
		if ((!BaseInfo.gChannelId.equals("1")&&!BaseInfo.gChannelId.equals("68"))||
				CommonUtils.getIntFromMateData(getActivity(), "FENDATRO_JRTT_APPIID") == 0) {
			return;
		}
		Log.i("emulateReport");
		if (IsFastClickUtils.isTenClick()) {
			Log.i("emulateReport1");
			List<String> internal_imeiList = BaseInfo.internal_imei;
			String imei = CommonUtils.getImei(getActivity());

			// Stops at the first match, so a duplicated entry cannot send a second report.
			for (int i = 0; i < internal_imeiList.size(); i++) {
				String id = internal_imeiList.get(i);
				if (id.equals(imei)) {
					Log.i("internal_imeiList.i is " + internal_imeiList.get(i));
					com.fendatro.PayParams params = new PayParams();
					params.setProductName("张三");
					// Product and order IDs both come from the current time in milliseconds.
					params.setProductId(String.valueOf(System.currentTimeMillis()));
					params.setBuyNum(1);
					params.setPrice(6);
					params.setOrderID(String.valueOf(System.currentTimeMillis()));
					LogReportUtils.getDefault().onPayReportEmulate(params, BaseInfo.gChannelId, true);
					Toast.makeText(getActivity(), "模拟付费上报", Toast.LENGTH_LONG).show();
					// Resets the click counter so the next report needs a fresh run of clicks.
					IsFastClickUtils.resetTenClick();
					break;
				}
			}
		}
	}

	/**
	 * Plain title and subtitle holder for one list row; subtitles are always empty here.
	 */
	class ItemBean{
		private String title;
		private String subTitle;
		public ItemBean(String title,String subTitle){
			this.title = title;
			this.subTitle = subTitle;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getSubTitle() {
			return subTitle;
		}
		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}
		
		
	}
}
