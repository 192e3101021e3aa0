// Stand-in for com.bun.miitmdid.interfaces.IdSupplier of the MSA (MIIT) OAID SDK, a vendor aar not served by any registry.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
