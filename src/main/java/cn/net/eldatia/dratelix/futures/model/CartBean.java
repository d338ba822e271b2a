/*
 * Plain cart item holding an item number text and a count.
 */
package cn.net.eldatia.dratelix.futures.model;

/**
 * 购物车中的一项
 */
public class CartBean {
    public String no;
    public int count;
}
