/*
 * Notifications of a video: shown, clicked, error text, unfinished end and completion.
 */
package com.zenneto.mutisdk.callback;

public interface VideoCallback {
    void onVideoSucceedShow();
    void onVideoClick();
    void onVideoError(String error);
    void onVideoUnfinished();
    void onVideoComplete();
}
