package com.fendatro.sdk.dialog;

import com.fendatro.sdk.model.GiftListResult;

/**
 * 礼包中心-号码箱：列出已领取的礼包码，切到此页时刷新
 */
public class NumberCaseFrgment extends GiftBagFragment {

    @Override
    protected String getListDo() {
        return "gift_mine";
    }

    @Override
    protected String getButtonText() {
        return "查看";
    }

    @Override
    protected void onGiftClick(GiftListResult.Gift gift) {
        showGiftContent(gift, gift.getCode());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {
            loadGifts();
        }
    }
}
