/*
 * Fragment that shows a notice page in a WebView once a NoticeBean arrives over EventBus. It
 * registers for events when its view is created and unregisters in onDestroy. The handler loads
 * the first entry's URL, and any link tapped on that page opens in CommonWebActivity instead of
 * inside the fragment.
 */
package com.fendatro.sdk.dialog.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.model.NoticeBean;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

public class NewMessageFragment extends Fragment {

	/**
	 * Inflated once and reused across onCreateView calls, then detached from its old parent before
	 * being returned.
	 */
	private View mConvertView;
	private WebView fendatro_wv_notice;
	private String noticeUrl;
	private Context mContext;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mContext = context;
	}

	/**
	 * Older platforms call only this overload, so both overloads set mContext, which is used to
	 * start CommonWebActivity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (mConvertView == null)
            mConvertView = inflater.inflate(RUtils.addRInfo("layout", "fendatro_fragment_notice_newmessage"), null);
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) parent.removeView(mConvertView);
        initView(mConvertView);
        return mConvertView;
    }

	private void initView(View view) {
		fendatro_wv_notice = (WebView) view.findViewById(RUtils.addRInfo("id", "fendatro_wv_notice"));
		fendatro_wv_notice.getSettings().setJavaScriptEnabled(true);
		fendatro_wv_notice.getSettings().setSupportZoom(true);
		fendatro_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Cached content is preferred, and the network is used only when nothing is cached.
		fendatro_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		fendatro_wv_notice.setWebViewClient(new NewWebViewClient());
        fendatro_wv_notice.getSettings().setBuiltInZoomControls(false);
        fendatro_wv_notice.getSettings().setUseWideViewPort(true);
        // The page starts at 70 percent zoom.
        fendatro_wv_notice.setInitialScale(70);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Named by EventBus convention so it runs on the main thread, where WebView calls must happen.
	 * A null bean or one with no entries loads nothing; otherwise entry 0's URL is stored in
	 * noticeUrl and loaded, whatever the login state.
	 */
	public void onEventMainThread(NoticeBean t) {
		if (t != null) {
			if (t.getData().size() > 0)
				noticeUrl = t.getData().get(0).getURL();
		}
		if (t == null || t.getData().size() == 0) {
			return;
		}
		String url = t.getData().get(0).getURL();
        if(BaseInfo.loginReturn!=null){
            if (BaseInfo.loginReturn.getInfo().getUid()!=null) {
                fendatro_wv_notice.loadUrl(url);
            }else {
                fendatro_wv_notice.loadUrl(url);
            }
        }else {
            fendatro_wv_notice.loadUrl(url);
        }

	}

	class NewWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from following the link itself.
			startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", url));
			return true;
		}
	}

}
