/*
 * Runs a startup consent and runtime-permission flow for an Android activity, and repeats it at
 * most once a week using a timestamp kept through SPUtils. start may show a privacy agreement,
 * then a log-authorisation dialog, then walk two permission groups (storage, then phone state)
 * with explanation and settings dialogs driven by the server config bean. Progress lives in the
 * result field of each mPermissionTips entry. checkPermission is re-entered after every dialog
 * click, permission callback and settings return until no entry needs action. prepareStartActivity
 * then reports a code to the listener. Callers construct the manager, call start and forward
 * onActivityResult; refusing the agreement, the log dialog or a must permission calls System.exit.
 */
package com.fendatro.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.fendatro.SDK;
import com.fendatro.sdk.dialog.CommomDialog;
import com.fendatro.sdk.dialog.TemporaryAgreementDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionDataManager {

    /**
     * Key under which prepareStartActivity stores "first" once the flow completes.
     */
    public static final String FIRST = "FIRST";
    private final String AGREEMENT;
    private final String LOG;

    /**
     * 动态权限申请
     */
    private Activity activity;
    /**
     * Fixed order: index 0 is the storage group, index 1 the phone-state group; it stays null when
     * the weekly interval has not elapsed.
     */
    private List<PermissionTips> mPermissionTips;
    //请求权限回调
    private PermissionListern permissionListern;
    /**
     * Set only by the constructor; when false, activity, dataDTO and mPermissionTips are left
     * null, so start must take its first branch.
     */
    private boolean realRequestPermission;
    private Initialation.InfoBean.PrivacyAgreementConfigBean dataDTO;

    /**
     * Codes passed to onPermissionSucc; REJECT_PERMISSION still lets the caller continue.
     */
    public static class Code {
        public static int GET_PERMISSION_SUCCESS = 200;
        public static int REJECT_PERMISSION = 202;
        public static int NONEEDED_REQUEST_PERMISSION = 203;
    }

    /**
     * The stored interval value is in seconds, and 604800 is seven days of seconds. For example, a
     * stored 1000 and a current 605801 differ by 604801, so the flow runs. The default 0 makes a
     * first launch always run.
     */
    public PermissionDataManager(Activity activity, Initialation.InfoBean.PrivacyAgreementConfigBean mData, PermissionListern permissionListern) {
        AGREEMENT = "agreement";
        LOG = "log";
        this.permissionListern = permissionListern;
        //间隔时间一周,时间判断
        long last_time = (long) SPUtils.get(activity, "permission_request_interval", 0L);
        long now_time = System.currentTimeMillis() / 1000;
        if (now_time - last_time > 604800) {
            realRequestPermission = true;
            this.activity = activity;
            this.dataDTO = mData;
            initPermissionData();
        } else {
            realRequestPermission = false;
        }
    }

    /**
     * Mutable per-group state that checkPermission reads and the dialog callbacks update.
     */
    class PermissionTips {
        public String title;
        public String tipContent;
        public String confirmContent;
        public String[] permissions;
        public boolean isFirstRequest = true;//是否首次请求该权限
        public boolean isMust;//必须权限的情况
        /**
         * checkPermission treats -100 as "not yet asked in this run" and picks such an entry
         * before any other.
         */
        public int result = -100;//请求权限结果(原始状态-100，-1拒绝，1同意)
        public int isShowTipDialog = 1;//是否显示权限说明,0不显示
        public int isShowConfirmDialog = 1;//是否显示确定框,0不显示
    }

    /**
     * Builds both entries from dataDTO. The titles, tips, confirm texts and musts arrays all use
     * the same storage-then-phone order as permissions, so index i lines up across them.
     */
    private void initPermissionData() {
        mPermissionTips = new ArrayList<>();
        List<String[]> permissions = new ArrayList<>();
        permissions.add(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        permissions.add(new String[]{Manifest.permission.READ_PHONE_STATE});
        // A group is mandatory when its origin config is missing, has an empty cancel type, or has
        // the cancel type "EXIT_GAME"; any other cancel type makes it optional.
        boolean imei_must = dataDTO.getAuth_imei_origin() == null || TextUtils.isEmpty(dataDTO.getAuth_imei_origin().getCancel_type())
                || dataDTO.getAuth_imei_origin().getCancel_type().equals("EXIT_GAME");
        boolean storage_must = dataDTO.getAuth_store_origin() == null || TextUtils.isEmpty(dataDTO.getAuth_store_origin().getCancel_type())
                || dataDTO.getAuth_store_origin().getCancel_type().equals("EXIT_GAME");
        boolean[] musts = {storage_must, imei_must};
        String[] titles = new String[]{dataDTO.getAuth_store().getTitle(), dataDTO.getAuth_imei().getTitle()};
        String[] tips = new String[]{dataDTO.getAuth_store().getContent(), dataDTO.getAuth_imei().getContent()};
        String[] confirmContents = new String[]{dataDTO.getAuth_store_desc().getContent(), dataDTO.getAuth_imei_desc().getContent()};
        for (int i = 0; i < permissions.size(); i++) {
            PermissionTips permissionTips = new PermissionTips();
            permissionTips.title = titles[i];
            permissionTips.tipContent = tips[i];
            permissionTips.confirmContent = confirmContents[i];
            permissionTips.isMust = musts[i];
            permissionTips.permissions = permissions.get(i);
            // showPermissionDialog writes "request" under the group's first permission name. A
            // non-empty value here means the group was asked in an earlier run.
            String v = (String) SPUtils.get(activity, permissionTips.permissions[0], "");
            if (!TextUtils.isEmpty(v)) {
                permissionTips.isFirstRequest = false;
            }
            // Server status flags decide, per group, whether the explanation and settings dialogs
            // appear; 1 shows them.
            if (i == 0) {
                permissionTips.isShowTipDialog = dataDTO.getAuth_store_status();
                permissionTips.isShowConfirmDialog = dataDTO.getAuth_store_desc_status();
            } else if (i == 1) {
                permissionTips.isShowTipDialog = dataDTO.getAuth_imei_status();
                permissionTips.isShowConfirmDialog = dataDTO.getAuth_imei_desc_status();
            }
            mPermissionTips.add(permissionTips);
        }
    }

    /**
     * Three paths: skip within the interval, show the agreement when the server asks for it, or go
     * straight to the log check and permissions.
     */
    public void start() {
        if (!realRequestPermission) {
            if (permissionListern != null)
                permissionListern.onPermissionSucc(Code.NONEEDED_REQUEST_PERMISSION, "无需走权限申请流程");
        } else if (dataDTO.getIs_show_privacy_agreement() == 1) {
            Log.i("dataDTO.getIs_show_privacy_agreement() == 1");
            showAgreementDialog();
        } else {
            Log.i("dataDTO.getIs_show_privacy_agreement() == 0");
            // "log" is set to "agreement" by agreeLog, so the log dialog is shown only until it
            // has been accepted once.
            String v = (String) SPUtils.get(activity, "log", "");
            if (TextUtils.isEmpty(v)) {
                showLogDialog();
            } else {
                // Below API 23 permissions are granted at install, so only the timestamp is
                // recorded and NONEEDED_REQUEST_PERMISSION is reported.
                if (Build.VERSION.SDK_INT >= 23) {
                    Log.i("Build.VERSION.SDK_INT >= 23, checkPermission");
                    checkPermission();
                } else {
                    SPUtils.put(activity, "permission_request_interval", System.currentTimeMillis() / 1000);
                    if (permissionListern != null)
                        permissionListern.onPermissionSucc(Code.NONEEDED_REQUEST_PERMISSION, "无需走权限申请流程");
                }
            }
        }
    }

    /**
     * Returns true when any of the five dialog status flags is non-zero. It reads dataDTO, which
     * the constructor sets only when the interval has elapsed.
     */
    public boolean isOfficialPackage() {
        if (dataDTO.getAuth_log_status() != 0
                || dataDTO.getAuth_imei_desc_status() != 0
                || dataDTO.getAuth_imei_status() != 0
                || dataDTO.getAuth_store_desc_status() != 0
                || dataDTO.getAuth_store_status() != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When the "media" SDK parameter is "JRTT" (case-insensitive), the agreement dialog is skipped
     * and the flow continues as if it were accepted.
     */
    private void showAgreementDialog() {
        if (dataDTO.getIs_show_privacy_agreement() == 1) {
            String media =  SDK.getInstance().getSDKParams().getString("media");
            if (!TextUtils.isEmpty(media)&&media.equalsIgnoreCase("JRTT")){
                agreementResult();
            }else{
                Log.i("showWebAgreement");
                TemporaryAgreementDialog agreementDialog = new TemporaryAgreementDialog();
                Bundle bundle = new Bundle();
                // The whole config bean goes to the dialog as a Parcelable under this key.
                bundle.putParcelable("PermissionDataManager", dataDTO);
                agreementDialog.setArguments(bundle);
                agreementDialog.setOnButtonClickListener(new TemporaryAgreementDialog.OnButtonClickListener() {

                    @Override
                    public void onLeftButtonClick() {
                        // Declining the agreement ends the process, so no listener callback
                        // follows.
                        System.exit(0);
                    }

                    @Override
                    public void onRightButtonClick() {
                        // Reports the read to the server before continuing; the request's outcome
                        // does not gate the flow.
                        alreadyReadPrivacy();
                        agreementResult();
                    }
                });
                // Not cancelable, so the flow can only move on through one of the two buttons.
                agreementDialog.setCancelable(false);
                agreementDialog.show(activity.getFragmentManager(), "TemporaryAgreementDialog");
            }
        } else if (dataDTO.getIs_show_privacy_agreement() == 0) {
            agreementResult();
        }
    }

    /**
     * Same checks as the last branch of start, except that old API levels report
     * GET_PERMISSION_SUCCESS instead of NONEEDED_REQUEST_PERMISSION.
     */
    private void agreementResult() {
        String log = (String) SPUtils.get(activity, "log", "");
        if (TextUtils.isEmpty(log)) {
            showLogDialog();
        } else {
            if (Build.VERSION.SDK_INT >= 23)
                checkPermission();
            else {
                SPUtils.put(activity, "permission_request_interval", System.currentTimeMillis() / 1000);
                if (permissionListern != null)
                    permissionListern.onPermissionSucc(Code.GET_PERMISSION_SUCCESS, "权限获取成功");
            }
        }
    }

    /**
     * log为空的情况下，显示日志授权提示
     */
    private void showLogDialog() {
        // Status 1 asks the user and status 0 accepts silently; for any other value neither branch
        // runs and no later step or callback follows.
        if (dataDTO.getAuth_log_status() == 1) {
            CommomDialog commomDialog = new CommomDialog();
            String ok = "同意";
            String not = "拒绝";
            commomDialog.setTitle(dataDTO.getAuth_log().getTitle()).setContent(dataDTO.getAuth_log().getContent()).setDiaCancelable(false).
                    setRightText(ok).setLiftText(not).setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commomDialog.dismiss();
                    agreeLog();
                }
            }).setLiftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commomDialog.dismiss();
                    System.exit(0);
                }
            });
            commomDialog.show(activity.getFragmentManager(), "logdialog");
        } else if (dataDTO.getAuth_log_status() == 0) {
            agreeLog();
        }
    }

    /**
     * Persisting "agreement" under "log" makes later starts skip the log dialog.
     */
    private void agreeLog() {
        SPUtils.put(activity, "log", "agreement");
        if (Build.VERSION.SDK_INT >= 23)
            checkPermission();
        else {
            SPUtils.put(activity, "permission_request_interval", System.currentTimeMillis() / 1000);
            if (permissionListern != null)
                permissionListern.onPermissionSucc(Code.GET_PERMISSION_SUCCESS, "权限获取成功");
        }
    }

    //权限代码
    private void checkPermission() {
        // Scans the groups in order and stops at the first ungranted one that is either untouched
        // (-100) or mandatory. Ungranted optional groups that were already answered only set
        // rejected. For example, with storage granted and phone state denied, optional and at -1,
        // nothing is selected and REJECT_PERMISSION is reported.
        PermissionTips currentNeedPermission = null;
        int index = -1;
        boolean rejected = false;
        for (int i = 0; i < mPermissionTips.size(); i++) {
            // 有某一项没有被允许
            if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(activity, mPermissionTips.get(i).permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                if (mPermissionTips.get(i).result == -100) {
                    currentNeedPermission = mPermissionTips.get(i);
                    index = i;
                    break;
                } else {
                    if (mPermissionTips.get(i).isMust) {//必须权限一直循环请求  拒绝就退程序
                        currentNeedPermission = mPermissionTips.get(i);
                        index = i;
                        break;
                    }
                    rejected = true;
                }
            }
        }
        if (currentNeedPermission != null) {
            Log.i("currentNeedPermission.result = " + currentNeedPermission.result);
            if (currentNeedPermission.result == -100) {//-100说明需要申请原生权限,接下来再判断
                // A false rationale after an earlier request is what Android returns when the user
                // chose not to be asked again. In that case the system prompt cannot appear, so
                // the group is marked -1 and the settings dialog is offered instead.
                if (currentNeedPermission.isFirstRequest || ActivityCompat.shouldShowRequestPermissionRationale(activity, currentNeedPermission.permissions[0])) {
                    Log.i("showPermissionTipsDialog");
                    showPermissionTipsDialog(currentNeedPermission, index);
                } else {
                    Log.i("mPermissionTips.get(index).result = -1;");
                    // index points to the same object as currentNeedPermission, so these two lines
                    // set one field.
                    mPermissionTips.get(index).result = -1;
                    currentNeedPermission.result = -1;
                    showPermissionConfirmDialog(currentNeedPermission, index);
                }
            } else if (currentNeedPermission.result == -1 && currentNeedPermission.isMust) {//必须权限的弹窗
                Log.i("currentNeedPermission.result == -1 && currentNeedPermission.isMust");
                showPermissionConfirmDialog(currentNeedPermission, index);
            } else {
                // Reached when a selected group is marked granted (1) but the system check still
                // fails.
                Log.i("prepareStartActivity");
                prepareStartActivity(Code.REJECT_PERMISSION);
            }
        } else {
            Log.i("prepareStartActivity");
            prepareStartActivity(rejected ? Code.REJECT_PERMISSION : Code.GET_PERMISSION_SUCCESS);
        }
    }

    /**
     * Writing the timestamp here starts the seven-day skip window for the next construction; the
     * message text only mirrors the code.
     */
    private void prepareStartActivity(int code) {
        SPUtils.put(activity, "FIRST", "first");
        SPUtils.put(activity, "permission_request_interval", System.currentTimeMillis() / 1000);
        if (permissionListern != null) {
            String msg = "";
            if (code == Code.GET_PERMISSION_SUCCESS) {
                msg = "获取权限成功";
            } else if (code == Code.NONEEDED_REQUEST_PERMISSION) {
                msg = "不需要申请权限";
            } else if (code == Code.REJECT_PERMISSION) {
                msg = "拒绝权限但是允许进入游戏";
            }
            permissionListern.onPermissionSucc(code, msg);
        }
    }

    /**
     * Must groups get a "关闭" button that exits, optional ones a "取消" button that re-runs the scan.
     * Their result is already -1 by this point, so the scan counts them as rejected and moves on.
     */
    private void showPermissionConfirmDialog(PermissionTips permissionTips, int index) {
        if (permissionTips.isShowConfirmDialog == 1) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(permissionTips.confirmContent).setCancelable(false)
                    .setPositiveButton(permissionTips.isMust ? "关闭" : "取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            if (permissionTips.isMust) {
                                System.exit(0);
                            } else if (permissionTips.permissions.length == 1) {
                                permissionTips.result = -1;
                                checkPermission();
                            } else if (permissionTips.permissions.length == 2) {
                                checkPermission();
                            }
                        }
                    }).setNegativeButton("去开启权限", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivityForResult(intent, 200);
                        }
                    }).create();
            alertDialog.show();
        } else {
            // With the settings dialog disabled, any mandatory group exits at once, whatever its
            // size, and an optional group falls through to the next scan.
            if (permissionTips.permissions.length == 1 && permissionTips.isMust) {
                System.exit(0);
            } else {
                if (permissionTips.isMust) {
                    System.exit(0);
                } else {
                    checkPermission();
                }
            }
        }
    }

    /**
     * 展示权限说明/或者直接进入去获取权限
     *
     * @param permissionTips
     * @param index
     */
    private void showPermissionTipsDialog(PermissionTips permissionTips, int index) {
        if (permissionTips.isShowTipDialog == 1) {
            final CommomDialog commomDialog = new CommomDialog();
            Log.i("permissionTips.isShowTipDialog == 1");
            Log.i("permissionTips.title = " + permissionTips.title);
            Log.i("permissionTips.tipContent = " + permissionTips.tipContent);
            commomDialog.setTitle(permissionTips.title).setContent(permissionTips.tipContent).setDiaCancelable(false)
                    .setRightText("同意").setLiftText("拒绝").setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("setRightClickListener showPermissionDialog(permissionTips, index)");
                    commomDialog.dismiss();
                    showPermissionDialog(permissionTips, index);
                }
            }).setLiftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("setLiftClickListener checkPermission");
                    commomDialog.dismiss();
                    mPermissionTips.get(index).result = -1;
                    checkPermission();
                }
            });
            commomDialog.show(activity.getFragmentManager(), mPermissionTips.get(index).permissions[0]);
        } else if (permissionTips.isShowTipDialog == 0) {
            Log.i("permissionTips.isShowTipDialog == 0");
            Log.i("permissionTips.title = " + permissionTips.title);
            Log.i("permissionTips.tipContent = " + permissionTips.tipContent);
            showPermissionDialog(permissionTips, index);
        }
    }

    /**
     * Clears isFirstRequest in memory and persists the request marker before asking, so both this
     * run and later runs treat the group as asked. Only the granted and denied callbacks advance
     * the flow, each recording the outcome and re-scanning.
     */
    private void showPermissionDialog(PermissionTips permissionTips, int index) {
        Log.i("showPermissionDialog");
        Log.i("permissionTips.title = " + permissionTips.title);
        Log.i("permissionTips.tipContent = " + permissionTips.tipContent);
        mPermissionTips.get(index).isFirstRequest = false;
        SPUtils.put(activity, permissionTips.permissions[0], "request");
        Permissions permissions = new Permissions(activity);
        permissions.ensureEach(new PermissionsObserver() {

            @Override
            public void onNext(Permission permission) {

            }

            @Override
            public void onComplete(String unGrantedNames) {

            }

            @Override
            public void onGranted() {
                mPermissionTips.get(index).result = 1;
                checkPermission();
            }

            @Override
            public void onDenied() {
                mPermissionTips.get(index).result = -1;
                checkPermission();
            }
        }, permissionTips.permissions);
    }

    /**
     * Either request code re-runs the scan, which picks up any change the user made in settings.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 || requestCode == 20500) {
            checkPermission();
        }
    }

    /**
     * 已读后回传接口
     */
    public void alreadyReadPrivacy() {
        HttpUtils.getInstance().postBASE_URL().addDo("readPrivacyAgreement")
                .build().execute();
    }

    /**
     * This class only ever calls onPermissionSucc, also for REJECT_PERMISSION and
     * NONEEDED_REQUEST_PERMISSION.
     */
    public interface PermissionListern {
        void onPermissionSucc(int code, String msg);

        void onPermissionReject(int code, String msg);
    }
}
