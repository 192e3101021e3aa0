package com.fendatro.thread;

import android.app.Application;

import com.fendatro.SDK;
import com.fendatro.basecommonlibrary.model.MaxIdAccount;
import com.fendatro.basecommonlibrary.util.MaxIdFileUtil;
import com.fendatro.sdk.model.SDKUser;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 悬浮窗相关的后台任务
 */
public class FloatViewExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * 设置当前账号消息的未读状态(悬浮球消息红点)
     */
    public static void setMaxIdState(final boolean unRead) {
        final Application app = SDK.getInstance().getApplication();
        SDKUser user = SDK.getInstance().getUser();
        if (app == null || user == null) {
            return;
        }
        final String userName = user.getUsername();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MaxIdFileUtil.class) {
                    List<MaxIdAccount> accounts = MaxIdFileUtil.getInfoFormCache(app);
                    for (MaxIdAccount account : accounts) {
                        if (account.getAccount().equals(userName)) {
                            String maxId = account.getMaxIdWraper().getMax_id();
                            account.setMaxIdWraper(new MaxIdAccount.MaxIdWraper(maxId, unRead));
                            MaxIdFileUtil.putMax_id(app, accounts);
                            return;
                        }
                    }
                }
            }
        });
    }
}
