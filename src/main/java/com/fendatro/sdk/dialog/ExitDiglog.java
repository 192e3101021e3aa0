/*
 * Confirms leaving the game with sure and cancel buttons on a transparent dialog sized from the
 * screen's shorter side. Confirming reports "660", tears down the floating view, closes the
 * dialog, notifies the optional listener with code 34 and finishes the SDK's current activity.
 * Cancelling reports "650" and only closes the dialog.
 */
package com.fendatro.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.fendatro.SDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.utils.RUtils;

public class ExitDiglog extends DialogFragment {
	private Button mBtnExitSure;
	private Button mBtnExitCancel;
	private TwExitListener mExitListener;
	/**
	 * Android recreates the fragment through this no-argument constructor, in which case
	 * mExitListener stays null and the sure button skips the callback.
	 */
	public ExitDiglog(){

	}

	@SuppressLint("ValidFragment")
	public ExitDiglog(TwExitListener listener){
		this.mExitListener = listener;
	}


	public interface TwExitListener{
		void exitSuccess(int code);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		 View v = inflater.inflate(RUtils.addRInfo("layout","fendatro_exit_fragment"), container);
		 mBtnExitSure = (Button) v.findViewById(RUtils.addRInfo("id","fendatro_exit_sure"));
		 mBtnExitSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogReportUtils.getDefault().onReportInterval("660");
				FloatView.getInstance().onDestroyFloatView();
				ExitDiglog.this.dismiss();
				if (mExitListener != null) {
					mExitListener.exitSuccess(34);
				}
				// The listener has already run by this point, so it is called while the activity
				// still exists.
				SDK.getInstance().getActivity().finish();
			}
		});
		 mBtnExitCancel = (Button) v.findViewById(RUtils.addRInfo("id","fendatro_exit_cencal"));
		 mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogReportUtils.getDefault().onReportInterval("650");
				ExitDiglog.this.dismiss();
			}
		});
		 return v;
	}

	
	@Override
    public void onStart() {
        super.onStart();
       
        Dialog dialog = getDialog();
        if (dialog != null) {
            //设置背景透明
            Window window = dialog.getWindow();
            window.findViewById(android.R.id.content);
            // The fully transparent colour leaves only the inflated layout visible.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            DisplayMetrics dm = new DisplayMetrics(); 
	        getActivity().getWindowManager().getDefaultDisplay().getMetrics( dm);
	         
	        //如果是横向，则宽度 设置为80%，高度设置为60%
	        if (dm.widthPixels > dm.heightPixels){
	            // A 1920x1080 landscape screen gives 864x648 here, and a 1080x1920 portrait screen
	            // gives the same size.
	            getDialog().getWindow().setLayout((int)(dm.heightPixels*0.8), (int)(dm.heightPixels*0.6));
	        } else{
	        //如果是竖向，则宽度80%，高度设置为60%
	            getDialog().getWindow().setLayout((int)(dm.widthPixels*0.8), (int)(dm.widthPixels*0.6));
	        }
        }
    }
	
	
}
