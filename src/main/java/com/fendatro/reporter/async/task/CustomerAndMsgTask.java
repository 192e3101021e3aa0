/*
 * Runs one request to the customer-service and notice endpoint, sending the highest message id
 * cached for the logged-in account. It then passes the raw response to the bus observer tagged
 * "custom_msg". The first run in a process sends max_id 0; later runs look up the current username
 * in the cached account list. While a stored preference flag is true, the task seeds that cache
 * from saved login info.
 */
package com.fendatro.reporter.async.task;

import android.app.Application;

import com.fendatro.SDK;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.basecommonlibrary.model.MaxIdAccount;
import com.fendatro.basecommonlibrary.util.MaxIdFileUtil;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.constant.ReporterConstant;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerAndMsgTask implements Runnable {


    @Override
    public void run() {
        Application app = TaskMaker.getInstance().getApplication();
        //取出当前账号的maxid
        int max_id = 0;
        // The stored preference defaults to false when unset, so the unboxing on the next line
        // does not fail on a missing key.
        Boolean isFirstLaunch = (Boolean) SPUtils.get(app, "jihuo", false);
        if (isFirstLaunch) {
            createMaxIdCache(app);
        }
        // The static flag makes the first run in each process skip the lookup and send 0; that run
        // then clears the flag.
        if (!ReporterConstant.isCurrentLifeFirstMax_id) {
            List<MaxIdAccount> lists = MaxIdFileUtil.getInfoFormCache(app);
            String userName = SDK.getInstance().getUser().getUsername();
            // The first account whose name matches wins; with no match, max_id stays 0. A
            // non-numeric stored id makes Integer.valueOf throw NumberFormatException.
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).getAccount().equals(userName)) {
                    max_id = Integer.valueOf(lists.get(i).getMaxIdWraper().getMax_id());
                    break;
                }
            }
        } else {
            ReporterConstant.isCurrentLifeFirstMax_id = false;
        }

        // The request is a synchronous POST, so it blocks the executor thread until the response
        // arrives. The sign is a nested MD5 built from the app id.
        String result = HttpUtils
                .getInstance()
                .post()
                .url(TaskMaker.getInstance().getReportAssemble().getUrlConfig().getCustomerAndMsgUrl())
                .addParams("max_id", "" + max_id)
                .overWrite("sign", MD5.getMD5String(MD5.getMD5String(BaseInfo.gAppId) + "YOUR_APP_SECRET"))
                .build()
                .executeSync("FendaTroReport");
        Reporter.getBusObserver().onDataArrived(new HeartCallbackWraper(result, "custom_msg"));

    }

    /**
     * Writes only when the max-id cache is empty and saved logins exist; each saved account gets
     * max id "0" and a false flag.
     */
    private void createMaxIdCache(Application app) {
        if (MaxIdFileUtil.getInfoFormCache(app).size() <= 0) {
            List<LoginInfo> loginInfos = LoginInfoUtils.getLoginInfoFormCache();
            if (loginInfos.size() > 0) {
                List<MaxIdAccount> max_id_list = new ArrayList<>();
                for (int i = 0; i < loginInfos.size(); i++) {
                    MaxIdAccount maxIdAccount = new MaxIdAccount();
                    maxIdAccount.setAccount(loginInfos.get(i).getU());
                    MaxIdAccount.MaxIdWraper wraper = new MaxIdAccount.MaxIdWraper("0", false);
                    maxIdAccount.setMaxIdWraper(wraper);
                    max_id_list.add(maxIdAccount);
                }
                MaxIdFileUtil.putMax_id(app, max_id_list);

            }
        }
    }
}
