package com.baidu.location;

/**
 * Stand-in for Baidu location (a device service that can't be had here).
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String s, int i);
}
