/*
 * Receives a response as text through its single method, onResponse.
 */
package com.zenneto.mutisdk.callback;

public interface HttpCallback {
    void onResponse(String response);
}
