/*
 * Stand-in for the analytics SDK (com.bytedance.applog, served by no registry): is told the OAID
 * once it is loaded.
 */
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
    }
}
