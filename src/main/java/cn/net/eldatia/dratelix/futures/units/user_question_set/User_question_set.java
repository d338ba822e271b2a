/*
 * Declares the question-set unit. It is a BaseUnit whose main page is
 * UserQuestionSetDetailActivity, and CREATOR rebuilds it from a Parcel.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set;

import android.os.Parcel;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_question_set.page.UserQuestionSetDetailActivity;

/**
 * 题集单元：详情页与购买页
 */
public class User_question_set extends BaseUnit {

    /**
     * Sets the unit key "user_question_set" and the inherited construct fields. The Parcel
     * constructor below sets none of these itself and hands the parcel to BaseUnit's constructor.
     */
    public User_question_set() {
        animat = true;
        construct = "Server";
        constructMode = "Sync";
        unitKey = "user_question_set";
    }

    protected User_question_set(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return UserQuestionSetDetailActivity.class;
    }

    public static final Creator<User_question_set> CREATOR = new Creator<User_question_set>() {
        @Override
        public User_question_set createFromParcel(Parcel source) {
            return new User_question_set(source);
        }

        @Override
        public User_question_set[] newArray(int size) {
            return new User_question_set[size];
        }
    };
}
