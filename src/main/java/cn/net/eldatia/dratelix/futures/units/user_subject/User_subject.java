/*
 * Describes the subject-selection unit: it names UsersubjectActivity as the page to open and
 * carries the unit's launch settings. The no-argument constructor fills in fixed defaults, and the
 * Parcelable methods write and read the same eight fields in one fixed order so the unit can be
 * passed between components.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UsersubjectActivity;

public class User_subject  extends BaseUnit implements Parcelable {

    @Override public Class<?> getMainPage() {
        return UsersubjectActivity.class;
    }

    /**
     * Sets this unit's fixed defaults; constructParam and unitDataUpdatedPack are not assigned
     * here, so they keep whatever BaseUnit gives them.
     */
    public User_subject() {
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Server";
        constructMode = "Sync";
        unitKey = "user_subject";
    }


    @Override public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the reads in the Parcel constructor exactly, since Parcel data
     * has no field names; the booleans are written as one byte each, 1 for true and 0 for false.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatedPack);
    }

    /**
     * Reads in the same order as writeToParcel; any nonzero byte is taken as true.
     */
    protected User_subject(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatedPack = in.readString();
    }

    public static final Creator<User_subject> CREATOR = new Creator<User_subject>() {
        @Override public User_subject createFromParcel(Parcel source) {
            return new User_subject(source);
        }

        @Override public User_subject[] newArray(int size) {
            return new User_subject[size];
        }
    };
}
