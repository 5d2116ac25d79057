// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), which no Maven registry serves: a
// status report handed to MzPushMessageReceiver's callbacks (the app reads nothing from it).
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
