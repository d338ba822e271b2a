/*
 * Declares the registration unit. It is a BaseUnit whose main page is UserRegActivity, and CREATOR
 * rebuilds it from a Parcel.
 */
package cn.net.eldatia.dratelix.futures.units.user_reg;

import android.os.Parcel;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_reg.page.UserRegActivity;

/**
 * 注册单元
 */
public class User_reg extends BaseUnit {

    /**
     * Uses the same construct settings as the question-set unit; only the key "user_reg" and the
     * main page differ.
     */
    public User_reg() {
        animat = true;
        construct = "Server";
        constructMode = "Sync";
        unitKey = "user_reg";
    }

    protected User_reg(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return UserRegActivity.class;
    }

    public static final Creator<User_reg> CREATOR = new Creator<User_reg>() {
        @Override
        public User_reg createFromParcel(Parcel source) {
            return new User_reg(source);
        }

        @Override
        public User_reg[] newArray(int size) {
            return new User_reg[size];
        }
    };
}
