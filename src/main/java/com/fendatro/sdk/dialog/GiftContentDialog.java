/*
 * Detail dialog for one gift that fills its views from the GiftDatas and code given to the
 * constructor. It offers a button that copies the code to the clipboard and then closes the
 * dialog. For channel ids other than "1" and "68", the title and the copy button get the same flat
 * color, set in code.
 */
package com.fendatro.sdk.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.sdk.defineview.RoundCornerImageView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.GiftDatas;
import com.fendatro.sdk.net.image.ImageLoader;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

/**
 * Description：礼包详情
 */
@SuppressLint("ValidFragment")
public class GiftContentDialog extends BaseDialogFragment implements
        View.OnClickListener {

    private TextView fendatro_tv_gift_content_detail,fendatro_tv_gift_deadline_detail,fendatro_tv_gift_getgift_detail,fendatro_tv_gift_name_detail,fendatro_tv_gift_surplus_detail,fendatro_tv_top_title;
    private RoundCornerImageView fendatro_gift_gameicon_detail;
    private TextView fendatro_btn_lookforgamecode,fendatro_tv_giftcode;
    private ImageView fendatro_iv_close_dia;
    private Button fendatro_getgiftcode_copy;

    private GiftDatas giftDatas;
    private String code;

    /**
     * The gift and code are held only in these fields, not in fragment arguments, and initView
     * reads both. The dialog must therefore be shown from an instance built here, with a non-null
     * gift.
     */
    public GiftContentDialog(GiftDatas giftDatas, String code) {
        this.giftDatas = giftDatas;
        this.code = code;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_gift_content";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View rootView) {
        fendatro_gift_gameicon_detail = (RoundCornerImageView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_gift_gameicon_detail"));
        // Hands the gift's image reference to ImageLoader to be shown in the rounded icon view.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(giftDatas.getImg(), fendatro_gift_gameicon_detail,true);
        fendatro_tv_gift_name_detail = (TextView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_name_detail"));
        fendatro_tv_gift_name_detail.setText(giftDatas.getName());
        fendatro_tv_gift_surplus_detail = (TextView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_surplus_detail"));
        // Concatenating with an empty string selects the String overload of setText, so a numeric
        // count is shown as text instead of being taken as a resource id.
        fendatro_tv_gift_surplus_detail.setText(""+giftDatas.getNum());
        fendatro_tv_gift_deadline_detail = (TextView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_deadline_detail"));
        // The deadline is shown after a fixed validity-period label.
        fendatro_tv_gift_deadline_detail.setText("有效期："+giftDatas.getE_date());
        fendatro_btn_lookforgamecode = (TextView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_btn_lookforgamecode"));
        fendatro_tv_gift_content_detail = (TextView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_content_detail"));
        fendatro_tv_gift_content_detail.setText(giftDatas.getContent());
        fendatro_tv_gift_getgift_detail = (TextView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_getgift_detail"));
        fendatro_tv_gift_getgift_detail.setText(giftDatas.getUsage());
        fendatro_iv_close_dia = (ImageView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
         fendatro_tv_top_title=(TextView)rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            fendatro_tv_top_title.setBackground(null);
            fendatro_tv_top_title.setBackgroundColor(0xff3389ec);
        }
        fendatro_tv_giftcode=(TextView)rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_giftcode"));
        // The code is shown as given; a null code leaves the view empty.
        fendatro_tv_giftcode.setText(code);
        fendatro_getgiftcode_copy = (Button) rootView.findViewById(RUtils.addRInfo("id", "fendatro_getgiftcode_copy"));
        fendatro_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("fendatro_getgiftcode_copy","code="+code);
                // mContext comes from the base dialog class. The clip gets the fixed label "kkk"
                // and the code as its plain-text content, replacing whatever was on the clipboard.
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData textCd = ClipData.newPlainText("kkk", code);
                clipboard.setPrimaryClip(textCd);
                Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
                // The dialog closes right after the toast, so a successful copy ends the detail
                // view.
                dismiss();
            }
        });
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            fendatro_getgiftcode_copy.setBackgroundColor(0xff3389ec);
        }
    }

    /**
     * Only the close icon uses this handler; the copy button has its own listener above.
     */
    @Override
    public void onClick(View v) {
        if (v == fendatro_iv_close_dia) {
            this.dismiss();
        }
    }

}
