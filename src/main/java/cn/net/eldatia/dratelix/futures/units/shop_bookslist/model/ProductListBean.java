/*
 * Plain data holder with getters and setters for no and referral_teacher and public fields for the
 * rest. ProductSearchActivity maps product JSON into it with fastjson's toJavaObject. It then sets
 * currency and the two cart icon fields itself.
 */
package cn.net.eldatia.dratelix.futures.units.shop_bookslist.model;

/**
 * 商品（p.store.products 中的一项）与列表行显示的文字、图标
 */
public class ProductListBean {
    private String no;
    private String referral_teacher;
    public String name;
    public String price;
    public String img;

    public String teacher;
    public String buyNums;
    public String add_shoppingcart;
    public String added_shoppingcart;
    public String currency;
    public String buyLabel;
    public String teacher_text;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getReferral_teacher() {
        return referral_teacher;
    }

    public void setReferral_teacher(String referral_teacher) {
        this.referral_teacher = referral_teacher;
    }
}
