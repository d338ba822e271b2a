/*
 * Defines the entry unit, which opens PortalActivity; among these units it alone sets rootstack
 * and turns animat off. The Parcel constructor and CREATOR let it be rebuilt from a Parcel.
 */
package cn.net.eldatia.dratelix.futures.units.portal;

import android.os.Parcel;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.portal.page.PortalActivity;

/**
 * 入口单元：登录、注册与游客入口
 */
public class Portal extends BaseUnit {

    public Portal() {
        rootstack = true;
        animat = false;
        construct = "Server";
        constructMode = "Sync";
        unitKey = "portal";
    }

    protected Portal(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return PortalActivity.class;
    }

    public static final Creator<Portal> CREATOR = new Creator<Portal>() {
        @Override
        public Portal createFromParcel(Parcel source) {
            return new Portal(source);
        }

        @Override
        public Portal[] newArray(int size) {
            return new Portal[size];
        }
    };
}
