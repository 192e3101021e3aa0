// Stand-in for the SwiftPass (威富通) pay SDK's constants (only the member PayDialog/PayDialogZFB use).
package com.swiftfintech.pay;

public class MainApplication {

    /** Trade type: WeChat H5 (wap) pay. */
    public static String PAY_WX_WAP = "pay.weixin.wappay";
}
