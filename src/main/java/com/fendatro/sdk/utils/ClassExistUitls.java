/*
 * Reports whether a class can be loaded by name, printing the stack trace when it cannot.
 */
package com.fendatro.sdk.utils;

public class ClassExistUitls {
    public static boolean isClassExist(String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
