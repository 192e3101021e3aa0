/*
 * Holds static logging state, a registered debugger and a debug switch, and forwards messages only
 * when both allow it.
 */
package com.fendatro.advert.common.util;

/**
 * 运行时的上下文属性
 */
public class RuntimeContext {
	
	/**
	 * 日志的标记，以便筛选日志
	 */
    public static final String TANWAN_LOG_TAG = "TanwanSDK";
    
    
	private static DebuggerAble g_debugger;
    /**
     * Off by default, so nothing is forwarded until setDebug(true).
     */
    private static boolean g_isDebug = false;
    
    public static void setDebugger(DebuggerAble debugger){
    	g_debugger = debugger;
    }
    
    public static DebuggerAble getDebugger(){
    	return g_debugger;
    }
    
    public static void setDebug(boolean isDebug){
    	g_isDebug = isDebug;
    }
    
    public static void writeDebugMsg(String tag,String msg){
    	// Drops the message unless debugging is on and a debugger is set.
    	if(g_isDebug && g_debugger != null){
    		g_debugger.writeDebugMsg(tag, msg);
    	}
    }
    
    public static void writeInfoMsg(String tag,String msg){
    	if(g_isDebug && g_debugger != null){
    		g_debugger.writeInfoMsg(tag, msg);
    	}
    }
}
