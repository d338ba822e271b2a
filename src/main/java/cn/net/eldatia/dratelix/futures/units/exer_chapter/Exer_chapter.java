/*
 * Defines the chapter-exercise unit: the constructor sets its key and opening flags, getMainPage
 * names ExerChapterActivity, and the Parcel constructor with CREATOR lets an instance be rebuilt
 * from a Parcel.
 */
package cn.net.eldatia.dratelix.futures.units.exer_chapter;

import android.os.Parcel;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.exer_chapter.page.ExerChapterActivity;

/**
 * 章节练习单元
 */
public class Exer_chapter extends BaseUnit {

    public Exer_chapter() {
        animat = true;
        construct = "Server";
        constructMode = "Sync";
        unitKey = "exer_chapter";
    }

    protected Exer_chapter(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return ExerChapterActivity.class;
    }

    /**
     * Must stay public, static and named CREATOR so Parcel can find it.
     */
    public static final Creator<Exer_chapter> CREATOR = new Creator<Exer_chapter>() {
        @Override
        public Exer_chapter createFromParcel(Parcel source) {
            return new Exer_chapter(source);
        }

        @Override
        public Exer_chapter[] newArray(int size) {
            return new Exer_chapter[size];
        }
    };
}
