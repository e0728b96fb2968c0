// Stand-in for Umeng push (served, but it ships Android .so files and registers with its maker's servers, so it
// can't run under Robolectric): receives the device token, or why registration failed.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
