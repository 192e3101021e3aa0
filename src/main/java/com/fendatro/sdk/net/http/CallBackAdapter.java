package com.fendatro.sdk.net.http;

import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.widget.LoadingDialog;

import java.lang.reflect.Type;

/**
 * 出错时统一处理：关闭加载框、toast 错误信息，再交给 onErrorAfterToast（网络失败也一样）
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Type mType) {
        super(mType);
    }

    @Override
    protected void onError(int code, String msg, String requestId) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(BaseInfo.gContext, msg);
        onErrorAfterToast(code, msg, requestId);
    }

    protected void onErrorAfterToast(int code, String msg, String requestId) {

    }
}
