/*
 * Defines the home unit, which opens HomeActivity; the Parcel constructor and CREATOR let it be
 * rebuilt from a Parcel.
 */
package cn.net.eldatia.dratelix.futures.units.home;

import android.os.Parcel;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.home.page.HomeActivity;

/**
 * 首页单元
 */
public class Home extends BaseUnit {

    public Home() {
        animat = true;
        construct = "Server";
        // Home is the one unit here whose constructMode is Async.
        constructMode = "Async";
        unitKey = "home";
    }

    protected Home(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return HomeActivity.class;
    }

    public static final Creator<Home> CREATOR = new Creator<Home>() {
        @Override
        public Home createFromParcel(Parcel source) {
            return new Home(source);
        }

        @Override
        public Home[] newArray(int size) {
            return new Home[size];
        }
    };
}
