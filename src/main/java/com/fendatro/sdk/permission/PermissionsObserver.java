package com.fendatro.sdk.permission;

/**
 * 权限申请回调（主线程）：每个权限一次 onNext，随后 onGranted（全部允许）或 onDenied（有拒绝）其一，最后总会 onComplete
 */
public interface PermissionsObserver {

    void onNext(Permission permission);

    /**
     * @param unGrantedNames 未被允许的权限名，逗号分隔，全部允许时为 ""
     */
    void onComplete(String unGrantedNames);

    void onGranted();

    void onDenied();
}
