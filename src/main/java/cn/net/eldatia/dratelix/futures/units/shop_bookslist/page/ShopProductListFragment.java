/*
 * Shows a shop unit's product list under an optional ad banner, and keeps the host activity's cart
 * badge in step with a shopping cart singleton. The three arguments are stored in onCreate.
 * onCreateView binds the views and builds the banner from the data provider's banner entry.
 * onActivityCreated creates the row list and starts loading the placeholder image. The load
 * callback builds the adapter and then fills rows from the store's product data. Row cart toggles,
 * onResume and becoming visible all update the badge, which lives on the ShopProductListActivity
 * captured in onAttach.
 */
package cn.net.eldatia.dratelix.futures.units.shop_bookslist.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.ADBannerBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseFragment;
import cn.net.eldatia.dratelix.futures.units.shop_bookslist.adapter.ProductListAdapter;
import cn.net.eldatia.dratelix.futures.units.shop_bookslist.model.ProductListBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.ShoppingcartUtil;
import cn.net.eldatia.dratelix.futures.widgets.MyScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopProductListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @BindView(R.id.banner_bgabanner)
    BGABanner homebanner;
    private View view;
    private ProductListAdapter listAdapter;
    private List<ProductListBean> list;
    private ProductListBean bean;
    /**
     * Host activity, set by the cast in onAttach; the banner, list, click handlers and cart badge
     * all go through it, so it must be set before onCreateView runs.
     */
    ShopProductListActivity activity;
    /**
     * Argument keys: the unit config JSON, a JSON array of product keys, and the tag id whose
     * banner entries are shown.
     */
    private static final String ARG_UNIT_DATA = "param1";
    private static final String ARG_ARRANGE = "param2";
    private static final String ARG_TAGS_ID = "param3";
    /**
     * Cart total last read by refreshCarNum; the row toggle handlers use their own local totals
     * instead.
     */
    private int carNum = 0;
    /**
     * Starts at 3 and is not reassigned in this class, so the check in onResume always passes.
     */
    private int currIndex = 3;
    private String pb_unitData;
    private String p_arrange;
    private String tagsId;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    /**
     * Texts and icons read from the unit config in initRecyclerView; most are copied onto every
     * row bean, and the rest feed the empty view, the cart alerts and the product click command.
     */
    private String noitem;
    private String teacher_text;
    private String currency;
    private String buy_text;
    private String add_shoppingcart;
    private String added_shoppingcart;
    private String text_added;
    private String text_delete;
    private String noImg;
    private String productCmdType;
    private String productUnitKey;


    @BindView(R.id.banner_view_scroll)
    MyScrollView myscroll;

    public ShopProductListFragment() {

    }

    /**
     * Packs the three values under the argument keys so they survive re-creation of the fragment;
     * onCreate reads them back.
     */
    public static ShopProductListFragment newInstance(String unitData, String arrange, String tagsId) {
        ShopProductListFragment fragment = new ShopProductListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_UNIT_DATA, unitData);
        args.putString(ARG_ARRANGE, arrange);
        args.putString(ARG_TAGS_ID, tagsId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A pager can call this before the views exist; refreshCarNum then does nothing because the
     * row list is still null or empty.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            refreshCarNum();
        }
    }

    /**
     * 刷新购物车数量
     */
    private void refreshCarNum() {
        // The list has entries only after initData has run, and initData runs only after
        // listAdapter is assigned, so this guard also keeps listAdapter from being null; an empty
        // page leaves the badge untouched.
        if (list != null && list.size() > 0) {
            // Rebinds every row so they are redrawn from the current data.
            listAdapter.notifyDataSetChanged();
            carNum = ShoppingcartUtil.getInstance().gettotalcount();
            // A total of 0 hides the badge instead of showing "0".
            if (carNum == 0) {
                activity.tvCarNum.setVisibility(View.GONE);
            } else {
                activity.tvCarNum.setText(String.valueOf(carNum));
                activity.tvCarNum.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currIndex == 3) {
            refreshCarNum();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pb_unitData = getArguments().getString(ARG_UNIT_DATA);
            p_arrange = getArguments().getString(ARG_ARRANGE);
            tagsId = getArguments().getString(ARG_TAGS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_product_list, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        llView.setBackgroundColor(Style.gray5);
        initBanner();
        myscroll.smoothScrollTo(0, 1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, before initRecyclerView starts the image load whose callback appends rows
        // to it.
        list = new ArrayList<>();
        initRecyclerView();
        myscroll.smoothScrollTo(0, 1);
    }


    private void initBanner() {
        //获取数据
        final JSONObject bannerJsonObj = Pdu.dp.getJsonObject("p.advertising.productlist_banner");
        List<ADBannerBean> bannerDatas = new ArrayList<ADBannerBean>();

        if (bannerJsonObj != null) {
            //banner1的规格，获取图片的宽高，再根据屏幕计算自定义banner的长度
            JSONObject configJsonObj = bannerJsonObj.getJSONObject("config");
            int width = configJsonObj.getIntValue("width");
            int height = configJsonObj.getIntValue("height");
            // Width over height from the config, e.g. 750 by 300 gives 2.5; on a 1080-pixel-wide
            // screen the banner is then 1080 / 2.5 = 432 pixels tall, keeping the image's aspect.
            final float ratio = width * 1.0f / height;
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            final float bannerHeight = screenWidth / ratio;
            // Called from onCreateView on the UI thread, where runOnUiThread runs the block at
            // once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = homebanner.getLayoutParams();
                    layoutParams.height = (int) bannerHeight;
                    homebanner.setLayoutParams(layoutParams);
                }
            });

            //判断是否有广告图
            if (!TextUtils.isEmpty(bannerJsonObj.getJSONObject("datas").toString())) {
                JSONArray tagsIdArray = bannerJsonObj.getJSONObject("datas").getJSONArray(tagsId);
                // A tag with no entries leaves bannerDatas empty, which hides the banner below.
                if (tagsIdArray != null) {
                    for (int i = 0; i < tagsIdArray.size(); i++) {
                        ADBannerBean ad = JsonUtil.toJSONObject(tagsIdArray.getJSONObject(i), ADBannerBean.class);
                        bannerDatas.add(ad);
                    }
                }

                // ------------------广告图------------------
                if (bannerDatas.size() > 0) {
                    // Built in the same order as bannerDatas, so a click position indexes both
                    // lists alike.
                    List<String> imagelist = new ArrayList<String>();
                    for (int i = 0; i < bannerDatas.size(); i++) {
                        imagelist.add(bannerDatas.get(i).img);
                    }
                    homebanner.setVisibility(View.VISIBLE);
                    homebanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                            Picasso.with(activity).load(model).into(itemView);
                        }
                    });
                    homebanner.setAutoPlayAble(imagelist.size() > 1);//多于一页自动轮播
                    // Titles are blank; three are passed whatever the image count.
                    String[] title = {"", "", ""};
                    homebanner.setData(imagelist, Arrays.asList(title));
                    //设置点击事件监听器
                    final List<ADBannerBean> finalBannerDatas = bannerDatas;
                    homebanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                            //读取当前点击的图片数据、事件等
                            ADBannerBean homeBannerBean = finalBannerDatas.get(position);
                            // Banner entries without a click definition do nothing when tapped.
                            if (homeBannerBean.click != null) {
                                String cmdType = homeBannerBean.click.cmdType;
                                String unitKey = homeBannerBean.click.param.unitKey;
                                String action = homeBannerBean.click.param.action;
                                Object options = homeBannerBean.click.param.options;
                                String param = CommonUtil.genClickEventJson(unitKey, options, action);
                                Pdu.cmd.run(activity, cmdType, param);
                            }
                        }
                    });
                } else {
                    homebanner.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 数据
     */
    private void initRecyclerView() {

        // Each setting is read by a dotted path under data.pages.main.area_products_list of the
        // unit config passed as the first argument.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
        noitem = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.noitem");
        teacher_text = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.referral_teacher_text");
        currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.currency");
        buy_text = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.buy_text");
        text_added = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.text_added");
        text_delete = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.text_delete");
        add_shoppingcart = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.icon_add");
        add_shoppingcart = SkbApp.style.iconStr(add_shoppingcart);
        added_shoppingcart = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.icon_added");
        added_shoppingcart = SkbApp.style.iconStr(added_shoppingcart);

        // The command type and unit key that each product row click runs, with options built by
        // genParam.
        productCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.cmd_product_click.cmdType");
        productUnitKey = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.cmd_product_click.param.unitKey");
        noImg = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.noimg");

        String noImgUrl = SkbApp.style.iconStr(noImg);

        // The adapter needs the no-image drawable as its placeholder, so the layout manager,
        // adapter and data are set up once that bitmap has loaded or has failed to load.
        Glide.with(this).load(noImgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                Drawable NoImgDrawable = DrawableUtil.bitmap2drawable(resource);

                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                listAdapter = new ProductListAdapter(activity, NoImgDrawable);
                recyclerView.setAdapter(listAdapter);

                initData();

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Without the no-image drawable the list is still set up; rows without a picture
                // show none.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                listAdapter = new ProductListAdapter(activity, errorDrawable);
                recyclerView.setAdapter(listAdapter);

                initData();
            }
        });
    }

    /**
     * Builds one bean per key in the arrange array, in that order. Keys absent from the store
     * products are skipped, and if the store data or the arrange array is missing, no rows are
     * added and the empty view is shown.
     */
    private void initData() {
        JSONObject productsObj = Pdu.dp.getJsonObject("p.store.products");
        JSONArray arrangeArray = JsonUtil.toJSONArray(p_arrange);

        for (int i = 0; arrangeArray != null && i < arrangeArray.size(); i++) {
            // This fresh bean is dropped unless the key has store content, in which case it is
            // replaced by the parsed one.
            bean = new ProductListBean();

            if (productsObj != null) {
                String key = arrangeArray.getString(i);
                JSONObject contentObj = productsObj.getJSONObject(arrangeArray.getString(i));
                if (contentObj != null) {
                    bean = JsonUtil.toJSONObject(contentObj, ProductListBean.class);

                    JSONObject teacherObj = Pdu.dp.getJsonObject("p.teacher");
                    if (teacherObj != null) {
                        // The referral teacher id on the product picks the teacher entry; if
                        // either lookup misses, the bean keeps whatever teacher value it parsed
                        // with.
                        teacherObj = teacherObj.getJSONObject(bean.getReferral_teacher());

                        if (teacherObj != null) {
                            bean.teacher = teacherObj.getString("name");
                        }
                    }

                    // Copies the buy count from the activity's key/value list; the loop does not
                    // stop at a match, so the last entry with this key wins.
                    for (int j = 0; j < activity.list_nums.size(); j++) {
                        if (activity.list_nums.get(j).key.equals(key)) {
                            bean.buyNums = activity.list_nums.get(j).value;
                        }
                    }

                    // The same config strings go on every bean so the adapter can draw rows
                    // without the unit config.
                    bean.add_shoppingcart = add_shoppingcart;
                    bean.added_shoppingcart = added_shoppingcart;
                    bean.currency = currency;
                    bean.buyLabel = buy_text;
                    bean.teacher_text = teacher_text;

                    list.add(bean);
                }
            }
        }

        // Clear before addAll so the adapter holds exactly the beans in list.
        listAdapter.clear();
        listAdapter.addAll(list);

        // Nothing matched, so the configured noitem text is shown in place of rows.
        if (list.size() == 0) {
            View emptyView = CommonUtil.getEmptyView(noitem);
            recyclerView.setEmptyView(emptyView);
            recyclerView.showEmpty();
        }

        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes list, whose beans are the same ones handed to the adapter; the
                // action is passed as an empty string.
                JSONObject options = genParam(list.get(position).getNo());
                String param = CommonUtil.genClickEventJson(productUnitKey, options, "");
                Pdu.cmd.run(activity, productCmdType, param);

            }
        });


        listAdapter.setOnItemCartListener(new ProductListAdapter.OnItemCartListener() {
            @Override
            public void onItemCart(View view, int position, boolean isCheck) {
                //当前位置，true是加入购物车，false是移除购物车
                if (isCheck) {
                    // add returns the new cart total, which goes straight to the badge; the badge
                    // is made visible first in case it was hidden at 0.
                    int num = ShoppingcartUtil.getInstance().add(list.get(position).getNo());
                    if (activity.tvCarNum.getVisibility() == View.GONE) {
                        activity.tvCarNum.setVisibility(View.VISIBLE);
                    }
                    activity.tvCarNum.setText(String.valueOf(num));
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.car_num_scale_in);
                    activity.tvCarNum.startAnimation(anim);
                    Alert.open(text_added);
                } else {
                    // delete returns the remaining total; 0 hides the badge and anything else
                    // updates its text.
                    int num = ShoppingcartUtil.getInstance().delete(list.get(position).getNo());
                    if (num == 0) {
                        activity.tvCarNum.setVisibility(View.GONE);
                    } else {
                        activity.tvCarNum.setText(String.valueOf(num));
                    }
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.car_num_scale_in);
                    activity.tvCarNum.startAnimation(anim);
                    Alert.open(text_delete);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host activity makes this cast throw ClassCastException.
        activity = (ShopProductListActivity) context;
    }

    /**
     * 商品点击，生成点击参数
     */
    private JSONObject genParam(String no) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("no", no);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam", new JSONObject(map));
        return jsonObject;
    }
}
