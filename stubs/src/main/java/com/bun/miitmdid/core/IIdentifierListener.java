/* Stand-in for the MIIT OAID SDK's listener (not served by any registry): hears whether the device's identifier service answered, and its supplier of ids. */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {

    void onSupport(boolean isSupport, IdSupplier supplier);
}
