// Stand-in for com.videogo.util.LocalInfo of the EZVIZ open SDK (not served by Maven Central): the
// SDK's local settings holder. The app only declares a field of this type.
package com.videogo.util;

public class LocalInfo {
}
