/*
 * Stand-in: the phone-binding kinds of the ShouXin account SDK, which is not available here. A
 * DEL_X kind has no cancel button.
 */
package com.meltavio.mutisdk.library.game;

public class SdkGameParam {
    public static final int BINDING_PHONE = 15;
    public static final int BINDING_PHONE_IDCARD = 16;
    public static final int BINDING_PHONE_DEL_X = 17;
    public static final int BINDING_PHONE_IDCARD_DEL_X = 18;
}
