/*
 * Stand-in for the analytics SDK (com.bytedance.applog, served by no registry): keeps the OAID
 * observer it is given.
 */
package com.bytedance.applog;

public class AppLog {
    private static IOaidObserver oaidObserver;

    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }
}
