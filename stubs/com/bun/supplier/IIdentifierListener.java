// Stand-in for the MSA device-identifier SDK's result listener.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean supported, IdSupplier idSupplier);
}
