/*
 * Describes how a unit gets its data and carries that description to the unit's page: open stores
 * the command's constructParam, puts the unit into an Intent as a Parcelable, and starts the page
 * class that a subclass names through getMainPage.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

/**
 * 单元：描述一个单元如何取得数据（construct: Server / Local，constructMode: Sync / Async），
 * 并打开它的主页面；页面通过 Intent 的 "unit" 取得它
 */
public abstract class BaseUnit implements Parcelable {
    public String unitKey;
    public String containerKey;
    public boolean rootstack;
    public boolean animat;
    public String construct;
    public String constructParam;
    public String constructMode;
    public String unitDataUpdatedPack;

    protected BaseUnit() {
    }

    /**
     * 与 writeToParcel 的顺序一致
     */
    protected BaseUnit(Parcel in) {
        // A concrete subclass needs a CREATOR that calls this constructor, as Parcelable requires;
        // a new field must be added at the same position here and in writeToParcel.
        unitKey = in.readString();
        containerKey = in.readString();
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        rootstack = in.readByte() != 0;
        animat = in.readByte() != 0;
        construct = in.readString();
        constructParam = in.readString();
        constructMode = in.readString();
        unitDataUpdatedPack = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        dest.writeByte(rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(animat ? (byte) 1 : (byte) 0);
        dest.writeString(construct);
        dest.writeString(constructParam);
        dest.writeString(constructMode);
        dest.writeString(unitDataUpdatedPack);
    }

    public abstract Class<?> getMainPage();

    /**
     * @param param 命令参数，取其中的 options.constructParam
     */
    public void open(String param, Activity context) {
        // constructParam is set before putExtra so the started page sees the value from this
        // command and not one from an earlier open.
        constructParam = JsonUtil.getJsonData(JsonUtil.toJSONObject(param), "options.constructParam");
        Intent intent = new Intent(context, getMainPage());
        intent.putExtra("unit", this);
        context.startActivity(intent);
    }
}
