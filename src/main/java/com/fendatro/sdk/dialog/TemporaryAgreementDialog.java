/*
 * Shows a non-cancelable dialog that loads an agreement page into a WebView and offers two
 * buttons. initView picks the URL from the fragment arguments, wires the buttons and configures
 * the WebView before loading. onStart sizes the window from the screen's shorter side, and
 * onDestroy releases the WebView. Callers may call hideLeft before the view is built, and may
 * register an OnButtonClickListener to learn which button closed the dialog.
 */
package com.fendatro.sdk.dialog;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.utils.RUtils;

public class TemporaryAgreementDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView mTextViewLeft;
    private TextView mTextViewRight;
    private OnButtonClickListener mOnButtonClickListener;
    private Initialation.InfoBean.PrivacyAgreementConfigBean dataDTO;
    private WebView webView;
    /**
     * Read only in initView, so hideLeft takes effect only if it is called before the view is
     * created.
     */
    private boolean enableLeftButton = true;
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_temporary_agreement";
    }

    @Override
    public void initView(View view) {
        setCancelable(false);
        String url;
        // A parcelled config takes precedence, and the "agreementurl" string is used only when
        // that parcelable is absent. Both reads need arguments to have been set on the fragment.
        dataDTO = getArguments().getParcelable("PermissionDataManager");
        if (null !=dataDTO){
            url = dataDTO.getPrivacy_agreement_url();
        }else {
            url = getArguments().getString("agreementurl");
        }

        webView = view.findViewById(RUtils.addRInfo("id","fendatro_tv_webview_content"));
        mTextViewLeft = view.findViewById(RUtils.addRInfo("id","fendatro_tv_dialog_left"));

        // When hidden, the left button gets no click listener, so onClick can only be reached from
        // the right one.
        if(!enableLeftButton) {
            mTextViewLeft.setVisibility(View.GONE);
        } else {
            mTextViewLeft.setOnClickListener(this);
        }


        mTextViewRight = view.findViewById(RUtils.addRInfo("id","fendatro_tv_dialog_right"));
        mTextViewRight.setOnClickListener(this);

        // Settings are applied before loadUrl so the first page already uses them. An empty or
        // null URL leaves the WebView blank.
        initWebView();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Must run before the dialog's view is created to have any effect.
     */
    public void hideLeft() {
        enableLeftButton = false;
    }

    private void initWebView() {
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        //自适应屏幕
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new NewWebViewClient());
        webView.getSettings().setBlockNetworkImage(false);
        // On API 21 and later, HTTP subresources are blocked on HTTPS pages.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if(Build.VERSION.SDK_INT > 15) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        // Together with the two calls above, this keeps loaded pages from reading local files.
        webView.getSettings().setAllowFileAccess(false);

    }

    public class NewWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("NewWebViewClient url : "+url);
            return false;
        }

    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then calls the listener. With no listener set, a click just closes the
        // dialog.
        if (v == mTextViewLeft) {
            dismiss();
            if (null != mOnButtonClickListener) {
                mOnButtonClickListener.onLeftButtonClick();
            }
        } else if (v == mTextViewRight) {
            dismiss();
            if (null != mOnButtonClickListener) {
                mOnButtonClickListener.onRightButtonClick();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //适应不同的屏幕
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Sizes from the shorter screen side: 80% for the width and 70% for the height. A
            // 2340x1080 landscape screen uses 1080 and gets 864 by 756 pixels, and a 1080x2340
            // portrait screen gets the same.
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.8), (int) (dmDisplayMetrics.heightPixels * 0.7));
            } else {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), (int) (dmDisplayMetrics.widthPixels * 0.7));
            }
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the WebView and drops the reference so the page is released with the fragment.
        webView.destroy();
        webView = null ;
    }
    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.mOnButtonClickListener = listener;
    }


    /**
     * The left and right callbacks match the two buttons and are invoked after the dialog is
     * dismissed.
     */
    public interface OnButtonClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }
}
