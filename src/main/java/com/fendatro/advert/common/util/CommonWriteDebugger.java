/*
 * Implements the debugger contract by printing each message to standard output as tag:msg.
 */
package com.fendatro.advert.common.util;

/**
 * 内部调试器，用来记录普通信息和DEUBG信息
 */
public class CommonWriteDebugger implements DebuggerAble {
	
	@Override
	public void writeDebugMsg(String tag, String msg) {
		System.out.println(tag+":"+msg);
	}
	
	@Override
	public void writeInfoMsg(String tag, String msg) {
		// Info messages use the same format as debug ones.
		System.out.println(tag+":"+msg);
	}
}
