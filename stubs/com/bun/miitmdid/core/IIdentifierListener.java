/*
 * Stand-in for the device's OAID service (com.bun.miitmdid, served by no registry): receives whether the
 * device supports OAID and, where it does, the supplier of its ids.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
