/*
 * Builds the user-center dialog shown after login. It fills a grid of entries and a set of row
 * entries from the static switches and red-dot flags in BaseInfo, and sends taps to sub-dialogs or
 * to the red-packet web page. EventBus handlers registered in initView keep the red dots and the
 * shared BaseInfo flags in sync while the dialog is shown. onDestroyView posts the final red-dot
 * state to the floating view and then unregisters. show hides the floating view, and onDismiss
 * restores it unless a logout callback set isLogOut first.
 */
package com.fendatro.sdk.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AccountChangeEvent;
import com.fendatro.demo.eventbus.AccountChangeLogoutEvent;
import com.fendatro.demo.eventbus.AccountUpgradeEvent;
import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.demo.eventbus.MsgRedDotEvent;
import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import com.fendatro.demo.eventbus.RedPointShowEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.API;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.NoticeBean;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.thread.FloatViewExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * 登陆成功之后的用户中心
 * 
 */
public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageView fendatro_iv_close_dia;
	private LinearLayout fendatro_ll_top;
	private LinearLayout fendatro_ll_account;
	private LinearLayout fendatro_ll_giftbag;
	private LinearLayout fendatro_ll_hongbao;
	private LinearLayout fendatro_ll_kf;// 客服
	private LinearLayout fendatro_ll_msg;//消息
	private TextView fendatro_tv_user_account;
	private TextView fendatro_tv_account;
	private TextView fendatro_tv_gift_bag;
	private TextView fendatro_tt_hongbao;
	private GridView fendatro_gv_user_center;
	private TextView fendatro_tv_customer_service;
	private TextView fendatro_tv_official_website;
	private TextView fendatro_tv_forum;
	private TextView fendatro_tv_announcement;
	private ImageView fendatro_iv_red_dot;
	private ImageView fendatro_kf_reddot_iv; 
	private ImageView fendatro_msg_reddot_iv; 
	private TextView fendatro_user_center_account; 
	
	private ImageView fendatro_iv_personicon;
	
	private String time;
	
	private ListView fendatro_user_center_lv;
	private CommonAdapter<String> adapter;
	private String [] datasArrays = { "账号", "客服", "礼包", "消息","注销"};
	private ArrayList<String> datas;
	
	/**
	 * Backing list of the grid, shared by reference with GVAdapter and indexed by position in the
	 * grid click handler, so its order is the on-screen order.
	 */
	private ArrayList<ItemUserCenter> userCenterData;
	
	/**
	 * Set by the logout callbacks before they dismiss, so onDismiss can tell a logout from a
	 * normal close.
	 */
	private boolean isLogOut = false; //是否退出到login界面
	
	/**
	 * 客服消息是否是最新消息弹出来的
	 */
	boolean isLatestCustom;
	@Override
	public String getLayoutId() {
		return "fendatro_dialog_user_center_xinui";
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void initView(View view) {
		// When arguments exist they override the global red-dot flags, and a missing key reads as
		// false, so it clears the flag rather than keeping the old value.
		Bundle isRedDotBundle = getArguments();
		if (isRedDotBundle != null) {
			BaseInfo.isCustomRedPoint = isRedDotBundle.getBoolean("isLocalCustomRedDot");
			BaseInfo.isMsgRedPoint = isRedDotBundle.getBoolean("isLocalMsgRedDot");
		}
		// Registration here must stay paired with the unregister at the end of onDestroyView, or
		// events would reach a destroyed view.
		EventBus.getDefault().register(this);
		fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id","fendatro_iv_close_dia"));
		fendatro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		fendatro_ll_account = (LinearLayout) view.findViewById(RUtils.addRInfo("id","fendatro_ll_account"));
		fendatro_ll_account.setOnClickListener(this); 
		fendatro_ll_giftbag = (LinearLayout) view.findViewById(RUtils.addRInfo("id","fendatro_ll_giftbag"));
		fendatro_ll_giftbag.setOnClickListener(this);
		fendatro_ll_hongbao = (LinearLayout) view.findViewById(RUtils.addRInfo("id","fendatro_ll_hongbao"));
		fendatro_ll_hongbao.setOnClickListener(this);
		fendatro_tt_hongbao = (TextView) view.findViewById(RUtils.addRInfo("id","fendatro_tt_hongbao"));
		if (!TextUtils.isEmpty(BaseInfo.logo_name)) {
			fendatro_tt_hongbao.setText(BaseInfo.logo_name);
		}
		fendatro_ll_kf = (LinearLayout) view.findViewById(RUtils.addRInfo("id","fendatro_ll_kf"));
		fendatro_kf_reddot_iv = (ImageView) view.findViewById(RUtils.addRInfo("id","fendatro_kf_reddot_iv"));
		fendatro_msg_reddot_iv = (ImageView) view.findViewById(RUtils.addRInfo("id","fendatro_msg_reddot_iv"));
		// Alias, not a separate view: initRedPoint writes the unread count result through this
		// field, so it drives the message entry's dot.
		fendatro_iv_red_dot = fendatro_msg_reddot_iv; // 未读消息数量(get_gg)显示在消息红点上
		if (BaseInfo.isCustomRedPoint) {
			fendatro_kf_reddot_iv.setVisibility(View.VISIBLE);
		}
		fendatro_ll_kf.setOnClickListener(this);
		fendatro_ll_msg = (LinearLayout) view.findViewById(RUtils.addRInfo("id","fendatro_ll_msg"));
		if (BaseInfo.isMsgRedPoint) {
			fendatro_msg_reddot_iv.setVisibility(View.VISIBLE);
		}
		fendatro_ll_msg.setOnClickListener(this);
		
		fendatro_gv_user_center = (GridView) view.findViewById(RUtils.addRInfo("id", "fendatro_user_center_gv"));
		// These two instances are kept so the hide-entry blocks below can remove exactly these
		// objects; ItemUserCenter has no equals override, so remove matches by identity.
		final ItemUserCenter itemUserCenterMsg = new ItemUserCenter("fendatro_ic_account", "消息");
		final ItemUserCenter itemUserCenterKF = new ItemUserCenter("fendatro_ic_custom", "客服");
		// The instance initializer runs inside initView, so getActivity is already attached when
		// the metadata flag is read; base order is account, gift bag, customer service, message,
		// then the optional switch-account entry.
		userCenterData = new ArrayList<ItemUserCenter>(){{
			add(new ItemUserCenter("fendatro_ic_account", "账号"));
			add(new ItemUserCenter("fendatro_ic_giftbag", "礼包"));
			add(itemUserCenterKF);
			add(itemUserCenterMsg);
			//自动登录服 不需要注销功能
			if (!CommonUtils.getBooleanFromMateData(getActivity(), "FENDATRO_USE_FAST_LOGIN")){
				add(new ItemUserCenter("fendatro_ic_switch_account", "切换账号"));
			}
		}};
		//关闭消息功能时隐藏消息入口
		if (!BaseInfo.isMsgShow) {
			fendatro_ll_msg.setVisibility(View.GONE);
			userCenterData.remove(itemUserCenterMsg);
		}

		// 关闭客服功能时隐藏客服入口
		if (!BaseInfo.isCustomShow) {
			fendatro_ll_kf.setVisibility(View.GONE);
			userCenterData.remove(itemUserCenterKF);
		}
		
		// The red-packet entry goes two places before the end. With all five base entries (size 5)
		// it lands at index 3, giving account, gift bag, service, red packet, message, switch
		// account. With message and service hidden and no switch entry (size 2), it lands at index
		// 0, ahead of account.
		if ((BaseInfo.activity_status == 1 || BaseInfo.status == 1) && BaseInfo.activity_type.equals("21")) {
			fendatro_ll_hongbao.setVisibility(View.VISIBLE);
			userCenterData.add(userCenterData.size() - 2, new ItemUserCenter("fendatro_ic_account", "红包"));
		}
		
		fendatro_user_center_account = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_user_center_account"));
		if(SDK.getInstance().getUser() != null && ! TextUtils.isEmpty(SDK.getInstance().getUser().getUsername()) ){
			fendatro_user_center_account.setText(SDK.getInstance().getUser().getUsername());
		}
		
		
		List<String> list = Arrays.asList(datasArrays);
		datas = new ArrayList<String>(list);
		
		
		if ((BaseInfo.activity_status == 1 || BaseInfo.status == 1) && BaseInfo.activity_type.equals("21")) {
			fendatro_ll_hongbao.setVisibility(View.VISIBLE);
			}
		// The adapter keeps a reference to userCenterData, which is complete at this point. A
		// later change to the list would need the adapter's own add/remove to refresh the grid.
		GVAdapter<ItemUserCenter> gvAdapter = new GVAdapter<ItemUserCenter>(userCenterData, RUtils.addRInfo("layout", "fendatro_item_usercenter")){

			@Override
			public void bindView(GVAdapter<ItemUserCenter>.ViewHolder holder,
					ItemUserCenter itemUserCenter) {
				holder.setText(itemUserCenter.getName());
				holder.setImageResource(itemUserCenter.getIcon());
			}
			
		};
		fendatro_gv_user_center.setAdapter(gvAdapter);
		fendatro_gv_user_center.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dispatch compares display labels, so each label here must match the one used
				// when the list was built; a renamed label would make its entry silently do
				// nothing.
				ItemUserCenter itemUserCenter = userCenterData.get(position);
				if("账号".equals(itemUserCenter.getName())) {
					LogReportUtils.getDefault().onReportInterval("190");
					AccountDialog accountDialog = new AccountDialog();
					
					accountDialog.setLogOutListern(new LogOutListern() {
						
						@Override
						public void logOut() {
							// isLogOut must be set before dismiss, because dismiss leads to
							// onDismiss, which reads it to skip restoring the floating view.
							isLogOut = true;
							dismiss();
						}
					});
					
					accountDialog.show(getFragmentManager(), "accountDialog");
					
				}else if ("礼包".equals(itemUserCenter.getName())) {
					LogReportUtils.getDefault().onReportInterval("400");
					GiftBagDialog giftBagDialog = new GiftBagDialog();
					FragmentManager manger = getFragmentManager();
					giftBagDialog.show(manger, "giftBagDialog");
				}else if("客服".equals(itemUserCenter.getName())) {
					LogReportUtils.getDefault().onReportInterval("530");
					ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
					// Clearing this lets a later CustomRedDotEvent(false) hide the service dot;
					// while it is true such events are ignored.
					isLatestCustom = false;
					// Unlike the other entries, this dialog is shown on mContext's fragment
					// manager rather than on this fragment's own manager.
					contactCustomerServicesDialog.show(mContext.getFragmentManager(), "contactCustomerServicesDialog");
				}else if("消息".equals(itemUserCenter.getName())) {
					// The global flag is cleared before opening, so onDestroyView will not report
					// an unread message dot to the floating view afterwards.
					BaseInfo.isMsgRedPoint = false;
					FloatViewExecutor.setMaxIdState(false);
					fendatro_msg_reddot_iv.setVisibility(View.INVISIBLE);
					MsgDialog msgDialog = new MsgDialog();
					FragmentManager manger = getFragmentManager();
					msgDialog.show(manger, "msgDialog");
				}else if("红包".equals(itemUserCenter.getName())) {
					// Red-packet pages need role data for URL injection; without a created or
					// selected role only a toast is shown.
					if (SDK.getInstance().getActivityRoleData() != null) {
						if (BaseInfo.sdk_show_type == 1) {
							WebViewDialog webViewDialog = new WebViewDialog();
							Bundle bundle = new Bundle();
							bundle.putBoolean("hideClose", true);
							webViewDialog.setArguments(bundle);
							webViewDialog.Type(3);
							// The injected URL also serves as the fragment tag.
							webViewDialog.show(mContext.getFragmentManager(), injectIsParams(BaseInfo.activity_url));
						}else {
							mContext.startActivity(new Intent(mContext,CommonWebActivity.class).putExtra("url", injectIsParams(BaseInfo.activity_url)));
						}
					}else {
						ToastUtils.toastShow(SDK.getInstance().getActivity(), "需要创角或选择角色进入游戏后才开启红包活动");
					}
				}else if("切换账号".equals(itemUserCenter.getName())) {
					SwitchAccountDialog switchAccountDialog = new SwitchAccountDialog();
					switchAccountDialog.setLogOutListern(new LogOutListern() {
						
						@Override
						public void logOut() {
							isLogOut = true;
							// dismissAllowingStateLoss lets this close succeed even if the host
							// state has already been saved when the switch-account callback fires.
							dismissAllowingStateLoss();
						}
					});
					switchAccountDialog.show(getFragmentManager(), "switchAccountDialog");
				}
			}
		});
		
	}
	
	/**
	 * Asks the server for the unread notice count (do get_gg, type 0) and shows the message dot
	 * when the count is positive, otherwise removes it with GONE. It changes only the view and
	 * does not update BaseInfo.isMsgRedPoint.
	 */
	private void initRedPoint() {
		HttpUtils.getInstance().postBASE_URL().addDo("get_gg").addParams("type", "0").build()
		.execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {

			@Override
			protected void onNext(NoticeBean t) {
				Log.e("未读消息数量:"+t.getNums());
				if(t.getNums()>0){
					fendatro_iv_red_dot.setVisibility(View.VISIBLE);
				}else{
					fendatro_iv_red_dot.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Row taps mirror the grid branches of the same name; views are matched by reference to
		// the fields bound in initView.
		if (v == fendatro_ll_account) {
			LogReportUtils.getDefault().onReportInterval("190");
			AccountDialog accountDialog = new AccountDialog();
			accountDialog.setLogOutListern(new LogOutListern() {
				@Override
				public void logOut() {
					isLogOut = true;
					dismiss();
				}
			});
			accountDialog.show(getFragmentManager(), "accountDialog");
			
		} else if (v == fendatro_ll_giftbag) {

			LogReportUtils.getDefault().onReportInterval("400");
			GiftBagDialog giftBagDialog = new GiftBagDialog();
			FragmentManager manger = getFragmentManager();
			giftBagDialog.show(manger, "giftBagDialog");

		} else if (v == fendatro_ll_kf) {
			LogReportUtils.getDefault().onReportInterval("530");
			ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
			isLatestCustom = false;
			contactCustomerServicesDialog.show(mContext.getFragmentManager(), "contactCustomerServicesDialog");
		} else if (v == fendatro_ll_msg) {
			BaseInfo.isMsgRedPoint = false;
			FloatViewExecutor.setMaxIdState(false);
			fendatro_msg_reddot_iv.setVisibility(View.INVISIBLE);
			MsgDialog msgDialog = new MsgDialog();
			FragmentManager manger = getFragmentManager();
			msgDialog.show(manger, "msgDialog");
		}else if(v ==fendatro_ll_hongbao ){
			if (SDK.getInstance().getActivityRoleData() != null) {
				if (BaseInfo.sdk_show_type == 1) {
					WebViewDialog webViewDialog = new WebViewDialog();
					Bundle bundle = new Bundle();
					bundle.putBoolean("hideClose", true);
					webViewDialog.setArguments(bundle);
					webViewDialog.Type(3);
					webViewDialog.show(mContext.getFragmentManager(), injectIsParams(BaseInfo.activity_url));
				}else {
					mContext.startActivity(new Intent(mContext,CommonWebActivity.class).putExtra("url", injectIsParams(BaseInfo.activity_url)));
				}
			}else {
				ToastUtils.toastShow(SDK.getInstance().getActivity(), "需要创角或选择角色进入游戏后才开启红包活动");
			}
		}
	}
	
	/**
	 * Grid clicks go to the anonymous listener set in initView, so this interface method has
	 * nothing to do.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		// The floating view is hidden while the user center is open; onDismiss brings it back.
		FloatView.getInstance().ondismiss();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// After a logout the floating view is left hidden, since the session it belongs to has
		// ended.
		if (!isLogOut) {
			FloatView.getInstance().resumePop();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Reports the final dot state to the floating view. With neither flag set it posts a plain
		// false event. With exactly one set it attaches the matching true/false pair. With both
		// set, neither branch below matches, so both sub-events stay null.
		if (!BaseInfo.isMsgRedPoint && !BaseInfo.isCustomRedPoint) {
			EventBus.getDefault().post(new RedDotInFloatViewEvent(false));
		}else {
			MsgRedDotEvent msgEvent = null;
			CustomRedDotEvent customEvent = null;
			if (BaseInfo.isMsgRedPoint && !BaseInfo.isCustomRedPoint) {
				msgEvent = new MsgRedDotEvent(true);
				customEvent = new CustomRedDotEvent(false);
			}
			if (!BaseInfo.isMsgRedPoint && BaseInfo.isCustomRedPoint) {
				msgEvent = new MsgRedDotEvent(false);
				customEvent = new CustomRedDotEvent(true);
			}
			EventBus.getDefault().post(new RedDotInFloatViewEvent(true,customEvent,msgEvent));
		}
		// Unregistering last means no handler can touch the views that were just destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Only a read value of "0" triggers a fresh unread-count request; any other value is ignored.
	 */
	public void onEvent(RedPointShowEvent read) {
		if (read.getRead().equals("0")) {
			initRedPoint();
		}
	};
	
	/**
	 * An account upgrade closes the dialog with a plain dismiss, so isLogOut stays false and the
	 * floating view is restored.
	 */
	public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
		dismiss();
	}
	
	
	public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
		dismiss();
	}
	
	/**
	 * Handled only while the fragment is attached and not being removed, because the dot view may
	 * otherwise be gone. A true event sets the global flag, marks the dot as coming from a newest
	 * message, and shows it. A false event hides the dot only when the service entry was opened
	 * since the last true event.
	 */
	public void onEventMainThread(CustomRedDotEvent customRedDotEvent) {
		synchronized (UserCenterDialog.class) {
			if (BaseInfo.isCustomShow && isAdded() && !isRemoving() && !isDetached()) {
				if (customRedDotEvent.isRedDot()) {
					BaseInfo.isCustomRedPoint = true;
					isLatestCustom = true;
					fendatro_kf_reddot_iv.setVisibility(View.VISIBLE);
				}else {
					if (!isLatestCustom) {
						BaseInfo.isCustomRedPoint = false;
						if (BaseInfo.isCustomRedPoint) {
							fendatro_kf_reddot_iv.setVisibility(View.VISIBLE);
						}else {
							fendatro_kf_reddot_iv.setVisibility(View.INVISIBLE);

						}
					}
				}
			}
		}
	}
	
	public void onEventMainThread(MsgRedDotEvent msgRedDotEvent) {
		// Unlike the service dot, the message flag simply follows each event while the fragment is
		// attached.
		if (BaseInfo.isMsgShow && isAdded() && !isRemoving() && !isDetached()) {
			BaseInfo.isMsgRedPoint = msgRedDotEvent.isReadDot();
			if (BaseInfo.isMsgRedPoint) {
				fendatro_msg_reddot_iv.setVisibility(View.VISIBLE);
			}else {
				fendatro_msg_reddot_iv.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * The dialog closes first and the SDK logout runs only if an activity is still attached to
	 * pass to it.
	 */
	public void onEventMainThread(AccountChangeLogoutEvent accountChangeLogoutEvent) {
		Log.i("eventbus receive accountChangeLogoutEvent");
		dismissAllowingStateLoss();
		if (getActivity() != null) {
			API.getInstance().logout(getActivity());
		}
	}
	
	/**
	 * Replaces placeholder tokens in the activity URL with the current role, server and user
	 * values, URI-encoding the role and server names. Work happens only if the URL contains an
	 * underscore and role data exists; otherwise it is returned unchanged. Example: with game id
	 * 5, "a?g=__GAME_ID__" becomes "a?g=5&is_close=1".
	 */
	public static String injectIsParams(String url) {
		if (url != null && url.contains("_")) {
			if (SDK.getInstance().getActivityRoleData() != null) {
				if (url.contains("__GAME_ID__")) {
					url = url.replace("__GAME_ID__", SDK.getInstance().getActivityRoleData().getGameId());
				}
				if (url.contains("__ROLE_ID__")) {
					url = url.replace("__ROLE_ID__", SDK.getInstance().getActivityRoleData().getRoleId());
				}
				if (url.contains("__ROLE_NAME__")) {
					url = url.replace("__ROLE_NAME__", Uri.encode(SDK.getInstance().getActivityRoleData().getRoldName()));
				}
				if (url.contains("__SERVER_ID__")) {
					url = url.replace("__SERVER_ID__", SDK.getInstance().getActivityRoleData().getServerId());
				}
				if (url.contains("__TOKEN__")) {
					url = url.replace("__TOKEN__", SDK.getInstance().getUser().getToken());
				}
				if (url.contains("__SERVER_NAME__")) {
					url = url.replace("__SERVER_NAME__", Uri.encode(SDK.getInstance().getActivityRoleData().getServerName()));
				}
				if (url.contains("__AGENT_ID__")) {
					url = url.replace("__AGENT_ID__", SDK.getInstance().getActivityRoleData().getAgentId());
				}
				if (url.contains("__SITE_ID__")) {
					url = url.replace("__SITE_ID__", SDK.getInstance().getActivityRoleData().getSiteId());
				}
				// The flag is appended with '&', so the URL is expected to already carry a query
				// string.
				url = url + "&is_close=1";
			}
			Log.i("hongbao url is " + url);
		}
		return url;
	}

	/**
	 * Grid entry: icon is a drawable resource name resolved through RUtils at bind time, and name
	 * is both the label and the key that click dispatch compares.
	 */
	class ItemUserCenter{
		private String icon;
		private String name;
		
		public ItemUserCenter(String icon, String name) {
			super();
			this.icon = icon;
			this.name = name;
		}
		
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
	
	
	/**
	 * Minimal list adapter over a caller-owned list. Subclasses supply bindView, and every mutator
	 * calls notifyDataSetChanged so the grid redraws.
	 */
	public abstract class GVAdapter<T> extends BaseAdapter{
		private ArrayList<T> mData;
		private int mLayoutRes;// 布局id
		public GVAdapter(){}
		public GVAdapter(ArrayList<T> data, int layoutRes){
			this.mData = data;
			this.mLayoutRes = layoutRes;
		}
		
		
		@Override
		public int getCount() {
			// A null list counts as empty, so the grid shows nothing instead of failing.
			return mData != null ? mData.size() : 0;
		}
		
		@Override
		public T getItem(int position) {
			return mData.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows inflate a holder, which stores itself as the view's tag. Recycled rows get
			// their holder back from that tag, and the holder's view reference is reset to the
			// recycled view.
			if (convertView == null) {
				holder = new ViewHolder(parent.getContext(), parent, mLayoutRes);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.item = convertView;
			}
			// Position is refreshed on every bind because recycled holders carry the position of
			// the row they last showed.
			holder.position = position;
			bindView(holder, getItem(position));
			return holder.getItemView();
		}

		/**
		 * 在getView中取出itemView之前将数据和holder的UI绑定
		 * @param holder
		 * @param t
		 */
		public abstract void bindView(ViewHolder holder, T t);

	    /**
	     * 添加一个元素
	     */
	    public void add(T data) {
	        // The list is created lazily, so an adapter built with the no-argument constructor can
	        // still accept items.
	        if (mData == null) {
	            mData = new ArrayList<T>();
	        }
	        mData.add(data);
	        notifyDataSetChanged();
	    }

	    public void add(int position, T data) {
	        if (mData == null) {
	            mData = new ArrayList<T>();
	        }
	        mData.add(position, data);
	        notifyDataSetChanged();
	    }

	    /**
	     * The refresh is sent even when there is no list, which is harmless for an empty adapter.
	     */
	    public void remove(T data) {
	        if (mData != null) {
	            mData.remove(data);
	        }
	        notifyDataSetChanged();
	    }

	    public void remove(int position) {
	        if (mData != null) {
	            mData.remove(position);
	        }
	        notifyDataSetChanged();
	    }

	    public void clear() {
	        if (mData != null) {
	            mData.clear();
	        }
	        notifyDataSetChanged();
	    }

		public class ViewHolder {
			private Context context;
			private int position;
			private View item;
			private ImageView ivIcon;// 图标
			private TextView tvName;// 名称

			/**
			 * The row is inflated without attaching it to the parent, as an AdapterView requires.
			 * The holder tags itself onto the row for reuse and looks up the iv_icon and tv_name
			 * children once.
			 */
			private ViewHolder(Context context, ViewGroup parent, int layoutRes){
				this.context = context;
				View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
				itemView.setTag(this);
				this.item = itemView;
				this.ivIcon = (ImageView) itemView.findViewById(RUtils.addRInfo("id","iv_icon"));
				this.tvName = (TextView) itemView.findViewById(RUtils.addRInfo("id","tv_name"));
			}

			public View getItemView(){
				return item;
			}

			public int getItemPosition(){
				return position;
			}

			public ViewHolder setText(String text){
				tvName.setText(text);
				return this;
			}

			/**
			 * The drawable id is looked up by name through RUtils on each bind rather than cached.
			 */
			public ViewHolder setImageResource(String iconName){
				ivIcon.setImageResource(RUtils.addRInfo("drawable", iconName));
				return this;
			}

		}

	}

}
