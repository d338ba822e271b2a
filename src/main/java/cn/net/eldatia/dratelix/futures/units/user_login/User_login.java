/*
 * Describes the login unit to the unit framework. The no-arg constructor sets its key and
 * construction settings, and getMainPage names UserLoginActivity as its screen. CREATOR rebuilds a
 * unit from a Parcel through the protected constructor, leaving field restoring to BaseUnit.
 */
package cn.net.eldatia.dratelix.futures.units.user_login;

import android.os.Parcel;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_login.page.UserLoginActivity;

/**
 * 登录单元
 */
public class User_login extends BaseUnit {

    public User_login() {
        animat = true;
        construct = "Server";
        constructMode = "Sync";
        unitKey = "user_login";
    }

    protected User_login(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return UserLoginActivity.class;
    }

    public static final Creator<User_login> CREATOR = new Creator<User_login>() {
        @Override
        public User_login createFromParcel(Parcel source) {
            return new User_login(source);
        }

        @Override
        public User_login[] newArray(int size) {
            return new User_login[size];
        }
    };
}
