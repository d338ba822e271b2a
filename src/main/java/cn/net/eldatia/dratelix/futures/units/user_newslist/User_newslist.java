/*
 * Describes the news list unit: its key, its opening and animation flags, how it is constructed,
 * and the activity that serves as its main page. It is Parcelable, so it can be passed between
 * Android components. writeToParcel writes eight fields in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package cn.net.eldatia.dratelix.futures.units.user_newslist;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_newslist.page.UserNewsActivity;

public class User_newslist extends BaseUnit implements Parcelable {
    /**
     * Only six fields get defaults here; constructParam and unitDataUpdatedPack keep whatever
     * BaseUnit gives them.
     */
    public User_newslist () {
        super();
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Async";
        this.unitKey = "user_news";
    }

    @Override
    public void open(String pb_Filter, Activity context) {
        super.open(pb_Filter, context);
    }

    @Override
    public Class<?> getMainPage() {
        return UserNewsActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Booleans are stored as bytes, 1 for true and 0 for false.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatedPack);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, so any change to one must be
     * mirrored in the other. Any nonzero byte is read back as true.
     */
    protected User_newslist(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam= in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatedPack = in.readString();
    }

    /**
     * Android uses this creator to rebuild the unit from a Parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<User_newslist> CREATOR = new Parcelable.Creator<User_newslist>() {
        @Override
        public User_newslist createFromParcel(Parcel source) {
            return new User_newslist(source);
        }

        @Override
        public User_newslist[] newArray(int size) {
            return new User_newslist[size];
        }
    };

}
