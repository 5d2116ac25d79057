// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no Maven registry
// serves: a clicked notification, as handed to XGPushBaseReceiver.onNotifactionClickedResult
// (the app reads nothing from it).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
