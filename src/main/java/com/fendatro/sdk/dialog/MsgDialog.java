package com.fendatro.sdk.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.dialog.fragment.NewMessageFragment;
import com.fendatro.sdk.model.NoticeBean;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

/**
 * 我的消息：取消息列表(get_gg)，由 NewMessageFragment 经 EventBus 收到后展示第一条的页面
 */
public class MsgDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {
    private ImageView fendatro_iv_close_dia;
    private ImageView fendatro_iv_back_dia;

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_msg";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(RUtils.addRInfo("id", "fendatro_fl_msg_content"), new NewMessageFragment(), "newMessageFragment");
            transaction.commit();
        }
    }

    @Override
    public void initView(View view) {
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);
        getMsg();
    }

    private void getMsg() {
        HttpUtils.getInstance().postBASE_URL().addDo("get_gg").addParams("type", "1")
                .isShowprogressDia(mContext, true)
                .build().execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
            @Override
            protected void onNext(NoticeBean t) {
                if (t.getData() == null || t.getData().size() == 0) {
                    ToastUtils.toastShow(mContext, "暂无消息");
                    return;
                }
                EventBus.getDefault().post(t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_iv_close_dia || v == fendatro_iv_back_dia) {
            dismiss();
        }
    }
}
