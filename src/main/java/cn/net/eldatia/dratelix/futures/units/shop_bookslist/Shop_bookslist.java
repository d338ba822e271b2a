/*
 * Describes the shop unit to the unit framework. The no-arg constructor sets its key and
 * construction settings, and getMainPage names ShopProductListActivity as the screen to open.
 * CREATOR rebuilds a unit from a Parcel through the protected constructor, which leaves restoring
 * the fields to BaseUnit.
 */
package cn.net.eldatia.dratelix.futures.units.shop_bookslist;

import android.os.Parcel;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.shop_bookslist.page.ShopProductListActivity;

/**
 * 商城单元：商品列表、搜索与购物车
 */
public class Shop_bookslist extends BaseUnit {

    public Shop_bookslist() {
        animat = true;
        construct = "Server";
        constructMode = "Sync";
        unitKey = "shop_bookslist";
    }

    protected Shop_bookslist(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return ShopProductListActivity.class;
    }

    public static final Creator<Shop_bookslist> CREATOR = new Creator<Shop_bookslist>() {
        @Override
        public Shop_bookslist createFromParcel(Parcel source) {
            return new Shop_bookslist(source);
        }

        @Override
        public Shop_bookslist[] newArray(int size) {
            return new Shop_bookslist[size];
        }
    };
}
