/*
 * Shows a non-cancelable dialog that asks the user to tap a four-character challenge drawn at
 * random from a base string. initView finds the tap view, label and refresh button, and routes the
 * tap view's result to the optional after-listener. A success dismisses the dialog. A failure or a
 * refresh picks a new challenge, and setVerifyText gives the same text to both the tap view and
 * the label.
 */
package com.fendatro.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.login.view.TapVerificationView;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.verify.OnVerifyListener;
import com.fendatro.sdk.verify.VerifyAfterListern;

import java.util.Random;

public class VerifyLocalDialog extends BaseDialogFragment {
	private TapVerificationView tapVerificationView;
	private Button btnRefreshVerify;
	private TextView tvVerifyText;
	private VerifyAfterListern verifyAfterListern;
	/**
	 * Source of challenge characters. setBaseText only affects later setVerifyText calls, so call
	 * it before initView to change the first challenge.
	 */
	private String baseText = "\u609b\u918d\u8e9e\u7a02\u6019\u6076\u74dc\u6cb1\u72d6\u72ec\u6cd7\u8581\u81e7\u9f89\u9f83\u814c\u5484\u5704\u782d\u9741\u9488\u5949\u9955\u7023\u572d\u5176\u7f5a\u7acb\u8f6d\u7284\u65f6\u5b53\u6c14\u89ce\u9f2f\u7ef5\u9876\u5a1c\u65ee\u9190\u800b\u5b51\u8621\u5a09\u704c\u74de\u81e2\u81ec\u5f0a\u8885\u9f99\u4e3a\u5476\u8004\u8315\u884c\u8e3d\u89ca\u89d2\u65ef\u867a\u8e40\u992e\u6c86\u6d95\u4f11\u965f\u83a0\u8f69\u6ec2\u56f9\u4e0d\u5a77\u5426\u9f98\u55df";

	public void setVerifyAfterListern(VerifyAfterListern verifyAfterListern) {
		this.verifyAfterListern = verifyAfterListern;
	}

	@Override
	public String getLayoutId() {
		return "fendatro_dialog_verification";
	}
	public  void  setBaseText(String baseText){
		   this.baseText=baseText;
	}
	@Override
	public void initView(View view) {
		tapVerificationView = (TapVerificationView) view.findViewById(RUtils.addRInfo("id",  "tapVerificationView"));
		tapVerificationView.setVerifyListener(new OnVerifyListener() {

			@Override
			public void onResult(boolean isSuccess) {
				// Report codes are sent only when a listener is set, since they sit inside the
				// null checks.
				if (isSuccess) {
					if (verifyAfterListern != null) {
						verifyAfterListern.verifySuccessfully();
						LogReportUtils.getDefault().onReportInterval("690");
					}
					dismiss();
				} else {
					if (verifyAfterListern != null) {
						verifyAfterListern.verificationFailed();
						LogReportUtils.getDefault().onReportInterval("700");
					}
					setVerifyText();
				}
			}
		});
        tvVerifyText=(TextView)view.findViewById(RUtils.addRInfo("id", "tvVerifyText"));
		btnRefreshVerify = (Button) view.findViewById(RUtils.addRInfo("id",  "btnRefreshVerify"));
		btnRefreshVerify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setVerifyText();
				tapVerificationView.reDrew();
			}
		});
		setCancelable(false);
		// Runs after both views are found, since setVerifyText writes to them.
		setVerifyText();
		LogReportUtils.getDefault().onReportInterval("680");
	}

	private void setVerifyText() {
		Random r=new Random();
		// The bound is length minus five, so baseText needs at least six characters or nextInt
		// throws; with length 10, start is 0 to 4 and end is at most 8.
		int start=r.nextInt(baseText.length()-4-1);
		int end=start+4;
		String verifyText = baseText.substring(start, end);
		tapVerificationView.setVerifyText(verifyText);
		tvVerifyText.setText(verifyText);
	}
}
