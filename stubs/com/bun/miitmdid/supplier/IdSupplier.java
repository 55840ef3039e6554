/*
 * Stand-in for the device's OAID service (com.bun.miitmdid, served by no registry): gives the device's
 * OAID until it is shut down.
 */
package com.bun.miitmdid.supplier;

public class IdSupplier {
    private String oaid;

    public IdSupplier(String oaid) {
        this.oaid = oaid;
    }

    public String getOAID() {
        return oaid;
    }

    public void shutDown() {
        oaid = null;
    }
}
