package com.fendatro.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：通过一个无界面的 Fragment 发起 requestPermissions 并接收结果，回调都在主线程
 */
public class Permissions {

    private static final String TAG = "fendatro_permissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public Permissions(Activity activity) {
        this.activity = activity;
    }

    public void ensureEach(final PermissionsObserver observer, final String... permissions) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ensureEach(observer, permissions);
                }
            });
            return;
        }
        List<String> unGranted = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    unGranted.add(permission);
                }
            }
        }
        if (unGranted.isEmpty()) {
            // API 23 以下安装时已授予，或者全部已允许
            deliver(activity, observer, permissions, unGranted);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.observer = observer;
        fragment.permissions = permissions;
        fragment.requested = unGranted.toArray(new String[unGranted.size()]);
        try {
            activity.getFragmentManager().beginTransaction()
                    .add(fragment, TAG + System.identityHashCode(fragment))
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            // Activity 已销毁，无法申请，按未允许回调
            deliver(activity, observer, permissions, unGranted);
        }
    }

    /**
     * 依次回调 onNext（每个权限）、onGranted 或 onDenied、onComplete
     *
     * @param denied 未被允许的权限
     */
    static void deliver(Activity activity, PermissionsObserver observer, String[] permissions, List<String> denied) {
        StringBuilder unGrantedNames = new StringBuilder();
        for (String permission : permissions) {
            boolean granted = !denied.contains(permission);
            boolean rationale = !granted && Build.VERSION.SDK_INT >= 23
                    && activity.shouldShowRequestPermissionRationale(permission);
            observer.onNext(new Permission(permission, granted, rationale));
            if (!granted) {
                unGrantedNames.append(unGrantedNames.length() > 0 ? "," : "").append(permission);
            }
        }
        if (unGrantedNames.length() == 0) {
            observer.onGranted();
        } else {
            observer.onDenied();
        }
        observer.onComplete(unGrantedNames.toString());
    }

    /**
     * 无界面 Fragment：添加后申请 requested，收到结果后移除自己并回调
     */
    public static class PermissionFragment extends Fragment {

        PermissionsObserver observer;
        String[] permissions;
        String[] requested;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (observer == null) {
                // 被系统重建的实例，没有等待结果的调用方
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(requested, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE || observer == null) {
                return;
            }
            PermissionsObserver o = observer;
            observer = null;
            // 申请被中断时 names 为空，本次申请的权限都按未允许处理
            List<String> denied = new ArrayList<String>();
            for (String permission : requested) {
                denied.add(permission);
            }
            for (int i = 0; i < names.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    denied.remove(names[i]);
                }
            }
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            deliver(activity, o, permissions, denied);
        }
    }
}
