/*
 * Reports register, login, role, level and payment events to a media-attribution backend and to
 * the AppLog library. initLogReport reads the channel and the media site id. onCreateReport
 * resolves the app id, which server media config may replace, then starts AppLog and resumes it
 * for the creating Activity. Most events go through onVerifyRule, which first asks the backend
 * whether to report. On approval it fires the matching GameReportHelper event, and ttReportSuc
 * posts a signed success record. Once a non-payment event is approved, isRegReport blocks later
 * non-payment events until event 8 clears it.
 */
package com.fendatro.logreport.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.UserExtraData;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.logreport.LogReportOrderUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.GetVerificationCodeResult;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.ToutiaoGetOrderResult;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReportSDK extends LogReportAdapter {
	private Context mApplicaitonContext;
	private String channel;
	private String appId;
	private final String TAG="jrtt";
	/**
	 * These codes are sent as the type parameter on both backend calls; the success switch in
	 * onVerifyRule treats 1 to 4 alike and handles 5 on its own.
	 */
	private final int REGISTER = 1;//注册
	private final int LOGIN = 2;//登陆
	private final int CREATE_ROLE = 3;//建角
	private final int ROLE_LEAVEL = 4;//角色等级
	private final int PAY = 5;//充值
	private String uname;
	/**
	 * Set when a non-payment event is approved; while true, onVerifyRule drops every type except
	 * PAY before any request is made.
	 */
	private boolean isRegReport = false;

    @Override
    public String getAd_ID() {
        return ad_id;
    }

    /**
     * Sent unchanged as the ad_id parameter of each verification request.
     */
    private String ad_id = "3";

    @Override
    public String getMedia_app_id() {
        Context context = SDK.getInstance().getApplication();
        // The resource id is resolved by name at runtime through RUtils, the same lookup
        // onCreateReport uses for appId.
        return context.getString(RUtils.addRInfo(context, "string", "FENDATRO_JRTT_APPIID"));
    }

    @Override
	public void initLogReport(Context mContext) {

		Log.i(TAG, "called method initLogReport()");
		// A zero channel id falls back to 1, so 0 gives "1" and 25 gives "25".
		this.channel = (CommonUtils.getIntFromMateData(mContext, "FENDATRO_CHANNELID") == 0 ? 1 : 
			CommonUtils.getIntFromMateData(mContext, "FENDATRO_CHANNELID")) + "";

		this.mApplicaitonContext = mContext;
		
		String media_site_id = HumeSDK.getChannel(mContext);
		Log.i(TAG, "jrtt media_site_id = " + media_site_id);
		BaseInfo.media_site_id = media_site_id;
	}

	@Override
	public void onCreateReport(Context mContext) {
		
		// Lookup failures are swallowed so that the metadata fallback below can still run.
		try {
			appId = mContext.getString(RUtils.addRInfo(mContext, "string", "FENDATRO_JRTT_APPIID"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the resource yields null or empty, the integer metadata is used; its string form
		// always has digits, so appId is never empty after this.
		if(TextUtils.isEmpty(appId)) {
			appId = CommonUtils.getIntFromMateData(mContext, "FENDATRO_JRTT_APPIID")+"";
		}
		
		// Both the metadata switch and a loaded initialation are required, and the server's media
		// app id replaces the local one only when is_switch is set.
		if(CommonUtils.getBooleanFromMateData(mContext, "FENDATRO_MEDIA_SWITCH_ID") && null != BaseInfo.initialation) {
			Initialation.InfoBean.Media_config media_config = BaseInfo.initialation.getInfo().getMedia_config();
			if(media_config.isIs_switch()) {
                Log.i(TAG,"switch appid , appId = " + appId + " channel = " + channel);
				appId = media_config.getMedia_app_id();
			}
		}
		
		Log.i(TAG,"appId = " + appId + " channel = " + channel);
		// channel comes from initLogReport, so that method must run first or a null channel is
		// passed.
		InitConfig config = new InitConfig(appId, channel);
		config.setUriConfig(0);
		config.setImeiEnable(false);
		config.setAutoTrackEnabled(true);
		config.setLogEnable(true);
		AppLog.setEncryptAndCompress(false);
		config.setLogger(new ILogger() {
			@Override
			public void log(String s, Throwable throwable) {
				Log.i(TAG, "头条日志转为万紫日:"+s);
			}
		});
		config.setEnablePlay(true);
		config.setAbEnable(false);
		config.setAutoStart(true);
		// The context must be an Activity; resuming right after init makes the creating Activity
		// count as resumed in AppLog.
		AppLog.init(mContext, config, (Activity) mContext);

		onResumeReport((Activity) mContext);
		Log.i(TAG, "jrtt init end");
	}

	@Override
	public void onLoginReport(LoginReturn userInfo) {
		onVerifyRule(LOGIN,null);
	}

	@Override
	public void onGetOrderReport(PayParams mPayParams) {

		Log.i(TAG, "called method onGetOrderReport()");
		// The product name fills both name fields, the currency is fixed as RMB, and the price is
		// cast to int.
		GameReportHelper.onEventCheckOut(mPayParams.getProductName(), mPayParams.getProductName(), mPayParams.getProductId(),
				mPayParams.getBuyNum(), true, mPayParams.getProductName(),
				"RMB", true, (int)mPayParams.getPrice());

	}

	@Override
	public void onPayEmulatedReport(PayParams payParams, String payChannel, boolean is_success) {
		// Emulated payments skip server verification and report straight away with the caller's
		// channel and success flag.
		onPayReportDirectly(payParams, payChannel, is_success);
	}

	@Override
	public void onPayReport(PayParams mPayParams,String payChannel,boolean isSuc) {
		Log.i(TAG, "called method onPayReport()");

		int money = (int)mPayParams.getPrice();
		String orderId = mPayParams.getOrderID();

		// The payload holds the truncated money as a string plus the order id; payParams goes
		// along so a failed check can store the order and an approved one can remove it.
		JSONObject json = new JSONObject();
		try {
			json.put("money",""+money);
			json.put("order_id",orderId);
			String strPay = json.toString();

			onVerifyRule(PAY, strPay, mPayParams);
		} catch (JSONException e) {
			com.fendatro.sdk.log.Log.i("can't onPayReport onVerifyRule");
			e.printStackTrace();
		}
	}

	private void onPayReportDirectly(PayParams mPayParams, String payChannel, boolean is_success) {
		GameReportHelper.onEventPurchase(mPayParams.getProductName(), mPayParams.getProductName(), mPayParams.getProductId(),
				mPayParams.getBuyNum(), payChannel,
				"RMB", is_success, (int)mPayParams.getPrice());

		int money = (int)mPayParams.getPrice();
		String orderId = mPayParams.getOrderID();

		JSONObject json = new JSONObject();
		try {
			json.put("money",""+money);
			json.put("order_id",orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Built even if a put failed, in which case ext lacks those fields.
		String strPay = json.toString();
		ttReportSuc(PAY,strPay);

		Log.i(TAG,"pay report suc");
	}


	@Override
	public void onRegisterErrorReport(int code, String msg, String... about) {

		Log.i(TAG, "called method onRegisterErrorReport()");
		// The error code, message and extra values are not used; only a failed register event is
		// sent.
		GameReportHelper.onEventRegister("fendatro", false);
	}

	@Override
	public void onRegisterReport(Activity mContext, String... uname) {
		Log.i(TAG,"called method onRegisterReport()");
		// Only the first name is kept; it is the user name sent when no SDK user is logged in yet.
		if(null != uname && uname.length > 0) {
			this.uname = uname[0];
		}
		onVerifyRule(REGISTER,null);
	}

	@Override
	public void onResumeReport(Activity mContext) {

		Log.i(TAG, "called method onResumeReport()");
		AppLog.onResume(mContext);
	}
	
	@Override
	public void onPauseReport(Activity mContext) {
		
		Log.i(TAG, "called method onPauseReport()");
		AppLog.onPause(mContext);
	}

	@Override
	public void submitExtendData(Activity activity, UserExtraData extraData) {

		Log.i(TAG, "called method submitExtendData()");
		String roleLevel = extraData.getRoleLevel();
		
		JSONObject json = new JSONObject();
		try {
			json.put("role_level", roleLevel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonRoleLevel= json.toString();
		
		// Only data types 2 and 4 are reported. The role-level JSON is built for every type but is
		// sent only with type 4.
		switch (extraData.getDataType()) {
		case 2:
			onVerifyRule(CREATE_ROLE,null);
			break;
		case 4:
			onVerifyRule(ROLE_LEAVEL,jsonRoleLevel);
			break;
		}
	}

	@Override
	public void onEventReport(Object obj) {

		Log.i(TAG, "called method onEventReport()");
		if(obj instanceof Integer) {
			Log.i(TAG, "obj is String");
			int event = (Integer)obj;
			// Event 8 is the only value that re-enables non-payment reports; other integers are
			// just logged.
			if(event == 8) {
				Log.e(TAG, "init again report regis");
				isRegReport = false;
			}
		}else {
			Log.e(TAG, "error obj");
		}
	}

    private void onVerifyRule(int reportType,String ext_1) {
		onVerifyRule(reportType,ext_1,null);
	}
	
	private void onVerifyRule(final int reportType,final String ext_1, final PayParams payParams) {
		if(isRegReport && reportType != PAY) {
			Log.e(TAG, "register had Reported , return");
			return;
		}
		
		HttpUtils.getInstance()
		.postSDK_UP_DATA_TOUTIAO_URL()
		.addParams("ad_id", ad_id)
		.addParams("type",reportType + "")
		.addParams("ext_1", ext_1)
		.addParams("user_name", SDK.getInstance().getUser() == null ? uname : SDK.getInstance().getUser().getUsername())
		.addParams("media_app_id", appId)
		.build().execute(new Callback<ToutiaoGetOrderResult>(ToutiaoGetOrderResult.class) {
			
			@Override
			protected void onError(int ret, String msg, String requestId) {
				Log.e(TAG, "头条校验接口失败 , ret is : " + ret + "\n msg is :" + msg);
				// A ret of -1000, or any value from 301 to 599, stores payParams in the failure
				// store; for non-payment events payParams is null here.
				if(ret == -1000 || (ret > 300 && ret < 600)) {
					LogReportOrderUtils.getInstance().addMediaReportOrderInfoToDBForFail(payParams);
				}
			}
			
			@Override
			protected void onNext(ToutiaoGetOrderResult result) {
				
				// Nothing is reported unless the response has info with report equal to 1.
				if(null == result.getInfo() ||  result.getInfo().getReport() != 1) {
					Log.e(TAG, "not report : " + reportType);
					return;
				}
						
				switch (reportType) {
				case REGISTER:
				case LOGIN:
				case CREATE_ROLE:
				case ROLE_LEAVEL:
					// Any of these four types sets the flag and sends a register event, so an
					// approved login or role event also counts as the registration.
					isRegReport = true;
					GameReportHelper.onEventRegister("fendatro", true);
					ttReportSuc(reportType, ext_1);
					break;
				case PAY:
					if(null != payParams) {
						try {
							// The server's money replaces the local price in the purchase event
							// and in ext_1; for example, {"money":"6","order_id":"A1"} with a
							// server money of 5 is resent with "5". If anything throws, the order
							// is not removed from the store.
							GameReportHelper.onEventPurchase(payParams.getProductName(), payParams.getProductName(), payParams.getProductId(),
								payParams.getBuyNum(), BaseInfo.gChannelId,
								"RMB", true, result.getInfo().getMoney());
							
							JSONObject json = new JSONObject(ext_1);
							json.put("money",result.getInfo().getMoney()+"");
							String newExt_1 = json.toString();
							
							ttReportSuc(reportType, newExt_1);
							
							LogReportOrderUtils.getInstance().removeMediaReportOrderInfoToDB(payParams.getOrderID());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					break;

				default:
					break;
				}
				
			}
		});
	}
	
	private void ttReportSuc(final int type,final String ext) {
		String user_name = "";
		// Registration uses the name from onRegisterReport; every other type reads the logged-in
		// SDK user's name.
		if(type == REGISTER) {
			user_name = uname;
		}else {
			user_name = SDK.getInstance().getUser().getUsername();
		}
		
		// The sign is the MD5 of a fixed key followed by the current Unix time in seconds, and the
		// time itself is not sent.
		long time = System.currentTimeMillis() / 1000;
		String sign = MD5.getMD5String("SIGN_KEY_PLACEHOLDER" + time);
		
		Log.i("sign : " + sign + "\nuser_name : " + user_name);
		
		HttpUtils.getInstance().postTOUTIAOREPORT_SUC_URL()
		.addParams("user_name", user_name)
		.addParams("sign", sign)
		.addParams("type", type + "")
		.addParams("ext", ext)
		.addParams("media_app_id", appId)
		.build().execute(new Callback<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
			
			@Override
			protected void onError(int ret, String msg, String requestId) {
				Log.e(TAG, "jrtt result report fail , ret is : " + ret + "\n msg is : " + msg);
			}
			
			@Override
			protected void onNext(GetVerificationCodeResult result) {
				// Only a ret of 1 is logged as success; other values pass silently.
				if(1 == result.getRet()) {
					Log.i(TAG, "jrtt result report suc");
				}
			}
		});
	}
}
