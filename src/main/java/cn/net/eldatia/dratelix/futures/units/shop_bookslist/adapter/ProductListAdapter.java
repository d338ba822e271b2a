/*
 * Turns ProductListBean items into list rows for a RecyclerArrayAdapter. Each row shows image,
 * name, teacher, price, purchase count and a cart icon, and whether the icon shows as added is
 * read from ShoppingcartUtil's count for the product number at bind time. A tap on the cart icon
 * reports the wanted change to the optional listener and then rebinds the row, so the icon follows
 * the cart.
 */
package cn.net.eldatia.dratelix.futures.units.shop_bookslist.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.shop_bookslist.model.ProductListBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.ShoppingcartUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.squareup.picasso.Picasso;

/**
 * 商品列表：图片（没有时用 noImg）、名称、老师、价格、购买人数与购物车图标（已加入、未加入两种）
 */
public class ProductListAdapter extends RecyclerArrayAdapter<ProductListBean> {

    public interface OnItemCartListener {
        /**
         * @param isCheck true 为加入购物车，false 为移出
         */
        void onItemCart(View view, int position, boolean isCheck);
    }

    /**
     * Shown when a product has no image and as Picasso's placeholder while one loads; the search
     * page passes null here.
     */
    private final Drawable noImg;
    /**
     * Optional; a cart tap still rebinds the row when no listener is set.
     */
    private OnItemCartListener onItemCartListener;

    public ProductListAdapter(Context context, Drawable noImg) {
        super(context);
        this.noImg = noImg;
    }

    public void setOnItemCartListener(OnItemCartListener listener) {
        onItemCartListener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(parent);
    }

    class ProductHolder extends BaseViewHolder<ProductListBean> {
        /**
         * $ finds views in the row layout inflated by super(...), which has already run when these
         * field initializers execute.
         */
        private final ImageView image = $(R.id.iv_product_img);
        private final TextView name = $(R.id.tv_product_name);
        private final TextView teacher = $(R.id.tv_product_teacher);
        private final TextView price = $(R.id.tv_product_price);
        private final TextView buyNums = $(R.id.tv_product_buynum);
        private final ImageView cart = $(R.id.iv_product_cart);

        ProductHolder(ViewGroup parent) {
            super(parent, R.layout.item_product_list);
        }

        @Override
        public void setData(final ProductListBean data) {
            // Both a null and an empty image value fall back to noImg without a network load.
            if (data.img == null || data.img.isEmpty()) {
                image.setImageDrawable(noImg);
            } else {
                Picasso.with(getContext()).load(Pdu.dp.str(data.img)).placeholder(noImg).into(image);
            }
            name.setText(data.name);
            name.setTextColor(Style.gray1);
            // A null teacher leaves the line blank; otherwise teacher_text is placed before the
            // name.
            teacher.setText(data.teacher == null ? "" : data.teacher_text + data.teacher);
            price.setText(data.currency + data.price);
            price.setTextColor(Style.red1);
            // e.g. buyNums "120" and buyLabel " bought" show "120 bought"; a null buyNums leaves
            // the text blank.
            buyNums.setText(data.buyNums == null ? "" : data.buyNums + data.buyLabel);
            // Read once per bind and captured by the click handler below, which asks for the
            // opposite state.
            final boolean inCart = ShoppingcartUtil.getInstance().getitemcount(data.getNo()) > 0;
            cart.setSelected(inCart);
            // Added state uses the added icon tinted themeA1; otherwise the add icon tinted gray3.
            CommonUtil.bindImgWithColor(inCart ? data.added_shoppingcart : data.add_shoppingcart,
                    inCart ? Style.themeA1 : Style.gray3, cart);
            cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemCartListener != null) {
                        // A row shown in the cart asks for removal (false), one not in the cart
                        // asks for adding (true).
                        onItemCartListener.onItemCart(v, getAdapterPosition(), !inCart);
                    }
                    // Rebinds the row so inCart is read again from the cart after the listener has
                    // run.
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }
}
