/*
 * Describes the learning-record unit to the unit framework. The no-arg constructor sets its key
 * and construction settings, and getMainPage names UserPortfolioActivity as its screen. CREATOR
 * rebuilds a unit from a Parcel through the protected constructor, which leaves field restoring to
 * BaseUnit.
 */
package cn.net.eldatia.dratelix.futures.units.user_portfolio;

import android.os.Parcel;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_portfolio.page.UserPortfolioActivity;

/**
 * 学习记录单元
 */
public class User_portfolio extends BaseUnit {

    public User_portfolio() {
        animat = true;
        construct = "Server";
        constructMode = "Sync";
        unitKey = "user_portfolio";
    }

    protected User_portfolio(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return UserPortfolioActivity.class;
    }

    public static final Creator<User_portfolio> CREATOR = new Creator<User_portfolio>() {
        @Override
        public User_portfolio createFromParcel(Parcel source) {
            return new User_portfolio(source);
        }

        @Override
        public User_portfolio[] newArray(int size) {
            return new User_portfolio[size];
        }
    };
}
