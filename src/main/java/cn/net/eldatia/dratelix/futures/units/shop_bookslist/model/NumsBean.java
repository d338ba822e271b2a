/*
 * Plain holder of two public strings with no logic of its own.
 */
package cn.net.eldatia.dratelix.futures.units.shop_bookslist.model;

/**
 * 商品的购买人数：key 为商品编号
 */
public class NumsBean {
    public String key;
    public String value;
}
