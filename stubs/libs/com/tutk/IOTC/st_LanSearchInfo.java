// Stand-in for com.tutk.IOTC.st_LanSearchInfo of the TUTK IOTC camera SDK (not served by Maven
// Central): one camera answering a LAN search.
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID = new byte[21];
    public byte[] IP = new byte[16];
    public int port;
}
