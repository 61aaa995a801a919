/*
 * Reports an initialisation that succeeded, or one that failed with error text.
 */
package com.zenneto.mutisdk.callback;

public interface InitCallback {
    void onInitSucceed();
    void onInitFailed(String error);
}
