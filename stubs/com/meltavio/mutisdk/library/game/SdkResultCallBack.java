/*
 * Stand-in: the result callback of the ShouXin account and pay SDK, which is not available here.
 */
package com.meltavio.mutisdk.library.game;

import android.os.Bundle;

public interface SdkResultCallBack {
    void onSuccess(Bundle result);

    void onFailture(int code, String msg);
}
