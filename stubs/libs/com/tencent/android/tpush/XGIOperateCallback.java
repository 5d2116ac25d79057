// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no Maven registry
// serves: the callback of a push registration, with only the members the app calls.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
