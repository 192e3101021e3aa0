/*
 * Shows a web page inside a dialog. The page URL is the tag passed to show, and the display mode
 * is the number set through Type before showing. initView reads the hideClose argument, wires the
 * close button and sets the title for the mode. initWebView then configures the WebView, attaches
 * the WebJs bridge and loads mPath. Mode 3 drops the title bar and frame, is resized in onStart
 * and lets same-host links load in place, while other modes clear the page background and open
 * every link through an ACTION_VIEW intent.
 */
package com.fendatro.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.sdk.widget.percent.PercentRelativeLayout;

public class WebViewDialog extends BaseDialogFragment implements WebJs.IWebjsCallback {

	private WebView webView;
    private PercentRelativeLayout fendatro_prl_webview;
    private LinearLayout fendatro_ll_title;
	private String mPath;
	/**
	 * Display mode: 1 and 2 pick a title and 3 is the frameless mode. It must be set through Type
	 * before the view is created, since initView and onStart both read it.
	 */
	private int type ;
	private TextView fendatro_tv_top_title;
    private ImageView fendatro_iv_close_dia;
	private boolean hideClose;

	@Override
	public void onStart() {
		super.onStart();
		
		if (type == 3) {
			DisplayMetrics dm = new DisplayMetrics();
			mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
			if (null != getDialog() &&  null != getDialog().getWindow() ) {
				Window dialogWindow = this.getDialog().getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setAttributes(lp);
				// In landscape the window becomes a square of the shorter side, so a 1920x1080
				// screen gives 1080x1080. In portrait a 1080x1920 screen is filled completely.
				if (dm.widthPixels > dm.heightPixels) {
					this.getDialog().getWindow().setLayout(dm.heightPixels, dm.heightPixels);
				}else {
					this.getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
				}
			}
		}
	}

	@Override
	public String getLayoutId() {
		return "fendatro_dialog_webview";
	}

	@Override
	public void initView(View view) {
		Bundle b = getArguments();
		if (null != b) {
			hideClose = b.getBoolean("hideClose");
		}
		webView = (WebView) view.findViewById(RUtils.addRInfo("id",  "fendatro_webview_notice"));
		fendatro_ll_title=(LinearLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_ll_title"));
		fendatro_iv_close_dia=(ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        // This only hides the button; the click listener below is still attached.
        if(hideClose) fendatro_iv_close_dia.setVisibility(View.GONE);
		fendatro_prl_webview=(PercentRelativeLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_prl_webview"));
		  fendatro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.equals(mPath)) {
					getActivity().startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url", url));
				}else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		fendatro_tv_top_title=(TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
		// Modes other than 1 and 2 keep whatever title the layout defines.
		if(type == 1){
			fendatro_tv_top_title.setText("我的消息");
		}else if(type == 2) {
			fendatro_tv_top_title.setText("用户协议");
		}
		// The frameless mode also removes the container background so only the page is drawn.
		if (type == 3) {
			fendatro_ll_title.setVisibility(View.GONE);
			fendatro_prl_webview.setBackground(null);
		}
		initWebView();
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	@SuppressWarnings("deprecation")
	private void initWebView(){
		
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		//设置自适应屏幕，两者合用
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);// web页面处理js支持
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 设置排列，
																// NARROW_COLUMNS：把所有内容放到WebView组件等宽的列中，这个属性已经被废弃
		webView.getSettings().setDomStorageEnabled(true);
		// Exposes WebJs to page script under the global name h5And. This dialog is the callback,
		// so the page can reach onClose.
		webView.addJavascriptInterface(new WebJs(mContext, this), "h5And");

		webView.setWebChromeClient(new WebChromeClient());// 此行代码保证js警告框能够弹出
		webView.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webView.loadUrl(mPath);
		// Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW for
		// it.
		webView.setDownloadListener(new DownloadListener() {
		    @Override
		    public void onDownloadStart(String url, String userAgent,
		                                String contentDisposition, String mimetype, long contentLength) {
		        Uri uri = Uri.parse(url);
		        Log.i("DownloadListener uri : " + uri);
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        startActivity(intent);
		    }
		});
		if (Build.VERSION.SDK_INT > 15) {
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
		}
		webView.getSettings().setAllowFileAccess(false);
		// A transparent WebView, together with the body background reset in onPageFinished, lets
		// the dialog's own background show through.
		webView.setBackgroundColor(0);
		webView.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				// Mode 3 leaves the page's own background untouched.
				if (type == 3) {
					
				}else {
					super.onPageFinished(view, url);
					webView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='transparent'};getSub();");
				}
				
			}
			
			public boolean shouldOverrideUrlLoading(WebView wView, String url) {
				boolean flag = true;
				Uri uri = Uri.parse(url);
				// Take mPath on host A. In mode 3 a link to host A loads in this WebView, while a
				// link to host B goes to an outside app; in any other mode every link goes
				// outside. TextUtils.equals treats two null hosts as equal.
				if (type != 3 || !TextUtils.equals(uri.getHost(), Uri.parse(mPath).getHost())) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}else {
					wView.loadUrl(url);
					flag = false;
				}
				return flag;
			}
		});
	}
	
	
	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		// The tag doubles as the page URL and initWebView loads it, so callers must pass a
		// loadable URL rather than a plain identifier.
		mPath = tag;
		Log.e(tag);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		Log.i("news dialog dismiss");
	}

	/**
	 * Call before show, because the mode is read when the view is built and again in onStart.
	 */
	public void Type(int type) {
		this.type = type;
	}

	@Override
	public void onClose() {
		// Allowing state loss lets a close triggered by the page work after the host activity has
		// saved its state, where plain dismiss would throw.
		dismissAllowingStateLoss();
	}


}
