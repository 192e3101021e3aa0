package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.model.GiftCodeResult;
import com.fendatro.sdk.model.GiftDatas;
import com.fendatro.sdk.model.GiftListResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包中心-礼包：列出游戏礼包，领取后展示礼包码
 */
public class GiftBagFragment extends Fragment {
    protected Activity mContext;
    private ListView fendatro_lv_gift;
    private TextView fendatro_tv_gift_empty;
    private List<GiftListResult.Gift> gifts = new ArrayList<GiftListResult.Gift>();
    private CommonAdapter<GiftListResult.Gift> adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.addRInfo("layout", "fendatro_fragment_gift_list"), container, false);
        fendatro_lv_gift = (ListView) view.findViewById(RUtils.addRInfo("id", "fendatro_lv_gift"));
        fendatro_tv_gift_empty = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_empty"));
        fendatro_lv_gift.setEmptyView(fendatro_tv_gift_empty);
        adapter = new CommonAdapter<GiftListResult.Gift>(mContext, gifts, RUtils.addRInfo("layout", "fendatro_item_gift")) {
            @Override
            public void convert(ViewHolder holder, final GiftListResult.Gift gift, int position, View convertView) {
                TextView tvName = (TextView) holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_name"));
                TextView tvContent = (TextView) holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_content"));
                Button btnGet = (Button) holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_btn_gift_get"));
                tvName.setText(gift.getName());
                tvContent.setText(gift.getContent());
                btnGet.setText(getButtonText());
                btnGet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGiftClick(gift);
                    }
                });
            }
        };
        fendatro_lv_gift.setAdapter(adapter);
        loadGifts();
        return view;
    }

    protected String getListDo() {
        return "gift_list";
    }

    protected String getButtonText() {
        return "领取";
    }

    protected void loadGifts() {
        HttpUtils.getInstance().postBASE_URL().addDo(getListDo())
                .build().execute(new CallBackAdapter<GiftListResult>(GiftListResult.class) {
            @Override
            protected void onNext(GiftListResult t) {
                gifts.clear();
                if (t.getInfo() != null) {
                    gifts.addAll(t.getInfo());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    //领取礼包，成功后展示礼包码
    protected void onGiftClick(final GiftListResult.Gift gift) {
        HttpUtils.getInstance().postBASE_URL().addDo("gift_get")
                .isShowprogressDia(mContext, true, "正在领取...")
                .addParams("gift_id", gift.getId())
                .build().execute(new CallBackAdapter<GiftCodeResult>(GiftCodeResult.class) {
            @Override
            protected void onNext(GiftCodeResult t) {
                if (t.getInfo() != null) {
                    showGiftContent(gift, t.getInfo().getCode());
                }
            }
        });
    }

    protected void showGiftContent(GiftDatas gift, String code) {
        GiftContentDialog giftContentDialog = new GiftContentDialog(gift, code);
        giftContentDialog.show(mContext.getFragmentManager(), "giftContentDialog");
    }
}
