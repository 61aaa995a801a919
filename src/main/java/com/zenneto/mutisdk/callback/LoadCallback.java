/*
 * Reports a video that loaded, or a load that failed with error text.
 */
package com.zenneto.mutisdk.callback;

public interface LoadCallback {
    void onVideoLoadSucceed();
    void onVideoFailed(String error);
}
