package com.baidu.location;

/**
 * Stand-in for Baidu location (a device service that can't be had here): a fix's type and address.
 */
public class BDLocation {
    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix could be had. */
    public static final int TypeServerError = 167;

    private final int locType;
    private final String addrStr;

    BDLocation(int locType, String addrStr) {
        this.locType = locType;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
