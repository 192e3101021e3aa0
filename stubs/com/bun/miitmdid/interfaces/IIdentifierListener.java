// Stand-in for com.bun.miitmdid.interfaces.IIdentifierListener of the MSA (MIIT) OAID SDK (old 1.0.x form).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
