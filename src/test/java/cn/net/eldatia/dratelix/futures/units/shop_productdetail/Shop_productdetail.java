package cn.net.eldatia.dratelix.futures.units.shop_productdetail;

import cn.net.eldatia.dratelix.futures.units.OpenedUnit;

/** Not in this code; see OpenedUnit. */
public class Shop_productdetail extends OpenedUnit {
}
