package com.fendatro.reporter.constant;

public class ReporterConstant {
    /**
     * 本进程内的第一次客服/消息轮询：为 true 时 max_id 传 0；下线(offCustomMsgLine)时重置。
     */
    public static boolean isCurrentLifeFirstMax_id = true;
}
