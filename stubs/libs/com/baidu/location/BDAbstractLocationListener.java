// Stand-in for com.baidu.location.BDAbstractLocationListener of the Baidu location SDK (not
// served by Maven Central): told each fix the client gets.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
