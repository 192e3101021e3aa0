/*
 * Declares an empty public class with no fields or methods.
 */
package com.fendatro.logreport;

public class LogReportObserver {
}
