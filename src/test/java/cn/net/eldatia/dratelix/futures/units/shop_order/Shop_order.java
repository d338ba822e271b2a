package cn.net.eldatia.dratelix.futures.units.shop_order;

import cn.net.eldatia.dratelix.futures.units.OpenedUnit;

/** Not in this code; see OpenedUnit. */
public class Shop_order extends OpenedUnit {
}
