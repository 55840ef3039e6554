/*
 * Stand-in for the device's OAID service (com.bun.miitmdid, served by no registry): loads its library;
 * nothing needs loading here.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
