/* Stand-in for the MIIT OAID SDK's id supplier (not served by any registry): the ids the device's identifier service gave. */
package com.bun.miitmdid.supplier;

public interface IdSupplier {

    String getOAID();
}
