package com.fendatro.sdk.dialog;

/**
 * 默认提示框（如缺少权限提示），与 CommomDialog 同一套链式 API 和布局，
 * 单按钮模式时保留左边按钮。
 */
public class ShowDefaultDialog extends CommomDialog {
    private static ShowDefaultDialog defaultInstance;

    public ShowDefaultDialog() {
        setLiftText("确定");
    }

    /**
     * This is a lazily created shared instance. onDestroy clears it, so the next call builds a new
     * dialog.
     */
    public static ShowDefaultDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (ShowDefaultDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ShowDefaultDialog();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared reference is cleared only when it is this dialog, so a newer instance is left
        // alone.
        if (defaultInstance == this) {
            defaultInstance = null;
        }
    }
}
