/*
 * Static client for the shop's HTTP API: each method appends query pairs to a prebuilt endpoint
 * URL or fills a form list, sends it through ApiUtil.doPost, and reads the JSON reply, where Code
 * 1 picks the success branch, Data holds the payload and Descript the server message. Gson turns
 * payloads into entities; Data arrives either as an array or as an object keyed "0", "1" and so
 * on. The static fields state, descript, len, checkSum and data pass a call's status to callers,
 * so read them right after that call. Several paged loaders treat a null list as page one and
 * throw NoMoreException on an empty later page.
 */
package com.obroza.live.biz;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.utils.Log;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.entity.ActivityEntity;
import com.obroza.live.entity.AddOrderEntity;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.BoughtProductListEntity;
import com.obroza.live.entity.BuyEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.entity.CategoryListEntity;
import com.obroza.live.entity.CommentEntity;
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.entity.DoSignEntity;
import com.obroza.live.entity.DuoBaoPublishEntity;
import com.obroza.live.entity.ExpressEntity;
import com.obroza.live.entity.FeatureDetailEntity;
import com.obroza.live.entity.GetSignHistoryEntity;
import com.obroza.live.entity.GroupBuyLiveProductEntity;
import com.obroza.live.entity.HistoryOpenListEntity;
import com.obroza.live.entity.IdCardEntity;
import com.obroza.live.entity.IndianaAddrEntity;
import com.obroza.live.entity.IndianaHistoryProductDetailEntity;
import com.obroza.live.entity.IndianaInjoinListEntity;
import com.obroza.live.entity.IndianaOrderEntity;
import com.obroza.live.entity.IndianaProductDetailEntity;
import com.obroza.live.entity.IndianaProductListEntity;
import com.obroza.live.entity.IndianaRuleDetailEntity;
import com.obroza.live.entity.IndianaShowOrderEntity;
import com.obroza.live.entity.IndianaTakeEntity;
import com.obroza.live.entity.IndianaTopWinEntity;
import com.obroza.live.entity.LiveEntity;
import com.obroza.live.entity.LiveListEntity;
import com.obroza.live.entity.LiveProductEntity;
import com.obroza.live.entity.MyCommentListEntity;
import com.obroza.live.entity.MyIndianaDetailEntity;
import com.obroza.live.entity.MyIndianaOrderListEntity;
import com.obroza.live.entity.MyShowListEntity;
import com.obroza.live.entity.MySquareListEntity;
import com.obroza.live.entity.OrderComplainDetailEntity;
import com.obroza.live.entity.OrderComplainReplyListEntity;
import com.obroza.live.entity.OrderEntity;
import com.obroza.live.entity.OrderPayMoneyEntity;
import com.obroza.live.entity.PrizeOrderEntity;
import com.obroza.live.entity.PrizeWinEntity;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.entity.ProviderEntity;
import com.obroza.live.entity.PublishEntity;
import com.obroza.live.entity.ReplyCommentCountEntity;
import com.obroza.live.entity.ResultEn;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.entity.ResultNewEntity;
import com.obroza.live.entity.ResultProductCommentEntity;
import com.obroza.live.entity.RootAndSubCategoryListEntity;
import com.obroza.live.entity.ShareOrderCommentEntity;
import com.obroza.live.entity.ShareOrderDetailListEntity;
import com.obroza.live.entity.ShareOrderLikeCommentEntity;
import com.obroza.live.entity.ShowOrderListEntity;
import com.obroza.live.entity.SkuEntity;
import com.obroza.live.entity.SkuInfoEntity;
import com.obroza.live.entity.SkuItemEntity;
import com.obroza.live.entity.SlideEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.entity.UserEntity;
import com.obroza.live.entity.YmeiProductEntity;
import com.obroza.live.ext.NoMoreException;
import com.obroza.live.util.ApiUtil;
import com.obroza.live.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NetBiz {
    /**
     * Host prefix for every endpoint built below except login, registration and password change,
     * which use mIpHttps. Being a final constant initialized with a literal, it is fixed when the
     * class loads.
     */
    public static final String mIp = "http://api.mall.example";
    /** Calls that carry a password: over https, the password in the body. */
    static final String mIpHttps = "https://api.mall.example";

    /** The body of a call that carries a password. */
    static List<NameValuePair> passwordBody(String pwd) {
        // Returns an immutable one-element list holding the Password pair, so the password travels
        // in the POST body while the other fields stay in the query string. login, regist,
        // registThird, findPwd and changePwd each pass this list straight to doPost; adding
        // further pairs to it would throw UnsupportedOperationException, so a caller needing more
        // body fields must build its own list.
        return Collections.<NameValuePair>singletonList(new BasicNameValuePair("Password", pwd));
    }

    /**
     * 上传图片地址
     */
	public static final String UPLOAD_PIC_URL = mIp + "/api/upload/uploadImg";
	/**
	 * Same path as UploadFile further down, minus the trailing question mark; it is public so
	 * classes outside this one can address the endpoint directly.
	 */
	public static final String UPLOAD_PIC_URL_SAVE = mIp + "/api/account/updatePhotoUrl";

    /**
     * 支付宝退款回调地址
     */
    public static final String ZHI_FU_BAO_PAY_NOTIFY_URL = mIp + "/api/user/alipayRefondNodify";

    /**
     * 优惠卷
     */
    public static final String COUPON_URL = "http://www.mall.example/app/couponlist.aspx?action=";

    /**
     * 红包
     */
    public static final String REDPACK_URL = "http://www.mall.example/app/redpacklist.aspx?action=";

    /**
     * Path segments joined to mIp by the URL fields that follow. They are neither final nor
     * compile-time constants, so each URL field is computed once, at class initialization, in
     * textual order: a URL field must be declared after the segment it uses, and reassigning a
     * segment later leaves every already built URL unchanged.
     */
    static String products = "/api/products/";
    static String prize = "/api/prize/";
    static String account = "/api/account/";
    static String user = "/api/user/";
    static String live = "/api/live/";
    static String comment = "/api/comment/";
    static String provider = "/api/provider/";
    static String brand = "/api/brand/";
    static String faq = "/api/faq/";
    static String car = "/api/car/";
    static String order = "/api/order/";
    static String orderComplain = "/api/orderComplain/";
    static String category = "/api/category/";
    static String card = "/api/IdCard/";
    static String sign = "/api/sign/";

    static String ad = "/api/ad/";
    static String duobao = "/api/duobao/";
    /**
     * Holds the same path as duobao; the lucky-draw URL fields below are all built from duobao
     * itself.
     */
    static String myduobao = "/api/duobao/";
    static String showorder = "/api/showorder/";

    /**
     * Page size written into the query by getLivetems, getLiveItems, getGroupBuyLiveProuctList,
     * getProductCommentList, getMyCommentList and the loaders that take a current list, such as
     * getHotItems and getSearch; those methods send this value rather than any pageSize argument
     * they receive. Methods whose own parameter is named PageSize shadow this field and send the
     * caller's value.
     */
    static int PageSize = 12;
    /**
     * URLs ending in a question mark expect callers to append name=value pairs directly;
     * mActivityUrl has none because it is posted with no query at all.
     */
    static String mSlideUrl = mIp + products + "GetSlideList?";
    static String mClockUrl = mIp + products + "getClockBuying?";
    static String mActivityUrl = mIp + products + "getFeatureList";
    static String mGroupUrl = mIp + products + "getGroupBuyProuctList?";
    /**
     * Ends with the ProductId name and equals sign, so getDetail appends only the numeric id, for
     * example 42 gives ...getProductDetails?ProductId=42.
     */
    static String mDetailUrl = mIp + products + "getProductDetails?ProductId=";

    /**
     * Both end at PageNo=, so getHotItems and getSearch append the page number first and the
     * remaining pairs after it, each starting with an ampersand.
     */
    static String mCategory = mIp + products + "getCategoryProuctList?PageNo=";
    static String mSearch = mIp + products + "search?PageNo=";

    static String mComment = mIp + products + "getProductComment?";
    /**
     * Login, registration and password change go to the https host; each use of these URLs in this
     * class is paired with passwordBody so the password never enters the query. mFindPwd here and
     * mChangePwd further down resolve to the same changePwd address.
     */
    static String mLoginUrl = mIpHttps + account + "login?";
    static String mRegUrl = mIpHttps + account + "regUser?";
    /**
     * The SMS request stays on plain http and carries only the mobile number and message type in
     * its query.
     */
    static String mSendMsg = mIp + account + "sendMsg?";
    static String mFindPwd = mIpHttps + account + "changePwd?";

    static String mAddr = mIp + user + "getShippingAddrList";
    static String mAddAddr = mIp + user + "addShippingAddr?";
    static String mAddModify = mIp + user + "modifyShippingAddr?";
    static String mAddDetail = mIp + user + "getShippingAddr?";
    static String mDesAddr = mIp + user + "delShippingAddr?";
    static String mSetDefaultAddr = mIp + user + "setDefaultShippingAddr?";

    static String mGetCar = mIp + car + "getShoppingCarList?";
    static String mAddCar = mIp + car + "addToShoppingCar?";
    /**
     * Order-creation path with no question mark: addOrderLive posts its fields as a form body to
     * it, while payCar appends its own query beginning with ?Addres=.
     */
    static String mPayCar = mIp + order + "addOrder";
    static String mDelCar = mIp + car + "deleteBylist?";
    static String mSetCar = mIp + car + "setCarUin?";
    static String mSetSelectCar = mIp + car + "selectBylist?";
    /**
     * Shared by getOrderList and getUnPayList, which send the same parameters and differ only in
     * page size, 20 versus 12.
     */
    static String mGetOrder = mIp + order + "GetLiveUserOrderList?";
    /**
     * Order detail sits under the user segment rather than the order segment, unlike the order
     * list above it.
     */
    static String mGetOrderDetail = mIp + user + "getOrder?";
    static String mGetSignHistory = mIp + sign + "GetSignHistory?";
    static String mGetDoSign = mIp + sign + "DoSign?";
    static String mActivityDetailUrl = mIp + products + "getFeatureProuctList?";
    static String mActivityDetailPicUrl = mIp + products + "getFeatureDetail?";
    /**
     * Same address as UPLOAD_PIC_URL_SAVE plus a question mark; updatePhotoUrl sends PhotoUrl as a
     * form field, so the query part stays empty.
     */
    static String UploadFile = mIp + account + "updatePhotoUrl?";
    //物流详情
    static String mExpressInfo = mIp + order + "getExpressInfo?";
    //获取订单付款信息金额详情
    static String mOrderPayMoney = mIp + order + "getOrderPayMoney?";
    //在一元夺宝取消订单
    static String mOrderCancleByDuobao = mIp + order + "CancelByDuoBao?";

    static String mGetAdContents = mIp + ad + "getAdContents?";
    /**
     * Same path as mCategory but without the preset PageNo, which lets getCategoryProuctList put
     * CategoryId first and choose its own page size.
     */
    static String mCategoryProuctList = mIp + products + "getCategoryProuctList?";
    static String mDuobaoProuctList = mIp + duobao + "ProductList?";
    static String mMyDuobaoOrderList = mIp + duobao + "MyOrderList?";
    static String mMyDuobaoDetail = mIp + duobao + "MyOrderDetail?";
    static String mDuobaoProductDetail = mIp + duobao + "ProductDetail?";
    static String mMyDuobaoAddr = mIp + duobao + "GetLastAddress";
    static String mDuobaoInjoinList = mIp + duobao + "RecordList?";
    static String mDuobaoRuleDetail = mIp + duobao + "RuleDetails?";
    static String mDuobaoCreateOrder = mIp + duobao + "CreateOrder?";
    static String mDuobaoHistoryProductDetail = mIp + duobao + "HistoryProductDetail?";
    static String mDuobaoHistoryOpenList = mIp + duobao + "HistoryOpenList?";
    static String mDuobaoShowOrderList = mIp + duobao + "ShowOrderList?";
    static String mDuobaoTake = mIp + duobao + "Take?";
    static String mDuobaoTopWin = mIp + duobao + "TopWin?";
    static String mDuoBaoShowOrderPublish = mIp + duobao + "Publish?";
    //一元夺宝晒单详情
    static String mDuobaoShowDetail = mIp + duobao + "ShowDetail?";

    //获得晒单列表
    static String mShowOrder = mIp + showorder + "List?";
    //晒单详情
    static String mShowOrderDetail = mIp + showorder + "Detail?";
    //创建晒单
    static String mShowOrderPublish = mIp + showorder + "Publish?";
    //已购买的商品
    static String mBoughtProductList = mIp + showorder + "BoughtProductList?";
    //晒单评论列表
    static String mShareOrderCommentList = mIp + showorder + "CommentList?";
    //评论
    static String mShareOrderPostComment = mIp + showorder + "PostComment?";
    //点赞列表
    static String mShareOrderLikeList = mIp + showorder + "LikeList?";
    //我的晒单列表
    static String mMyShowList = mIp + showorder + "MyShowList?";
    //点赞
    static String mShareOrderDoLike = mIp + showorder + "DoLike?";

    /**
     * Favorite, sign-for and refund URLs carry no query; their single id goes as a form field from
     * saveLiveFavorite, saveProviderFavorite, saveProductFavorite, signOrder and refundByUser.
     */
    final static String mSaveLiveFavorite = mIp + user + "keepLive";
    final static String mSaveProviderFavorite = mIp + user + "keepProvider";
    final static String mSaveProductFavorite = mIp + user + "keepProduct";
    private final static String mSignOrder = mIp + order + "signfor";
    private final static String mrefundByUser = mIp + order + "refundByUser";

    /**
     * Builds a name=value&... query from the object's own declared fields, static ones included
     * and inherited ones not, by calling a public method named get plus the exact field name; a
     * field liveId therefore needs getliveId, and a missing getter throws NoSuchMethodException.
     * Null values become 0, others their toString, with no URL encoding. Example: fields Title "a"
     * and Count null give "Title=a&Count=0". Field order follows getDeclaredFields, whose order
     * the JVM does not promise.
     */
    public static String getParaString(Object object)
            throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        String postString = "";
        Class clasz = object.getClass();
        Field[] fields = clasz.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            String fieldname = fields[i].getName();
            Method m = clasz.getMethod("get" + fieldname);
            // A non-null getter is invoked a second time to produce the text, so a getter with
            // side effects runs twice for that field.
            if (m.invoke(object) == null) {
                postString += fieldname + "=" + 0 + "&";
            } else {
                postString += fieldname + "=" + m.invoke(object) + "&";
            }
        }
        // Drops the final ampersand; an object with no declared fields yields the empty string,
        // and addLive or addProvider then post the bare base URL.
        if (postString.length() > 1) {
            postString = postString.substring(0, postString.length() - 1);
        }
        return postString;

    }

    // 实名认证保存
    static String mCardSave = mIp + card + "Save";
    // 实名认证保存详情
    static String mCardDetail = mIp + card + "Detail";
    // 实名认证一个接口
    static String mCardCheck = mIp + card + "Check";

    // 获得所有红包列表总数
    static String mRedPackTotal = mIp + "/api/RedPack/RedPackTotal";
    // 获得所有优惠列表总数
    static String mCouponTotal = mIp + "/api/Coupon/CouponTotal";
    /**
     * Shared status of the last call that wrote them: len is the size of the last array read by
     * getLivetems or getLiveProductList, state and descript the last Code and Descript stored,
     * checkSum the checksum saved by sendMsg, data the Data text from updatePhotoUrl. They are
     * plain static fields with no locking, so calls on other threads overwrite each other and each
     * caller must read them straight after its own call.
     */
    public static int len = 0;
    public static String checkSum = null;
    public static String descript = null;
    public static int state = 0;
    public static String smsSum = null;
    public static String data = null;

    /**
     * These getters only expose the shared fields above and reflect whichever call wrote them
     * last; the methods that set each field are noted at those methods.
     */
    public static String getData() {
        return data;
    }

    public static String getSmsSum() {
        return smsSum;
    }

    public static int getState() {
        return state;
    }

    public static String getDescript() {
        return descript;
    }

    public static String getCheckSum() {
        return checkSum;
    }

    public static int getLen() {
        return len;
    }

    static String GetMyLiveList = mIp + live + "GetMyLiveList?";

    /**
     * Loads one page of live sessions for a region into a LiveListEntity. state is copied from
     * Code before the branch, so it changes on failure too; len and the total are set only from a
     * successful reply whose Data is a JSON array. On failure the entity gets an empty list and
     * its total keeps the entity's own default.
     */
    public static LiveListEntity getLivetems(int pageNO, int pageSize, int regionShopId) throws Exception {
        Gson gson = new Gson();
        String gUrl = mLiveItemUrl + "regionShopId=" + regionShopId + "&pageNo=" + pageNO + "&pageSize=" + PageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        // nextValue returns whichever JSON value opens the reply; the cast assumes an object, so
        // an array or bare string reply throws ClassCastException here, and every method below
        // parses the same way.
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        LiveListEntity result = new LiveListEntity();
        List<LiveEntity> list = new ArrayList<LiveEntity>();

        state = jo.getInt("Code");

        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            len = dataMap.length();
            result.setTotal(jo.getInt("TotalCount"));
            list = new ArrayList<LiveEntity>();
            // Each array element is turned back into text by getString and handed to Gson, so
            // LiveEntity's field names must match the JSON keys exactly for values to be filled.
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(i);
                LiveEntity en = gson.fromJson(e, LiveEntity.class);
                list.add(en);
            }
        }
        result.setLiveList(list);

        return result;
    }

    /**
     * Fetches one page of group-buy products into a new BuyEntity. Data is an object whose keys
     * are the indices as strings, so element i is read with key String.valueOf(i); a Data object
     * keyed 0, 1 and 3 would throw JSONException at i = 2. A null reply or a non-success Code
     * returns the new entity with its group list left at the entity's default.
     */
    public static BuyEntity getBuyItems(int page, BuyEntity ret) throws Exception {
        Gson gson = new Gson();
        String gUrl1 = mGroupUrl + "PageNo=" + page + "&PageSize=" + PageSize;
        BuyEntity ret1 = new BuyEntity();
        String jStr = ApiUtil.doPost(gUrl1);
        if (jStr != null) {
            JSONTokener jsonParser = new JSONTokener(jStr);
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            if (jo.getInt("Code") == 1) {
                JSONObject dataMap = jo.getJSONObject("Data");
                int count = dataMap.length();
                ret1.setGroupList(new ArrayList<ProductEntity>(count));
                for (int i = 0; i < count; i++) {
                    String e = dataMap.getString(String.valueOf(i));
                    ProductEntity en = gson.fromJson(e, ProductEntity.class);
                    ret1.getGroupList().add(en);
                }
                return ret1;
            }
        }
        return ret1;

    }

    /**
     * When ret is null this builds the home page in one call: four requests in fixed order fetch
     * slides, the first clock-buying page, the feature list and the requested group-buy page, each
     * list filled only when its reply is non-null with Code 1. When ret is non-null only the
     * group-buy page is fetched and appended to ret's existing group list, which must therefore
     * already be set.
     */
    public static BuyEntity getHwgBuyItems(int page, BuyEntity ret) throws Exception {
        Gson gson = new Gson();
        String gUrl1 = mGroupUrl + "PageNo=" + page + "&PageSize=" + PageSize;
        if (ret == null) {
            ret = new BuyEntity();
            String jStr = ApiUtil.doPost(mSlideUrl);
            if (jStr != null) {
                JSONTokener jsonParser = new JSONTokener(jStr);
                JSONObject jo = (JSONObject) jsonParser.nextValue();
                if (jo.getInt("Code") == 1) {
                    JSONObject dataMap = jo.getJSONObject("Data");
                    int count = dataMap.length();
                    for (int i = 0; i < count; i++) {
                        String e = dataMap.getString(String.valueOf(i));
                        SlideEntity entity = gson.fromJson(e, SlideEntity.class);
                    }
                }
            }
            // The clock list request is fixed to ClockBuyingType 1 and page 1 whatever page was
            // asked for.
            jStr = ApiUtil.doPost(mClockUrl + "ClockBuyingType=1&PageNo=1&PageSize=" + PageSize);
            if (jStr != null) {
                JSONTokener jsonParser = new JSONTokener(jStr);
                JSONObject jo = (JSONObject) jsonParser.nextValue();
                if (jo.getInt("Code") == 1) {
                    JSONObject dataMap = jo.getJSONObject("Data");
                    int count = dataMap.length();
                    ret.setClockList(new ArrayList<ProductEntity>(count));
                    for (int i = 0; i < count; i++) {
                        String e = dataMap.getString(String.valueOf(i));
                        ProductEntity en = gson.fromJson(e, ProductEntity.class);
                        ret.getClockList().add(en);
                    }
                }
            }
            jStr = ApiUtil.doPost(mActivityUrl);
            if (jStr != null) {
                JSONTokener jsonParser = new JSONTokener(jStr);
                JSONObject jo = (JSONObject) jsonParser.nextValue();
                if (jo.getInt("Code") == 1) {
                    JSONObject dataMap = jo.getJSONObject("Data");
                    int count = dataMap.length();
                    ret.setActivityList(new ArrayList<ActivityEntity>(count));
                    for (int i = 0; i < count; i++) {
                        String e = dataMap.getString(String.valueOf(i));
                        ActivityEntity en = gson.fromJson(e, ActivityEntity.class);
                        ret.getActivityList().add(en);
                    }
                }
            }
            jStr = ApiUtil.doPost(mGroupUrl + "PageNo=" + page + "&PageSize=" + PageSize);
            if (jStr != null) {
                JSONTokener jsonParser = new JSONTokener(jStr);
                JSONObject jo = (JSONObject) jsonParser.nextValue();
                if (jo.getInt("Code") == 1) {
                    JSONObject dataMap = jo.getJSONObject("Data");
                    int count = dataMap.length();
                    ret.setGroupList(new ArrayList<ProductEntity>(count));
                    for (int i = 0; i < count; i++) {
                        String e = dataMap.getString(String.valueOf(i));
                        ProductEntity en = gson.fromJson(e, ProductEntity.class);
                        ret.getGroupList().add(en);
                    }
                }
            }
        } else {
            // Builds the same group-buy URL as gUrl1 by StringBuilder instead of concatenation.
            String jStr = ApiUtil.doPost(new StringBuilder(String.valueOf(mGroupUrl)).append("PageNo=").append(page)
                    .append("&PageSize=").append(PageSize).toString());
            if (jStr != null) {
                JSONTokener jsonParser = new JSONTokener(jStr);
                JSONObject jo = (JSONObject) jsonParser.nextValue();
                if (jo.getInt("Code") == 1) {
                    JSONObject dataMap = jo.getJSONObject("Data");
                    int count = dataMap.length();
                    // An empty later page ends paging by NoMoreException; a non-success Code, by
                    // contrast, returns ret unchanged without an exception.
                    if (count <= 0) {
                        throw new NoMoreException();
                    }
                    for (int i = 0; i < count; i++) {
                        String e = dataMap.getString(String.valueOf(i));
                        ProductEntity en = gson.fromJson(e, ProductEntity.class);
                        ret.getGroupList().add(en);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Loads a clock-buying page with full SKU data. Both branches return a newly built list: the
     * passed list only chooses the branch, so on later pages the caller receives just the new page
     * and must merge it itself, and an empty later page throws NoMoreException. A non-success Code
     * yields an empty list in either branch.
     */
    public static List<ProductEntity> getClockItems(int page, List<ProductEntity> mClockList, int sortType)
            throws Exception {
        Gson gson = new Gson();
        List<ProductEntity> mClockList1 = null;
        String gUrl = mClockUrl + "ClockBuyingType=1" + "&SortType=" + sortType + "&PageNo=" + page + "&PageSize="
                + PageSize;

        String jStr = ApiUtil.doPost(gUrl);

        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (mClockList == null) {
            mClockList1 = new ArrayList<ProductEntity>();
            if (jo.getInt("Code") == 1) {
                JSONObject dataMap = jo.getJSONObject("Data");
                int count = dataMap.length();
                mClockList1 = new ArrayList<ProductEntity>(count);
                // For each product, Gson fills the flat fields, then the same element is reread as
                // a JSONObject to walk two nested maps: SkuGroupList entries become SkuInfoEntity
                // objects and SkuList entries become SkuEntity objects whose SKUItem map yields
                // SkuItemEntity children. Example shape:
                // {"0":{"SkuGroupList":{"a":{}},"SkuList":{"x":{"SKUItem":{"k":{}}}}}}. The
                // entity's SkuInfoList, SkusList and SkuItems must be non-null after Gson runs,
                // and a product lacking either map throws JSONException.
                for (int i = 0; i < count; i++) {
                    String e = dataMap.getString(String.valueOf(i));
                    ProductEntity en = gson.fromJson(e, ProductEntity.class);
                    mClockList1.add(en);

                    JSONObject dataMap1 = dataMap.getJSONObject(String.valueOf(i));
                    JSONObject skuObjs = dataMap1.getJSONObject("SkuGroupList");

                    Iterator<?> carO = skuObjs.keys();
                    while (carO.hasNext()) {
                        String carIndex = (String) carO.next();
                        e = skuObjs.getString(carIndex);
                        SkuInfoEntity skuInfoEntity = gson.fromJson(e, SkuInfoEntity.class);
                        en.SkuInfoList.add(skuInfoEntity);
                    }

                    JSONObject skuList = dataMap1.getJSONObject("SkuList");
                    carO = skuList.keys();
                    while (carO.hasNext()) {
                        String carIndex = (String) carO.next();
                        e = skuList.getString(carIndex);
                        SkuEntity skuEntity = gson.fromJson(e, SkuEntity.class);
                        JSONObject skuItemList = skuList.getJSONObject(carIndex).getJSONObject("SKUItem");
                        Iterator<?> item = skuItemList.keys();
                        while (item.hasNext()) {
                            String carIndex1 = (String) item.next();
                            e = skuItemList.getString(carIndex1);
                            SkuItemEntity skuitemen = gson.fromJson(e, SkuItemEntity.class);
                            skuEntity.SkuItems.add(skuitemen);
                        }
                        en.SkusList.add(skuEntity);
                    }
                }
                return mClockList1;
            } else {
                return mClockList1;
            }
        } else {
            mClockList1 = new ArrayList<ProductEntity>();
            if (jo.getInt("Code") == 1) {
                JSONObject dataMap = jo.getJSONObject("Data");
                int count = dataMap.length();
                mClockList1 = new ArrayList<ProductEntity>(count);
                // Checked before the loop, so an empty later page throws rather than returning an
                // empty list; the capacity passed just above is only a sizing hint.
                if (count <= 0) {
                    throw new NoMoreException();
                }
                for (int i = 0; i < count; i++) {
                    String e = dataMap.getString(String.valueOf(i));
                    ProductEntity en = gson.fromJson(e, ProductEntity.class);
                    mClockList1.add(en);

                    JSONObject dataMap1 = dataMap.getJSONObject(String.valueOf(i));
                    JSONObject skuObjs = dataMap1.getJSONObject("SkuGroupList");

                    Iterator<?> carO = skuObjs.keys();
                    while (carO.hasNext()) {
                        String carIndex = (String) carO.next();
                        e = skuObjs.getString(carIndex);
                        SkuInfoEntity skuInfoEntity = gson.fromJson(e, SkuInfoEntity.class);
                        en.SkuInfoList.add(skuInfoEntity);
                    }

                    JSONObject skuList = dataMap1.getJSONObject("SkuList");
                    carO = skuList.keys();
                    while (carO.hasNext()) {
                        String carIndex = (String) carO.next();
                        e = skuList.getString(carIndex);
                        SkuEntity skuEntity = gson.fromJson(e, SkuEntity.class);
                        JSONObject skuItemList = skuList.getJSONObject(carIndex).getJSONObject("SKUItem");
                        Iterator<?> item = skuItemList.keys();
                        while (item.hasNext()) {
                            String carIndex1 = (String) item.next();
                            e = skuItemList.getString(carIndex1);
                            SkuItemEntity skuitemen = gson.fromJson(e, SkuItemEntity.class);
                            skuEntity.SkuItems.add(skuitemen);
                        }
                        en.SkusList.add(skuEntity);
                    }
                }
            }
        }
        return mClockList1;

    }

    /**
     * Fetches one page of a feature's products with the caller's sort type and page size, both
     * sent as given. It returns an empty list on a non-success Code and the parsed index-keyed
     * Data entries otherwise, and unlike the current-list loaders it does not signal the end of
     * paging.
     */
    public static List<ProductEntity> getActivityItems(int featureId, int page, int pageSize, int SortType)
            throws Exception {
        Gson gson = new Gson();
        List<ProductEntity> list = null;
        String gUrl = mActivityDetailUrl + "featureId=" + featureId + "&SortType=" + SortType + "&pageNo=" + page
                + "&pageSize=" + pageSize;
        String jStr = ApiUtil.doPost(gUrl);

        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();

        if (list == null) {
            list = new ArrayList<ProductEntity>();
            if (jo.getInt("Code") == 1) {

                JSONObject dataMap = jo.getJSONObject("Data");

                int count = dataMap.length();
                list = new ArrayList<ProductEntity>(count);

                for (int i = 0; i < count; i++) {
                    String e = dataMap.getString(String.valueOf(i));
                    ProductEntity en = gson.fromJson(e, ProductEntity.class);
                    list.add(en);
                }

            }
            return list;
        }

        return list;

    }

    /**
     * Returns the feature's Data object parsed by Gson, or null when Code is not 1.
     */
    public static FeatureDetailEntity getFeatureDetail(int ActivityId) throws Exception {
        Gson gson = new Gson();
        FeatureDetailEntity e = null;
        String gUrl = mActivityDetailPicUrl + "ActivityId=" + ActivityId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject resultJo = jo.getJSONObject("Data");
            if (resultJo != null) {
                String JsonString = resultJo.toString();
                e = gson.fromJson(JsonString, FeatureDetailEntity.class);
            }
        }
        return e;
    }

    /**
     * Loads one product with its SKU tree: Gson fills the top-level fields from Data, then
     * SkuGroupList and SkuList are walked exactly as in getClockItems and appended to the entity's
     * lists. Returns null on a non-success Code; a successful Data lacking either map throws
     * JSONException.
     */
    public static DetailEntity getDetail(int ProductId) throws Exception {
        DetailEntity ret = null;
        Gson gson = new Gson();
        String gUrl = mDetailUrl + ProductId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            String e = jo.getString("Data");
            ret = gson.fromJson(e, DetailEntity.class);
            JSONObject dataMap = jo.getJSONObject("Data");
            JSONObject skuObjs = dataMap.getJSONObject("SkuGroupList");

            Iterator<?> carO = skuObjs.keys();
            while (carO.hasNext()) {
                String carIndex = (String) carO.next();
                e = skuObjs.getString(carIndex);
                SkuInfoEntity en = gson.fromJson(e, SkuInfoEntity.class);
                ret.SkuInfoList.add(en);
            }

            JSONObject skuList = dataMap.getJSONObject("SkuList");
            carO = skuList.keys();
            while (carO.hasNext()) {
                String carIndex = (String) carO.next();
                e = skuList.getString(carIndex);
                SkuEntity en = gson.fromJson(e, SkuEntity.class);
                JSONObject skuItemList = skuList.getJSONObject(carIndex).getJSONObject("SKUItem");
                Iterator<?> item = skuItemList.keys();
                while (item.hasNext()) {
                    String carIndex1 = (String) item.next();
                    e = skuItemList.getString(carIndex1);
                    SkuItemEntity skuitemen = gson.fromJson(e, SkuItemEntity.class);
                    en.SkuItems.add(skuitemen);
                }
                ret.SkusList.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    /**
     * Comment pages for a product. A null list starts a new one holding the first page; a non-null
     * list is extended in place and also returned, so the caller's own reference sees the new
     * comments. On later pages an empty Data throws NoMoreException, whereas a non-success Code
     * returns the list unchanged.
     */
    public static List<CommentEntity> getCommentItems(int productId, int page, List<CommentEntity> mCommentList)
            throws Exception {
        Gson gson = new Gson();
        String gUrl = mComment + "productId=" + productId + "&pageNo=" + page + "&pageSize=" + PageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = null;
        jo = (JSONObject) jsonParser.nextValue();
        if (mCommentList == null) {
            mCommentList = new ArrayList<CommentEntity>();
            if (jo.getInt("Code") == 1) {
                JSONObject dataMap = jo.getJSONObject("Data");
                int count = dataMap.length();
                for (int i = 0; i < count; i++) {
                    String e = dataMap.getString(String.valueOf(i));
                    CommentEntity en = gson.fromJson(e, CommentEntity.class);
                    mCommentList.add(en);
                }
            }
            return mCommentList;
        } else {
            if (jo.getInt("Code") == 1) {
                JSONObject dataMap = jo.getJSONObject("Data");
                int count = dataMap.length();
                if (count <= 0) {
                    throw new NoMoreException();
                } else {
                    for (int i = 0; i < count; i++) {
                        String e = dataMap.getString(String.valueOf(i));
                        CommentEntity en = gson.fromJson(e, CommentEntity.class);
                        mCommentList.add(en);
                    }
                }
            }
        }
        return mCommentList;
    }

    /**
     * Category product paging with the same contract as getCommentItems. Example: page 2 and
     * category 5 produce the query ...getCategoryProuctList?PageNo=2&PageSize=12&CategoryId=5.
     */
    public static List<ProductEntity> getHotItems(int page, List<ProductEntity> mHotList, int category)
            throws Exception {
        Gson gson = new Gson();
        String gUrl = mCategory + page + "&PageSize=" + PageSize + "&CategoryId=" + category;
        String jStr = ApiUtil.doPost(gUrl);

        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (mHotList == null) {
            mHotList = new ArrayList<ProductEntity>();
            if (jo.getInt("Code") == 1) {
                JSONObject dataMap = jo.getJSONObject("Data");
                int count = dataMap.length();
                mHotList = new ArrayList<ProductEntity>(count);
                for (int i = 0; i < count; i++) {
                    String e = dataMap.getString(String.valueOf(i));
                    ProductEntity en = gson.fromJson(e, ProductEntity.class);
                    mHotList.add(en);
                }
            }
            return mHotList;
        } else {
            if (jo.getInt("Code") == 1) {
                JSONObject dataMap = jo.getJSONObject("Data");
                int count = dataMap.length();
                if (count <= 0) {
                    throw new NoMoreException();
                } else {
                    for (int i = 0; i < count; i++) {
                        String e = dataMap.getString(String.valueOf(i));
                        ProductEntity en = gson.fromJson(e, ProductEntity.class);
                        mHotList.add(en);
                    }
                }
            }
        }

        return mHotList;
    }

    /**
     * Keyword search with the same paging contract as getHotItems. The keyword is URL-encoded as
     * UTF-8, so a space becomes + and non-ASCII text becomes %XX byte escapes; a null key makes
     * URLEncoder throw NullPointerException before any request is sent.
     */
    public static List<ProductEntity> getSearch(int page, List<ProductEntity> mHotList, String key) throws Exception {
        Gson gson = new Gson();
        String s = URLEncoder.encode(key, "UTF-8");
        String gUrl = mSearch + page + "&PageSize=" + PageSize + "&Keyword=" + s;
        String jStr = ApiUtil.doPost(gUrl);

        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (mHotList == null) {
            mHotList = new ArrayList<ProductEntity>();
            if (jo.getInt("Code") == 1) {
                JSONObject dataMap = jo.getJSONObject("Data");
                int count = dataMap.length();
                mHotList = new ArrayList<ProductEntity>(count);
                for (int i = 0; i < count; i++) {
                    String e = dataMap.getString(String.valueOf(i));
                    ProductEntity en = gson.fromJson(e, ProductEntity.class);
                    mHotList.add(en);
                }
            }
            return mHotList;
        } else {
            if (jo.getInt("Code") == 1) {
                JSONObject dataMap = jo.getJSONObject("Data");
                int count = dataMap.length();
                if (count <= 0) {
                    throw new NoMoreException();
                } else {
                    for (int i = 0; i < count; i++) {
                        String e = dataMap.getString(String.valueOf(i));
                        ProductEntity en = gson.fromJson(e, ProductEntity.class);
                        mHotList.add(en);
                    }
                }
            }
        }

        return mHotList;
    }

    /**
     * Logs in with the URL-encoded account in the query and the password in the body. On Code 1
     * the Data object becomes a UserEntity that is handed to LoginManager before its uin is
     * returned, so later calls reading LoginManager see the new user; on any other Code the result
     * is the text "0" and LoginManager is left alone.
     */
    public static String login(String name, String pwd) throws Exception {
        String uin = "0";
        Gson gson = new Gson();
        String s = URLEncoder.encode(name, "UTF-8");
        String gUrl = mLoginUrl + "Account=" + s;
        String jStr = ApiUtil.doPost(gUrl, passwordBody(pwd));
        Log.e("login", jStr);
        Log.e("loginname", s);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            String e = jo.getString("Data");
            UserEntity en = gson.fromJson(e, UserEntity.class);
            LoginManager.getInstance().setUser(en);
            uin = en.getUin();
        }
        return uin;
    }

    /**
     * Registers a mobile user. descript and state are taken from the reply before Code is checked,
     * so they describe failures as well. The result starts as {"0", ""} and only Code 1 replaces
     * it with the Data text and the Descript. Only the mobile number and nick are URL-encoded;
     * SmsCode, Checksum and PhotoUrl enter the query as given, so they must already be URL-safe.
     */
    public static String[] regist(String name, String nick, String pwd, String SmsCode, String Checksum,
                                  String PhotoUrl, int accountType) throws Exception {
        String[] uin = new String[] { "0", "" };

        String s = URLEncoder.encode(name, "UTF-8");
        String s1 = URLEncoder.encode(nick, "UTF-8");

        String gUrl = mRegUrl + "MobileNo=" + s + "&SmsCode=" + SmsCode + "&Nick=" + s1
                + "&Checksum=" + Checksum + "&PhotoUrl=" + PhotoUrl + "&accountType=" + accountType;
        String jStr = ApiUtil.doPost(gUrl, passwordBody(pwd));
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        descript = jo.getString("Descript");
        state = jo.getInt("Code");
        if (jo.getInt("Code") == 1) {
            uin[0] = jo.getString("Data");
            uin[1] = jo.getString("Descript");
        }
        return uin;
    }

    /**
     * Third-party registration through the same endpoint as regist, with SmsCode, Checksum and
     * third fixed at 1 and the photo URL under the lowercase name photoUrl. Returns "0" when the
     * reply is null, empty or not Code 1, otherwise the Data text; the shared state and descript
     * fields are not written.
     */
    public static String registThird(String name, String nick, String pwd, String third, int accountType,
                                     String photoUrl) throws Exception {
        String uin = "0";
        String s = URLEncoder.encode(name, "UTF-8");
        String s1 = URLEncoder.encode(nick, "UTF-8");
        String gUrl = mRegUrl + "MobileNo=" + s + "&SmsCode=" + 1 + "&Nick=" + s1 + "&Checksum="
                + 1 + "&third=" + 1 + "&accountType=" + accountType + "&photoUrl=" + photoUrl;
        String jStr = ApiUtil.doPost(gUrl, passwordBody(pwd));
        Log.e("registThird", jStr);
        Log.e("registThirdname", s);
        Log.e("registThirdnick", s1);
        if (jStr != null && jStr.length() > 0) {
            JSONTokener jsonParser = new JSONTokener(jStr);
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            if (jo.getInt("Code") == 1) {
                uin = jo.getString("Data");
            }
        }
        return uin;
    }

    /**
     * Returns the user's addresses with the default one first, or null when Code is not 1. An
     * entry with IsDefault 1 is held back from the loop and inserted at index 0 afterwards, while
     * the others keep server order. Example: A(0), B(1), C(0) gives [B, A, C].
     */
    public static List<AddrEntity> getShippingAddrList() throws Exception {

        List<AddrEntity> ret = null;
        Gson gson = new Gson();
        String jStr = ApiUtil.doPost(mAddr);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject dataMap = jo.getJSONObject("Data");
            int count = dataMap.length();
            ret = new ArrayList<AddrEntity>(count);
            AddrEntity def = null;
            for (int i = 0; i < count; i++) {
                String e = dataMap.getString(String.valueOf(i));
                AddrEntity en = gson.fromJson(e, AddrEntity.class);
                if (en.getIsDefault() == 1) {
                    def = en;
                } else {
                    ret.add(en);
                }
            }
            if (def != null)
                ret.add(0, def);
            return ret;
        } else {
            return ret;
        }
    }

    /**
     * Adds an address by URL-encoding each field of en into the query, with Country sent empty.
     * Every getter used here must return non-null, because URLEncoder.encode throws
     * NullPointerException on null. The server's Descript is returned whatever the Code, so
     * callers tell success from failure only by that text.
     */
    public static String addShippingAddr(AddrEntity en) throws Exception {

        String ReceiveName = URLEncoder.encode(en.getReceiveName(), "UTF-8");
        String Mobile = URLEncoder.encode(en.getMobile(), "UTF-8");
        String Province = URLEncoder.encode(en.getProvice(), "UTF-8");
        String City = URLEncoder.encode(en.getCity(), "UTF-8");
        String Area = URLEncoder.encode(en.getArea(), "UTF-8");
        String Street = URLEncoder.encode(en.getStreet(), "UTF-8");
        String PostCode = URLEncoder.encode(en.getPostCode(), "UTF-8");
        String IdCardNo = URLEncoder.encode(en.getIdCardNo(), "UTF-8");
        String IdCardFront = URLEncoder.encode(en.getIdCardFront(), "UTF-8");
        String IdCardBack = URLEncoder.encode(en.getIdCardBack(), "UTF-8");

        String gUrl = mAddAddr + "ReceiveName=" + ReceiveName + "&Mobile=" + Mobile + "&Country=" + "" + "&Province="
                + Province + "&City=" + City + "&Area=" + Area + "&Street=" + Street + "&PostCode=" + PostCode
                + "&IdCardNo=" + IdCardNo + "&IdCardFront=" + IdCardFront + "&IdCardBack=" + IdCardBack;

        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        String descript = jo.getString("Descript");
        if (jo.getInt("Code") == 1) {

        }
        return descript;
    }

    /**
     * Updates address AddrId with Country fixed to china and IsDefault fixed to 1 on every edit;
     * the mobile goes under the lowercase name mobile. state and descript are copied from each
     * reply before the Code check, and the result is true only on Code 1. The same non-null rule
     * as addShippingAddr holds for every encoded getter.
     */
    public static boolean modifyShippingAddr(AddrEntity en) throws Exception {

        boolean ret = false;
        int AddrId = en.getAddrId();
        String ReceiveName = URLEncoder.encode(en.getReceiveName(), "UTF-8");
        String Mobile = URLEncoder.encode(en.getMobile(), "UTF-8");
        String Province = URLEncoder.encode(en.getProvice(), "UTF-8");
        String City = URLEncoder.encode(en.getCity(), "UTF-8");
        String Area = URLEncoder.encode(en.getArea(), "UTF-8");
        String Street = URLEncoder.encode(en.getStreet(), "UTF-8");
        String PostCode = URLEncoder.encode(en.getPostCode(), "UTF-8");
        String IdCardNo = URLEncoder.encode(en.getIdCardNo(), "UTF-8");
        String IdCardFront = URLEncoder.encode(en.getIdCardFront(), "UTF-8");
        String IdCardBack = URLEncoder.encode(en.getIdCardBack(), "UTF-8");

        String gUrl = mAddModify + "AddrId=" + AddrId + "&ReceiveName=" + ReceiveName + "&mobile=" + Mobile
                + "&Country=" + "china" + "&Province=" + Province + "&City=" + City + "&Area=" + Area + "&Street="
                + Street + "&IsDefault=" + 1 + "&PostCode=" + PostCode + "&IdCardNo=" + IdCardNo + "&IdCardFront="
                + IdCardFront + "&IdCardBack=" + IdCardBack;
        String jStr = ApiUtil.doPost(gUrl);
        JSONObject jo = (JSONObject) new JSONTokener(jStr).nextValue();
        state = jo.getInt("Code");
        descript = jo.getString("Descript");
        if (jo.getInt("Code") == 1) {
            ret = true;
        }
        return ret;
    }

    /**
     * Reads one address by id and returns it parsed by Gson, or null on a non-success Code.
     */
    public static AddrEntity getShippingAddr(int addressId) throws Exception {
        AddrEntity ret = null;
        Gson gson = new Gson();
        String gUrl = mAddDetail + "addressId=" + addressId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject resultJo = jo.getJSONObject("Data");
            if (resultJo != null) {
                String JsonString = resultJo.toString();
                ret = gson.fromJson(JsonString, AddrEntity.class);
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Deletes an address; true only when the reply Code is 1, and the shared status fields are not
     * written.
     */
    public static boolean delShippingAddr(int addrid) throws Exception {
        boolean ret = false;
        String gUrl = mDesAddr + "AddrId=" + addrid;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = true;
        }
        return ret;
    }

    /**
     * Cart grouped by shop: Data maps each shop name to an object of cart items, and each shop's
     * items become a list stored under its name in a HashMap, so the reply's shop order is not
     * kept. A logged-out user is sent as Uin 5, where the list overload sends 0, always with the
     * LoginManager UUID as TempCookie. The int argument only sets this overload apart; returns
     * null when Code is not 1.
     */
    public static Map<String, List<CarEntity>> getShoppingCarList(int i) throws Exception {
        Map<String, List<CarEntity>> ret = null;
        Gson gson = new Gson();
        String uin = "5";
        if (LoginManager.getInstance().isLogin())
            uin = LoginManager.getInstance().getUin();
        String cookie = LoginManager.getInstance().getUUID();

        String gUrl = mGetCar + "Uin=" + uin + "&TempCookie=" + cookie;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject dataMap = jo.getJSONObject("Data");
            ret = new HashMap<String, List<CarEntity>>();
            Iterator<?> iterator = dataMap.keys();
            while (iterator.hasNext()) {
                String shop = (String) iterator.next();
                List<CarEntity> cars = null;
                if (dataMap.has(shop)) {
                    cars = new ArrayList<CarEntity>();
                    JSONObject carObjs = dataMap.getJSONObject(shop);
                    Iterator<?> carO = carObjs.keys();
                    while (carO.hasNext()) {
                        String carIndex = (String) carO.next();
                        String e = carObjs.getString(carIndex);
                        CarEntity en = gson.fromJson(e, CarEntity.class);
                        cars.add(en);
                    }
                }
                if (cars != null) {
                    ret.put(shop, cars);
                }
            }
            return ret;
        } else {
            return ret;
        }
    }

    /**
     * Flat cart list for display: each item records its shop name, the first item of a shop is
     * marked top and the last bottom, so a shop with a single item carries both flags. Example:
     * shop S with items a, b, c gives a(top), b, c(bottom). Returns null when Code is not 1 or
     * TotalCount is 0, so callers must treat null as an empty cart.
     */
    public static List<CarEntity> getShoppingCarList() throws Exception {
        List<CarEntity> ret = null;
        Gson gson = new Gson();
        String uin = "0";
        if (LoginManager.getInstance().isLogin())
            uin = LoginManager.getInstance().getUin();
        String cookie = LoginManager.getInstance().getUUID();

        String gUrl = mGetCar + "Uin=" + uin + "&TempCookie=" + cookie;

        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if ((jo.getInt("Code") == 1) && (jo.getInt("TotalCount") != 0)) {
            JSONObject dataMap = jo.getJSONObject("Data");
            ret = new ArrayList<CarEntity>();
            Iterator<?> iterator = dataMap.keys();
            while (iterator.hasNext()) {
                String shop = (String) iterator.next();
                if (dataMap.has(shop)) {
                    JSONObject carObjs = dataMap.getJSONObject(shop);
                    boolean istop = true;
                    Iterator<?> carO = carObjs.keys();
                    while (carO.hasNext()) {
                        String carIndex = (String) carO.next();
                        String e = carObjs.getString(carIndex);
                        CarEntity en = gson.fromJson(e, CarEntity.class);
                        en.setShopName(shop);
                        if (istop) {
                            istop = false;
                            en.setIsTop(true);
                        }
                        // hasNext is checked after the current item was taken, so false here means
                        // this item is the last one of its shop.
                        if (!carO.hasNext()) {
                            en.setIsBottom(true);
                        }
                        ret.add(en);
                    }
                }
            }
            return ret;
        } else {
            return ret;
        }
    }

    /**
     * Adds a SKU and count with ShoppingType 2, naming the cart by Uin (0 when logged out) and the
     * LoginManager UUID. On Code 1 the new ShoppingCarId is read from Data and stored through
     * LoginManager.setNowbuyid; a Data object without that key throws JSONException after the
     * server has already added the item.
     */
    public static boolean addToCar(CarEntity en) throws Exception {
        boolean ret = false;
        String uin = "0";
        if (LoginManager.getInstance().isLogin())
            uin = LoginManager.getInstance().getUin();
        String cookie = LoginManager.getInstance().getUUID();
        String gUrl = mAddCar + "Uin=" + uin + "&TempCookie=" + cookie + "&ShoppingType=2" + "&ProductSkuId="
                + en.getProductSKUId() + "&ProductCount=" + en.getCount();
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            int ShoppingCarId = jo.getJSONObject("Data").getInt("ShoppingCarId");
            LoginManager.getInstance().setNowbuyid(ShoppingCarId);
            ret = true;
        }

        return ret;
    }

    /**
     * Returns false without sending any request.
     */
    public static boolean setCarUin() throws Exception {
        boolean ret = false;
        return ret;
    }

    /**
     * Marks cart rows as selected. cars is inserted into the query as given, so a list of ids must
     * already be URL-safe. Unlike the other cart calls, a logged-out user sends 0 for both Uin and
     * TempCookie instead of the UUID.
     */
    public static boolean setSelectCar(String cars) throws Exception {
        boolean ret = false;
        String uin = "0";
        String cookie = "0";
        if (LoginManager.getInstance().isLogin()) {
            uin = LoginManager.getInstance().getUin();
            cookie = LoginManager.getInstance().getUUID();
        }

        String gUrl = mSetSelectCar + "ShoppingCarId=" + cars + "&Uin=" + uin + "&TempCookie=" + cookie;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = true;
        }
        return ret;
    }

    /**
     * Creates an order by posting thirteen form fields to the addOrder path held in mPayCar. Each
     * field is an anonymous NameValuePair whose getValue reads entity only when asked, so values
     * are those the entity holds at that moment. The reply is parsed twice: once to copy Descript
     * and Code into descript and state, then whole by Gson into a ResultEntity.
     */
    public static ResultEntity addOrderLive(final AddOrderEntity entity) throws Exception {
        ResultEntity ret = null;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(entity.getProductId());
            }

            @Override
            public String getName() {
                return "ProductId";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(entity.getLiveId());
            }

            @Override
            public String getName() {
                return "LiveId";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(entity.getProductCount());
            }

            @Override
            public String getName() {
                return "ProductCount";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(entity.getAddressId());
            }

            @Override
            public String getName() {
                return "AddressId";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                // Address, UserMobile, UserName, UserNote, InvoiceContent and InvoiceHeader pass
                // the getter's result as is, whereas the other fields go through String.valueOf,
                // which turns a null object into the text null.
                return entity.getAddress();
            }

            @Override
            public String getName() {
                return "Address";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return entity.getUserMobile();
            }

            @Override
            public String getName() {
                return "UserMobile";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return entity.getUserName();
            }

            @Override
            public String getName() {
                return "UserName";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return entity.getUserNote();
            }

            @Override
            public String getName() {
                return "UserNote";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(entity.getInvoiceType());
            }

            @Override
            public String getName() {
                return "InvoiceType";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return entity.getInvoiceContent();
            }

            @Override
            public String getName() {
                return "InvoiceContent";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return entity.getInvoiceHeader();
            }

            @Override
            public String getName() {
                return "InvoiceHeader";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(entity.getProductSkuId());
            }

            @Override
            public String getName() {
                return "ProductSkuId";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(entity.getPackId());
            }

            @Override
            public String getName() {
                // The server receives this field as lowercase packId, unlike the capitalized names
                // of the others.
                return "packId";
            }
        });
        String jStr = ApiUtil.doPost(mPayCar, postParams);

        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        descript = jo.getString("Descript");
        state = jo.getInt("Code");
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    /**
     * Places a cart order with the address in the query and fixed values for email, telephone,
     * payment, delivery, note, delivery code, order type and combine flag. A null addr sends
     * AddrId 0 with placeholder name, address and mobile. Name and address are URL-encoded, Mobile
     * is not. Returns Data.OrderSN on Code 1 and Descript otherwise, both plain strings, so
     * callers cannot tell them apart by type.
     */
    public static String payCar(AddrEntity addr) throws Exception {
        int AddrId = 0;
        String ReceiveName = "name";
        String Addr = "Addr";
        String Mobile = "Mobile";
        if (addr != null) {
            AddrId = addr.getAddrId();
            ReceiveName = addr.getReceiveName();
            Addr = addr.getFullAddr();
            Mobile = addr.getMobile();
        }
        String gUrl = mPayCar + "?Addres=" + AddrId + "&ReceiveName=" + URLEncoder.encode(ReceiveName, "UTF-8")
                + "&UserAddress=" + URLEncoder.encode(Addr, "UTF-8")
                + "&Email=abc@mail.example&Mobile="+Mobile+"&Tel=120&Payment=0&Delivery=1&Usernote=note&DeliveryCode=002&OrderType=0&IsCombine=false";

        String ret;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getJSONObject("Data").getString("OrderSN");
        } else {
            ret = jo.getString("Descript");
        }

        return ret;

    }

    /**
     * Removes one cart row for the current Uin (0 when logged out) and the UUID cookie; true only
     * on Code 1.
     */
    public static boolean delCar(int ShoppingCarId) throws Exception {
        boolean ret = false;

        String uin = "0";
        if (LoginManager.getInstance().isLogin())
            uin = LoginManager.getInstance().getUin();
        String cookie = LoginManager.getInstance().getUUID();
        String gUrl = mDelCar + "ShoppingCarId=" + ShoppingCarId + "&Uin=" + uin + "&TempCookie=" + cookie;

        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = true;
        }

        return ret;

    }

    /**
     * One page of orders in a given state with OrderSource 2 and 20 per page. The list is created
     * up front and comes back empty on a non-success Code or a TotalCount of 0; on success Data
     * must be a JSON array.
     */
    public static List<OrderEntity> getOrderList(int page, int OrderType) throws Exception {
        List<OrderEntity> ret = new ArrayList<OrderEntity>();
        Gson gson = new Gson();
        String gUrl = mGetOrder + "OrderSource=2" + "&OrderState=" + OrderType + "&PageNo=" + page + "&PageSize=20";
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if ((jo.getInt("Code") == 1) && (jo.getInt("TotalCount") != 0)) {
            JSONArray dataMap = jo.getJSONArray("Data");
            for (int i = 0; i < dataMap.length(); i++) {
                OrderEntity en = gson.fromJson(dataMap.getString(i), OrderEntity.class);
                ret.add(en);
            }
            return ret;

        } else {
            return ret;
        }
    }

    /**
     * Same request and parsing as getOrderList except that 12 orders are asked for per page.
     */
    public static List<OrderEntity> getUnPayList(int page, int OrderType) throws Exception {

        List<OrderEntity> ret = new ArrayList<OrderEntity>();
        Gson gson = new Gson();
        String gUrl = mGetOrder + "OrderSource=2" + "&OrderState=" + OrderType + "&PageNo=" + page + "&PageSize=12";
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if ((jo.getInt("Code") == 1) && (jo.getInt("TotalCount") != 0)) {
            JSONArray dataMap = jo.getJSONArray("Data");
            for (int i = 0; i < dataMap.length(); i++) {
                OrderEntity en = gson.fromJson(dataMap.getString(i), OrderEntity.class);
                ret.add(en);
            }
            return ret;

        } else {
            return ret;
        }
    }

    /**
     * Reads one order: Data holds the order under the key order, and every other key is a shop
     * name mapping to that shop's items, which are appended to the order's car list with shop name
     * and top and bottom flags set as in getShoppingCarList. Returns an empty new OrderEntity when
     * Code is not 1 or TotalCount is 0, and null when doPost returns null.
     */
    public static OrderEntity getOrderDetail(int orderid) throws Exception {
        OrderEntity ret = new OrderEntity();
        Gson gson = new Gson();
        String gUrl = mGetOrderDetail + "OrderId=" + orderid;
        String jStr = ApiUtil.doPost(gUrl);
        if (jStr != null && jStr != "") {
            JSONTokener jsonParser = new JSONTokener(jStr);
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            if ((jo.getInt("Code") == 1) && (jo.getInt("TotalCount") != 0)) {
                JSONObject dataMap = jo.getJSONObject("Data");
                OrderEntity en;
                String orderStr = dataMap.getString("order");
                en = gson.fromJson(orderStr, OrderEntity.class);
                // Every key is visited, order included, so each key other than order must map to
                // an object of items or getJSONObject throws.
                Iterator<?> it = dataMap.keys();
                while (it.hasNext()) {
                    String tmp = (String) it.next();
                    if (!tmp.equals("order")) {
                        CarEntity carEn;
                        JSONObject carObjs = dataMap.getJSONObject(tmp);
                        boolean istop = true;
                        Iterator<?> carO = carObjs.keys();
                        while (carO.hasNext()) {
                            String carIndex = (String) carO.next();
                            String e = carObjs.getString(carIndex);
                            carEn = gson.fromJson(e, CarEntity.class);
                            carEn.setShopName(tmp);
                            if (istop) {
                                istop = false;
                                carEn.setIsTop(true);
                            }
                            if (!carO.hasNext()) {
                                carEn.setIsBottom(true);
                            }
                            // getCars must return a non-null list on the entity that Gson built
                            // from the order text.
                            en.getCars().add(carEn);
                        }
                    }
                }
                ret = en;
            }
        } else {
            ret = null;
        }

        return ret;
    }

    /**
     * Requests an SMS code. The result starts as the server's Descript; on Code 1 it becomes the
     * localized send_sms_ok text, and the Data checksum is stored both in the static checkSum and
     * in LoginManager so either can supply it later. mobileNo is not URL-encoded.
     */
    public static String sendMsg(String mobileNo, int msgType) throws Exception {
        String ret = null;
        String gUrl = mSendMsg + "MobileNo=" + mobileNo + "&msgType=" + msgType;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        ret = jo.getString("Descript");
        if (jo.getInt("Code") == 1) {
            ret = StringUtils.getString(R.string.send_sms_ok);
            JSONObject dataMap = jo.getJSONObject("Data");
            // The checksum is read from Data twice, once into the local handed to LoginManager and
            // once into the static field; both hold the same text.
            String checksum = dataMap.getString("checksum");
            checkSum = dataMap.getString("checksum");
            LoginManager.getInstance().setChecksum(checksum);
        }
        return ret;
    }

    /**
     * Resets a password through the same changePwd address as changePwd, with the encoded mobile,
     * the code and the checksum in the query and the password in the body. Returns {"0", ""}
     * unless Code is 1, then the Data text and the Descript; the shared status fields are not
     * written.
     */
    public static String[] findPwd(String name, String pwd, String SmsCode, String Checksum) throws Exception {
        String[] uin = new String[] { "0", "" };

        String s = URLEncoder.encode(name, "UTF-8");

        String gUrl = mFindPwd + "MobileNo=" + s + "&SmsCode=" + SmsCode + "&Checksum=" + Checksum;
        String jStr = ApiUtil.doPost(gUrl, passwordBody(pwd));
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            uin[0] = jo.getString("Data");
            uin[1] = jo.getString("Descript");
        }
        return uin;
    }

    /**
     * Declared after getLivetems yet read only inside methods, which works because every static
     * initializer has run before any method can be called.
     */
    static String mLiveItemUrl = mIp + live + "getLiveList?";
    static String mGroupItemUrl = mIp + products + "getGroupBuyLiveProductList?";

    /**
     * Same request as getLivetems but returns only the list and leaves state and len untouched; an
     * empty list comes back on a non-success Code.
     */
    public static List<LiveEntity> getLiveItems(int pageNO, int pageSize, int regionShopId) throws Exception {
        Gson gson = new Gson();
        String gUrl = mLiveItemUrl + "regionShopId=" + regionShopId + "&pageNo=" + pageNO + "&pageSize=" + PageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        List<LiveEntity> list = new ArrayList<LiveEntity>();

        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");

            list = new ArrayList<LiveEntity>();
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(i);
                LiveEntity en = gson.fromJson(e, LiveEntity.class);
                list.add(en);
            }
            return list;
        }
        return list;
    }

    /**
     * Group-buy live products read from a Data array; the static PageSize is sent and an empty
     * list returned on a non-success Code.
     */
    public static List<GroupBuyLiveProductEntity> getGroupBuyLiveProuctList(int pageNO, int pageSize) throws Exception {
        Gson gson = new Gson();
        String gUrl = mGroupItemUrl + "pageNo=" + pageNO + "&pageSize=" + PageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        List<GroupBuyLiveProductEntity> list = new ArrayList<GroupBuyLiveProductEntity>();

        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");

            list = new ArrayList<GroupBuyLiveProductEntity>();
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(i);
                GroupBuyLiveProductEntity en = gson.fromJson(e, GroupBuyLiveProductEntity.class);
                list.add(en);
            }
            return list;
        }
        return list;
    }

    ///////////////////////////////////////平台///////////////////////////////////////////////

    static String AddLive = mIp + live + "addLive?";
    static String GetLive = mIp + live + "getLive?";
    static String GetLiveProductList = mIp + live + "getLiveProductList?";
    static String SetLiveEnd = mIp + live + "SetLiveEnd?";

    static String AddOrderLive = mIp + car + "addOrderLive?";
    static String AddOrderLiveEx = mIp + car + "addOrderLiveEx?";
    static String productDetail = mIp + live + "ProductDetail?";

    /**
     * Products of one live session. The parameter named PageSize shadows the static field, so here
     * the caller's page size is sent. On Code 1, len records the array size and the list is
     * returned; otherwise the result is null and len keeps its previous value.
     */
    public static List<LiveProductEntity> getLiveProductList(int PageNO, int PageSize, int LiveId, int ContainComment,
            int TotalCount) throws Exception {
        List<LiveProductEntity> ret = null;
        Gson gson = new Gson();
        String gUrl = GetLiveProductList + "PageNO=" + PageNO + "&PageSize=" + PageSize
                + "&LiveId=" + LiveId + "&ContainComment=" + ContainComment +
                "&TotalCount=" + TotalCount;

        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();

        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            len = dataMap.length();
            ret = new ArrayList<LiveProductEntity>();
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(i);
                LiveProductEntity en = gson.fromJson(e, LiveProductEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    /**
     * Live-side product detail parsed like getDetail: Gson for the top-level fields, then the
     * SkuGroupList and SkuList maps walked into the entity's lists. On a non-success Code,
     * descript takes the server message and null is returned.
     */
    public static LiveProductEntity ProductDetail(int ProductId) throws Exception {
        LiveProductEntity ret = null;
        Gson gson = new Gson();
        String gUrl = productDetail + "ProductId=" + ProductId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            String e = jo.getString("Data");
            ret = gson.fromJson(e, LiveProductEntity.class);
            JSONObject dataMap = jo.getJSONObject("Data");

            JSONObject skuObjs = dataMap.getJSONObject("SkuGroupList");

            Iterator<?> carO = skuObjs.keys();
            while (carO.hasNext()) {
                String carIndex = (String) carO.next();
                e = skuObjs.getString(carIndex);
                SkuInfoEntity en = gson.fromJson(e, SkuInfoEntity.class);
                ret.SkuInfoList.add(en);
            }

            JSONObject skuList = dataMap.getJSONObject("SkuList");
            carO = skuList.keys();
            while (carO.hasNext()) {
                String carIndex = (String) carO.next();
                e = skuList.getString(carIndex);
                SkuEntity en = gson.fromJson(e, SkuEntity.class);
                JSONObject skuItemList = skuList.getJSONObject(carIndex).getJSONObject("SKUItem");
                Iterator<?> item = skuItemList.keys();
                while (item.hasNext()) {
                    String carIndex1 = (String) item.next();
                    e = skuItemList.getString(carIndex1);
                    SkuItemEntity skuitemen = gson.fromJson(e, SkuItemEntity.class);
                    en.SkuItems.add(skuitemen);
                }
                ret.SkusList.add(en);
            }
            return ret;
        } else {
            descript = jo.getString("Descript");
            return ret;
        }
    }

    /**
     * One live session by id; null unless Code is 1.
     */
    public static LiveEntity getLive(int liveId) throws Exception {
        LiveEntity ret = null;
        Gson gson = new Gson();
        String gUrl = GetLive + "LiveId=" + liveId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            String e = jo.getString("Data");
            ret = gson.fromJson(e, LiveEntity.class);
        }
        return ret;
    }

    /**
     * Creates a live session from a query built by getParaString over every declared field of en;
     * the values are not encoded, so they must already be URL-safe. Returns the Data text and sets
     * descript on Code 1, otherwise returns the empty string with descript unchanged.
     */
    public static String addLive(LiveEntity en) throws Exception {
        String ret = "";
        String gUrl = AddLive + getParaString(en);
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    /**
     * Ends a live session for the given provider; same return rule as addLive.
     */
    public static String setLiveEnd(int LiveId, int ProviderId) throws Exception {
        String ret = "";
        String gUrl = SetLiveEnd + "LiveId=" + LiveId + "&ProviderId=" + ProviderId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    ////////////////////////////////////////商家//////////////////////////////////////////////////////////////

    static String AddProvider = mIp + provider + "addProvider?";
    static String Login = mIp + provider + "Login?";
    static String GetSummary = mIp + provider + "GetSummary?";
    static String GetMyOrderSummary = mIp + provider + "GetMyOrderSummary?";
    static String GetMyOrderList = mIp + provider + "GetMyOrderList?";
    static String GetMyGroupBuyProductList = mIp + provider + "GetMyGroupBuyProductList?";
    static String GeCommentList = mIp + provider + "GeCommentList?";

    /**
     * Registers a provider from the getParaString query of en, with the same unencoded-values rule
     * and return rule as addLive.
     */
    public static String addProvider(ProviderEntity en) throws Exception {
        String ret = "";
        String gUrl = AddProvider + getParaString(en);
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    /**
     * Provider login with no parameters of its own; returns the Data value as raw text for the
     * caller to parse, or the empty string when Code is not 1.
     */
    public static String login() throws Exception {
        String ret = "";
        String gUrl = Login;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    /**
     * Like the other provider calls in this section, returns the Data value as raw JSON text
     * instead of entities and sets descript only on Code 1.
     */
    public static String getSummary() throws Exception {
        String ret = "";
        String gUrl = GetSummary;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    public static String getMyOrderSummary() throws Exception {
        String ret = "";
        String gUrl = GetMyOrderSummary;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    /**
     * All three values are ints, so the unencoded query needs no escaping.
     */
    public static String getMyOrderList(int orderState, int pageNO, int pageSize) throws Exception {
        String ret = "";
        String gUrl = GetMyOrderList + "orderState=" + orderState + "&pageNO=" + pageNO + "&pageSize=" + pageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    public static String getMyGroupBuyProductList(int state, int pageNO, int pageSize) throws Exception {
        String ret = "";
        String gUrl = GetMyGroupBuyProductList + "state=" + state + "&pageNO=" + pageNO + "&pageSize=" + pageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    public static String getCommentList(int commentType, int pageNO, int pageSize) throws Exception {
        String ret = "";
        String gUrl = GeCommentList + "commentType=" + commentType + "&pageNO=" + pageNO + "&pageSize=" + pageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    ////////////////////////////////////////商品//////////////////////////////////////////////////////////////

    static String AddProduct = mIp + products + "AddProduct?";
    static String ModifyProductDescript = mIp + products + "ModifyProductDescript?";
    static String ModifyProductStocks = mIp + products + "ModifyProductStocks?";
    static String ModifyProductSKU = mIp + products + "ModifyProductSKU?";
    static String ModifyProductBrand = mIp + products + "ModifyProductBrand?";
    static String ModifyProductCategory = mIp + products + "ModifyProductCategory?";
    static String modifyLiveProductTop = mIp + products + "modifyLiveProductTop?";
    static String ModifyState = mIp + products + "ModifyState?";
    static String GetGroupBuyLiveProductList = mIp + products + "getGroupBuyLiveProuctList?";

    /**
     * Posts the bare AddProduct URL with no parameters; returns Data text on Code 1, otherwise the
     * empty string.
     */
    public static String addProduct() throws Exception {
        String ret = "";
        String gUrl = AddProduct;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    /**
     * Sends the new description URL-encoded as UTF-8. Because the parameter is named descript, the
     * assignment on success writes the parameter rather than the static field, so NetBiz.descript
     * keeps its earlier value after this call.
     */
    public static String modifyProductDescript(int productId, int providerId, String descript) throws Exception {
        String ret = "";
        String gUrl = ModifyProductDescript + "productId=" + productId + "&providerId=" + providerId + "&descript="
                + URLEncoder.encode(descript, "UTF-8");
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    public static String modifyProductStocks(int productId, int providerId, int stocks) throws Exception {
        String ret = "";
        String gUrl = ModifyProductStocks + "productId=" + productId + "&providerId=" + providerId + "&stocks="
                + stocks;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    /**
     * sku1List and sku2List go into the query exactly as given, so they must already be URL-safe.
     */
    public static String modifyProductSKU(int productId, int providerId, String sku1List, String sku2List)
            throws Exception {
        String ret = "";
        String gUrl = ModifyProductSKU + "productId=" + productId + "&providerId=" + providerId + "&sku1List=" + sku1List
                + "&sku2List=" + sku2List;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    public static String modifyProductBrand(int productId, int providerId, int brandId) throws Exception {
        String ret = "";
        String gUrl = ModifyProductBrand + "productId=" + productId + "&providerId=" + providerId + "&brandId="
                + brandId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    public static String modifyProductCategory(int productId, int providerId, int categoryId) throws Exception {
        String ret = "";
        String gUrl = ModifyProductCategory + "productId=" + productId + "&providerId=" + providerId + "&categoryId="
                + categoryId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    public static String modifyLiveProductTop(int productId, int providerId, int isTop) throws Exception {
        String ret = "";
        String gUrl = modifyLiveProductTop + "productId=" + productId + "&providerId=" + providerId + "&isTop=" + isTop;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    /**
     * The parameter state shadows the static field inside this method; only descript is shared
     * out, and only on Code 1.
     */
    public static String modifyState(int productId, int providerId, int state) throws Exception {
        String ret = "";
        String gUrl = ModifyState + "productId=" + productId + "&providerId=" + providerId + "&state=" + state;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    /**
     * Paged group-buy live products with the same contract as getHotItems: a null list starts a
     * new first page, a non-null list is extended in place, and an empty later page throws
     * NoMoreException. Data is read as an index-keyed object and the caller's pageSize is sent.
     */
    public static List<ProductEntity> getGroupBuyLiveProductList(int pageNO, int pageSize, List<ProductEntity> mHotList)
            throws Exception {
        Gson gson = new Gson();
        String gUrl = GetGroupBuyLiveProductList + "pageNO=" + pageNO + "&pageSize=" + pageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (mHotList == null) {
            mHotList = new ArrayList<ProductEntity>();
            if (jo.getInt("Code") == 1) {
                JSONObject dataMap = jo.getJSONObject("Data");
                int count = dataMap.length();
                mHotList = new ArrayList<ProductEntity>(count);
                for (int i = 0; i < count; i++) {
                    String e = dataMap.getString(String.valueOf(i));
                    ProductEntity en = gson.fromJson(e, ProductEntity.class);
                    mHotList.add(en);
                }
            }
            return mHotList;
        } else {
            if (jo.getInt("Code") == 1) {
                JSONObject dataMap = jo.getJSONObject("Data");
                int count = dataMap.length();
                if (count <= 0) {
                    throw new NoMoreException();
                } else {
                    for (int i = 0; i < count; i++) {
                        String e = dataMap.getString(String.valueOf(i));
                        ProductEntity en = gson.fromJson(e, ProductEntity.class);
                        mHotList.add(en);
                    }
                }
            }
        }
        return mHotList;
    }

    ///////////////////////////////Brand//////////////////////////////////////////////////////////////

    static String GetBrandList = mIp + brand + "GetBrandList?";

    /**
     * Raw Data text of one brand page; the parameter PageSize shadows the static field, so the
     * caller's size is sent.
     */
    public static String getBrandList(int PageNO, int PageSize) throws Exception {
        String ret = "";
        String gUrl = GetBrandList + "PageNO=" + PageNO + "&PageSize=" + PageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    ///////////////////////////////Faq//////////////////////////////////////////////////////////////

    static String GetFaqList = mIp + faq + "getFaqList?";

    /**
     * Raw Data text of one FAQ page; sets descript only on Code 1.
     */
    public static String getFaqList(int pageNO, int pageSize) throws Exception {
        String ret = "";
        String gUrl = GetFaqList + "pageNO=" + pageNO + "&pageSize=" + pageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            ret = jo.getString("Data");
            descript = jo.getString("Descript");
        }
        return ret;
    }

    ///////////////////////////////User//////////////////////////////////////////////////////////////

    static String GetMyKeepProviderList = mIp + user + "getMyKeepProviderList?";
    static String GetMyKeepLiveList = mIp + user + "getMyKeepLiveList?";
    static String GetMyKeepProductList = mIp + user + "getMyKeepProductList?";

    /**
     * Favorite providers: null on a non-success Code, otherwise a list built from the Data array.
     * The two methods that follow do the same for favorite lives and products.
     */
    public static List<ProviderEntity> getMyKeepProviderList(int pageNO, int pageSize) throws Exception {
        List<ProviderEntity> ret = null;
        String gUrl = GetMyKeepProviderList + "pageNO=" + pageNO + "&pageSize=" + pageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            ret = new ArrayList<ProviderEntity>();
            Gson gson = new Gson();
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(i);
                ProviderEntity en = gson.fromJson(e, ProviderEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    public static List<LiveEntity> getMyKeepLiveList(int pageNO, int pageSize) throws Exception {
        List<LiveEntity> ret = null;
        String gUrl = GetMyKeepLiveList + "pageNO=" + pageNO + "&pageSize=" + pageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            ret = new ArrayList<LiveEntity>();
            Gson gson = new Gson();
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(i);
                LiveEntity en = gson.fromJson(e, LiveEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    public static List<YmeiProductEntity> getMyKeepProductList(int pageNO, int pageSize) throws Exception {
        List<YmeiProductEntity> ret = null;
        String gUrl = GetMyKeepProductList + "pageNO=" + pageNO + "&pageSize=" + pageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            ret = new ArrayList<YmeiProductEntity>();
            Gson gson = new Gson();
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(i);
                YmeiProductEntity en = gson.fromJson(e, YmeiProductEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    /**
     * Posts LiveId as a form field and returns the whole reply, Code and Descript included, parsed
     * by Gson into a ResultEntity. The JSONObject cast before it makes a reply that is not a JSON
     * object throw before Gson runs.
     */
    public static ResultEntity saveLiveFavorite(final int liveId) throws Exception {
        ResultEntity ret = null;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(liveId);
            }

            @Override
            public String getName() {
                return "LiveId";
            }
        });
        String jStr = ApiUtil.doPost(mSaveLiveFavorite, postParams);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    /**
     * Same flow as saveLiveFavorite with ProviderId as the form field.
     */
    public static ResultEntity saveProviderFavorite(final int ProviderId) throws Exception {
        ResultEntity ret = null;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(ProviderId);
            }

            @Override
            public String getName() {
                return "ProviderId";
            }
        });
        String jStr = ApiUtil.doPost(mSaveProviderFavorite, postParams);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    /**
     * Same flow as saveLiveFavorite with ProductId as the form field.
     */
    public static ResultEntity saveProductFavorite(final int ProductId) throws Exception {
        ResultEntity ret = null;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(ProductId);
            }

            @Override
            public String getName() {
                return "ProductId";
            }
        });
        String jStr = ApiUtil.doPost(mSaveProductFavorite, postParams);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    /**
     * 签收
     *
     * @param orderId
     * @return
     * @throws Exception
     */
    public static ResultEntity signOrder(final int orderId) throws Exception {
        // Confirms receipt of an order by posting orderId, lowercase, as a form field; the reply
        // is parsed as in saveLiveFavorite.
        ResultEntity ret = null;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(orderId);
            }

            @Override
            public String getName() {
                return "orderId";
            }
        });
        String jStr = ApiUtil.doPost(mSignOrder, postParams);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    /**
     * Requests a user refund for an order with the same orderId form field and reply handling as
     * signOrder.
     */
    public static ResultEntity refundByUser(final int orderId) throws Exception {
        ResultEntity ret = null;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(orderId);
            }

            @Override
            public String getName() {
                return "orderId";
            }
        });
        String jStr = ApiUtil.doPost(mrefundByUser, postParams);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    ///////////////////////////////Comment//////////////////////////////////////////////////////////////
    static String mProductCommentList = mIp + comment + "getProductCommentList?";
    static String mMyCommentList = mIp + comment + "getMyCommentList?";
    static String mMyCommentUnReadCount = mIp + comment + "getReplyCommentCount?";
    static String mReplyComment = mIp + comment + "replyComment";
    static String mSubmitComment = mIp + comment + "submitComment";
    static String SubmitComment = mIp + order + "submitComment";


    /**
     * Parses the whole reply into ResultProductCommentEntity, so status and comments come back
     * together; the static PageSize is sent in place of pageSize, and null comes back only for a
     * null or empty reply.
     */
    public static ResultProductCommentEntity getProductCommentList(int pageNO, int pageSize, int productId) throws Exception {
        ResultProductCommentEntity ret = null;
        String gUrl = mProductCommentList + "productId=" + productId + "&pageNo=" + pageNO + "&pageSize=" + PageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultProductCommentEntity.class);
        }
        return ret;
    }

    /**
     * Comments filtered by commentSource with the static PageSize; null on a non-success Code.
     */
    public static List<MyCommentListEntity> getMyCommentList(int pageNO, int pageSize, int commentSource)
            throws Exception {
        List<MyCommentListEntity> ret = null;
        String gUrl = mMyCommentList + "commentSource=" + commentSource + "&pageNo=" + pageNO + "&pageSize=" + PageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            ret = new ArrayList<MyCommentListEntity>();
            Gson gson = new Gson();
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(i);
                MyCommentListEntity en = gson.fromJson(e, MyCommentListEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    /**
     * Asks for the count of replies after LastTimeStamp, sent as an int; returns the Data object
     * parsed by Gson, or null.
     */
    public static ReplyCommentCountEntity getReplyCommentCount(int LastTimeStamp) throws Exception {
        ReplyCommentCountEntity ret = null;
        String gUrl = mMyCommentUnReadCount + "LastTimeStamp=" + LastTimeStamp;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            Gson gson = new Gson();
            String e = jo.getString("Data");
            ret = gson.fromJson(e, ReplyCommentCountEntity.class);
        }
        return ret;
    }

    /**
     * Posts a product comment as three form fields. String.valueOf(Content) sends a null Content
     * as the text null rather than omitting it.
     */
    public static ResultEntity submitComment(final int ProductId, final String Content, final int IsAnonymous)
            throws Exception {
        ResultEntity ret = null;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(ProductId);
            }

            @Override
            public String getName() {
                return "ProductId";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(IsAnonymous);
            }

            @Override
            public String getName() {
                return "IsAnonymous";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(Content);
            }

            @Override
            public String getName() {
                return "Content";
            }
        });
        String jStr = ApiUtil.doPost(mSubmitComment, postParams);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    /**
     * Replies to comment CommentId with the same three-field form and null rule as submitComment.
     */
    public static ResultEntity replyComment(final int CommentId, final String Content, final int IsAnonymous)
            throws Exception {
        ResultEntity ret = null;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(CommentId);
            }

            @Override
            public String getName() {
                return "CommentId";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(IsAnonymous);
            }

            @Override
            public String getName() {
                return "IsAnonymous";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(Content);
            }

            @Override
            public String getName() {
                return "Content";
            }
        });
        String jStr = ApiUtil.doPost(mReplyComment, postParams);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    /**
     * Posts an order comment with three scores to SubmitComment on the order segment, not to
     * mSubmitComment on the comment segment. The form fields are added as OrderId, Content,
     * ProductId, ServiceScore, MatchingScore, CommentScore, an order that differs from the
     * parameter list, so match fields by name when changing them.
     */
    public static ResultEntity orderSubmitComment(final int OrderId, final String Content, final int ProductId,
                                                  final int CommentScore, final int ServiceScore, final int MatchingScore) throws Exception {
        ResultEntity ret = null;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(OrderId);
            }

            @Override
            public String getName() {
                return "OrderId";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(Content);
            }

            @Override
            public String getName() {
                return "Content";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(ProductId);
            }

            @Override
            public String getName() {
                return "ProductId";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(ServiceScore);
            }

            @Override
            public String getName() {
                return "ServiceScore";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(MatchingScore);
            }

            @Override
            public String getName() {
                return "MatchingScore";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(CommentScore);
            }

            @Override
            public String getName() {
                return "CommentScore";
            }
        });
        String jStr = ApiUtil.doPost(SubmitComment, postParams);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    static String mChangePwd = mIpHttps + account + "changePwd?";

    /**
     * Changes the password with mobile, code and checksum in the query and the password in the
     * body. state is set from every reply; the result is a fixed success text on Code 1 and a
     * fixed failure text otherwise, never the server's Descript.
     */
    public static String changePwd(String SmsCode, String MobileNo, String Password, String Checksum) throws Exception {
        String gUrl = mChangePwd + "MobileNo=" + MobileNo + "&SmsCode=" + SmsCode
                + "&Checksum=" + Checksum;
        String jStr = ApiUtil.doPost(gUrl, passwordBody(Password));

        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        state = jo.getInt("Code");
        String ret = "修改失败";
        if (jo.getInt("Code") == 1) {
            ret = "修改成功";
        }
        return ret;
    }

    /**
     * Slides for an ad space. The result entity is created before parsing, so a normal return
     * gives a non-null SlideListEntity; its slide list is set only when Code is 1 and TotalCount
     * is non-zero, from an index-keyed Data object.
     */
    public static SlideListEntity getSlideList(int spaceId) throws Exception {
        SlideListEntity ret = null;
        Gson gson = new Gson();
        String gUrl = mSlideUrl + "spaceId=" + spaceId;
        String jStr = ApiUtil.doPost(gUrl);

        if (ret == null) {
            ret = new SlideListEntity();
            JSONTokener jsonParser = new JSONTokener(jStr);
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            if ((jo.getInt("Code") == 1) && (jo.getInt("TotalCount") != 0)) {
                JSONObject dataMap = jo.getJSONObject("Data");
                int count = dataMap.length();
                ret.setSlideList(new ArrayList<SlideEntity>(count));
                for (int i = 0; i < count; i++) {
                    String e = dataMap.getString(String.valueOf(i));
                    SlideEntity en = gson.fromJson(e, SlideEntity.class);
                    ret.getSlideList().add(en);
                }
                return ret;
            } else {
                return ret;
            }
        } else {
            return ret;
        }

    }

    /**
     * Same parsing and return rule as getSlideList, against the ad-contents endpoint.
     */
    public static SlideListEntity getAdContents(int spaceId) throws Exception {
        SlideListEntity ret = null;
        Gson gson = new Gson();
        String gUrl = mGetAdContents + "spaceId=" + spaceId;
        String jStr = ApiUtil.doPost(gUrl);

        if (ret == null) {
            ret = new SlideListEntity();
            JSONTokener jsonParser = new JSONTokener(jStr);
            JSONObject jo = (JSONObject) jsonParser.nextValue();
            if ((jo.getInt("Code") == 1) && (jo.getInt("TotalCount") != 0)) {
                JSONObject dataMap = jo.getJSONObject("Data");
                int count = dataMap.length();
                ret.setSlideList(new ArrayList<SlideEntity>(count));
                for (int i = 0; i < count; i++) {
                    String e = dataMap.getString(String.valueOf(i));
                    SlideEntity en = gson.fromJson(e, SlideEntity.class);
                    ret.getSlideList().add(en);
                }
                return ret;
            } else {
                return ret;
            }
        } else {
            return ret;
        }

    }

    /**
     * Saves a photo URL sent as the PhotoUrl form field. state, data and descript are copied from
     * the reply before the Gson parse; if Data or Descript is missing, getString throws
     * JSONException and no ResultEntity is produced.
     */
    public static ResultEntity updatePhotoUrl(String PhotoUrls) throws Exception {
        ResultEntity ret = null;
        final String PhotoUrl = PhotoUrls;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return PhotoUrl;
            }

            @Override
            public String getName() {
                return "PhotoUrl";
            }
        });
        String jStr = ApiUtil.doPost(UploadFile, postParams);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        state = jo.getInt("Code");
        data = jo.getString("Data");
        descript = jo.getString("Descript");
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }

        return ret;
    }

    /**
     * 物流详情
     *
     * @param OrderId
     * @return
     * @throws Exception
     */
    public static ExpressEntity getExpressInfo(int OrderId) throws Exception {

        // Shipping tracking of an order; the Data object parsed by Gson, or null unless Code is 1.
        ExpressEntity ret = null;
        String gUrl = mExpressInfo + "OrderId=" + OrderId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            Gson gson = new Gson();
            String e = jo.getString("Data");
            ret = gson.fromJson(e, ExpressEntity.class);
        }

        return ret;
    }

    /**
     * 获取订单付款信息金额详情
     *
     * @param OrderId
     * @return
     * @throws Exception
     */
    public static OrderPayMoneyEntity getOrderPayMoney(int OrderId) throws Exception {

        // Payment breakdown of an order; state and descript are set from every reply, the entity
        // only on Code 1.
        OrderPayMoneyEntity ret = null;
        String gUrl = mOrderPayMoney + "OrderId=" + OrderId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        state = jo.getInt("Code");
        descript = jo.getString("Descript");
        if (jo.getInt("Code") == 1) {
            Gson gson = new Gson();
            String e = jo.getString("Data");
            ret = gson.fromJson(e, OrderPayMoneyEntity.class);
        }

        return ret;
    }


    static String mSubmitOrderComplain = mIp + orderComplain + "add";

    /**
     * 提交订单投诉
     *
     * @param OrderId
     * @param ProductId
     * @param ComplainRequire
     * @param ComplainReason
     * @param ComplainType
     * @return
     * @throws Exception
     */
    public static ResultEntity submitOrderComplain(
            final int OrderId, final int ProductId, final String ComplainRequire
            , final String ComplainReason, final int ComplainType) throws Exception {
        // Files a complaint with five form fields; ComplainRequire and ComplainReason go through
        // String.valueOf, so a null arrives as the text null.
        ResultEntity ret = null;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(OrderId);
            }

            @Override
            public String getName() {
                return "OrderId";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(ProductId);
            }

            @Override
            public String getName() {
                return "ProductId";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(ComplainRequire);
            }

            @Override
            public String getName() {
                return "ComplainRequire";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(ComplainReason);
            }

            @Override
            public String getName() {
                return "ComplainReason";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(ComplainType);
            }

            @Override
            public String getName() {
                return "ComplainType";
            }
        });
        String jStr = ApiUtil.doPost(mSubmitOrderComplain, postParams);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    static String mOrderComplainDetail = mIp + orderComplain + "detail?";

    public static OrderComplainDetailEntity getOrderComplainDetail(int ComplainId) throws Exception {
        // Complaint detail by id; state and descript are set from every reply and null is returned
        // unless Code is 1.
        OrderComplainDetailEntity ret = null;
        String gUrl = mOrderComplainDetail + "ComplainId=" + ComplainId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        state = jo.getInt("Code");
        descript = jo.getString("Descript");
        if (jo.getInt("Code") == 1) {
            Gson gson = new Gson();
            String e = jo.getString("Data");
            ret = gson.fromJson(e, OrderComplainDetailEntity.class);
        }

        return ret;
    }

    static String mOrderComplainReplyList = mIp + orderComplain + "replyList?";

    public static List<OrderComplainReplyListEntity> getOrderComplainReplyList(int ComplainId)
            throws Exception {
        // Replies on a complaint; sets state and descript from every reply, returns null on a
        // non-success Code and the Data array as entities otherwise.
        List<OrderComplainReplyListEntity> ret = null;
        String gUrl = mOrderComplainReplyList + "ComplainId=" + ComplainId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        state = jo.getInt("Code");
        descript = jo.getString("Descript");
        if (jo.getInt("Code") == 1) {
            Gson gson = new Gson();
            JSONArray dataMap = jo.getJSONArray("Data");

            ret = new ArrayList<OrderComplainReplyListEntity>();

            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(i);
                OrderComplainReplyListEntity en = gson.fromJson(e, OrderComplainReplyListEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    static String mReplyOrderComplain = mIp + orderComplain + "reply";

    /**
     * 回复反馈
     */
    public static ResultEntity replyOrderComplain(final int OrderId, final int ComplainId, final String Comment)
            throws Exception {
        // Adds a reply to complaint ComplainId with OrderId and Comment as form fields; the whole
        // reply becomes a ResultEntity.
        ResultEntity ret = null;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(OrderId);
            }

            @Override
            public String getName() {
                return "OrderId";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(ComplainId);
            }

            @Override
            public String getName() {
                return "ComplainId";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(Comment);
            }

            @Override
            public String getName() {
                return "Comment";
            }
        });
        String jStr = ApiUtil.doPost(mReplyOrderComplain, postParams);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    static String mPrizeOrderList = mIp + order + "getPrizeOrderList?";
    static String mFeatureProductList = mIp + products + "getFeatureProuctList?";

    public static List<PrizeOrderEntity> getPrizeOrderList(int pageNO, int pageSize, int Uin)
            throws Exception {
        // The user id comes from the caller as Uin rather than from LoginManager; null on a
        // non-success Code.
        List<PrizeOrderEntity> ret = null;
        String gUrl = mPrizeOrderList + "PageNo=" + pageNO + "&PageSize=" + pageSize + "&Uin=" + Uin;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            ret = new ArrayList<PrizeOrderEntity>();
            Gson gson = new Gson();
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(i);
                PrizeOrderEntity en = gson.fromJson(e, PrizeOrderEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    public static List<DetailEntity> getFeatureProuctList(int featureId, int pageNO, int pageSize)
            throws Exception {
        // Feature products parsed straight into DetailEntity from an index-keyed Data object,
        // without the SKU walk that getDetail performs; null on a non-success Code.
        List<DetailEntity> ret = null;
        String gUrl = mFeatureProductList + "featureId=" + featureId + "&PageNo=" + pageNO + "&PageSize=" + pageSize;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {

            JSONObject dataMap = jo.getJSONObject("Data");

            ret = new ArrayList<DetailEntity>();
            Gson gson = new Gson();
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(String.valueOf(i));
                DetailEntity en = gson.fromJson(e, DetailEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    // 获取中奖信息列表
    static String mGetPrizeWinList = mIp + prize + "GetPrizeWinList?";

    public static List<PrizeWinEntity> GetPrizeWinList(int OrderId, int ProductId)
            throws Exception {
        // Prize-winner records for one order and product, from a Data array; null on a non-success
        // Code.
        List<PrizeWinEntity> ret = null;
        String gUrl = mGetPrizeWinList + "OrderId=" + OrderId + "&ProductId=" + ProductId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            ret = new ArrayList<PrizeWinEntity>();
            Gson gson = new Gson();
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(i);
                PrizeWinEntity en = gson.fromJson(e, PrizeWinEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    public static ResultEntity setDefaultShippingAddr(final int AddrId) throws Exception {
        // Sends AddrId in the query of the set-default endpoint and returns the whole reply as a
        // ResultEntity.
        ResultEntity ret = null;
        String mUrl = mSetDefaultAddr + "AddrId=" + AddrId;
        String jStr = ApiUtil.doPost(mUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    static String mGetRootAndSubCategoryList = mIp + category + "GetRootAndSubCategoryList";

    public static List<RootAndSubCategoryListEntity> GetRootAndSubCategoryList() throws Exception {
        // Root categories with their subcategories from a Data array; null on a non-success Code.
        List<RootAndSubCategoryListEntity> ret = null;
        String gUrl = mGetRootAndSubCategoryList;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            ret = new ArrayList<RootAndSubCategoryListEntity>();
            Gson gson = new Gson();
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(i);
                RootAndSubCategoryListEntity en = gson.fromJson(e, RootAndSubCategoryListEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    public static List<ProductEntity> getCategoryProuctList(int CategoryId, int BrandId, int SortType, int Page,
                                                            int PageSize) throws Exception {
        // Products of a category and brand with the caller's sort, page and page size, the
        // parameter PageSize shadowing the static one. Data is an index-keyed object; null on a
        // non-success Code.
        Gson gson = new Gson();
        List<ProductEntity> ret = null;
        String gUrl = mCategoryProuctList + "CategoryId=" + CategoryId + "&BrandId=" + BrandId + "&SortType="
                + SortType + "&PageNo=" + Page + "&PageSize=" + PageSize;
        String jStr = ApiUtil.doPost(gUrl);

        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject dataMap = jo.getJSONObject("Data");
            ret = new ArrayList<ProductEntity>();
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(String.valueOf(i));
                ProductEntity en = gson.fromJson(e, ProductEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    static String mGetCategoryBrandList = mIp + brand + "GetCategoryBrandList?";

    public static List<CategoryListEntity> GetCategoryBrandList(int CategoryId) throws Exception {
        // Brands of one category from a Data array; null on a non-success Code.
        List<CategoryListEntity> ret = null;
        String gUrl = mGetCategoryBrandList + "CategoryId=" + CategoryId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            ret = new ArrayList<CategoryListEntity>();
            Gson gson = new Gson();
            for (int i = 0; i < dataMap.length(); i++) {
                String e = dataMap.getString(i);
                CategoryListEntity en = gson.fromJson(e, CategoryListEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    //实名认证保存
    public static ResultEn saveCardInfo(final String realName, final String idCardNo, final String frontUrl, final String backUrl) throws Exception {
        // Saves real-name verification: name, id number and the two image URLs as form fields,
        // each through String.valueOf so a null arrives as the text null; the whole reply is
        // parsed into ResultEn.
        ResultEn ret = null;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(realName);
            }

            @Override
            public String getName() {
                return "RealName";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(idCardNo);
            }

            @Override
            public String getName() {
                return "IdCardNo";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(frontUrl);
            }

            @Override
            public String getName() {
                return "IdCardFront";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(backUrl);
            }

            @Override
            public String getName() {
                return "IdCardBack";
            }
        });
        String jStr = ApiUtil.doPost(mCardSave, postParams);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEn.class);
        }
        return ret;
    }

    //实名认证是否需要
    public static int checkIsNeed() throws Exception {
        // Returns getNeed of the Data object parsed into NeedEntity, or 0 when Code is not 1, so 0
        // also stands for a failed check.
        int ret = 0;
        String mUrl = mCardCheck;
        String jStr = ApiUtil.doPost(mUrl);

        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            Gson gson = new Gson();
            String e = jo.getString("Data");
            NeedEntity need = gson.fromJson(e, NeedEntity.class);
            return need.getNeed();
        } else {
            return ret;
        }
    }

    //实名认证保存详情
    public static IdCardEntity getIdCardDetail() throws Exception {
        // Saved verification details from the Detail endpoint; null unless Code is 1.
        IdCardEntity ret = null;
        String mUrl = mCardDetail;
        String jStr = ApiUtil.doPost(mUrl);

        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            Gson gson = new Gson();
            String e = jo.getString("Data");
            ret = gson.fromJson(e, IdCardEntity.class);
        }
        return ret;
    }


    ///////////////////////////////////////夺宝///////////////////////////////////////////

    // 获得所有红包列表总数
    public static ResultEn getRedPackTotal() throws Exception {
        // Parses the whole reply into ResultEn with no Code check of its own; null when the reply
        // string is null.
        ResultEn ret = null;
        String jStr = ApiUtil.doPost(mRedPackTotal);
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEn.class);
        }
        return ret;
    }

    // 获得所有优惠列表总数
    public static ResultEn getCouponTotal() throws Exception {
        // Same flow as getRedPackTotal against the coupon total endpoint.
        ResultEn ret = null;
        String jStr = ApiUtil.doPost(mCouponTotal);
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEn.class);
        }
        return ret;
    }

    /**
     * 获取一元夺宝商品列表
     *
     * @param page
     * @return
     * @throws Exception
     */
    public static List<IndianaProductListEntity> getIndianaProList(int page, int SortType, int PriceType) throws Exception {
        // Lucky-draw product page, 20 per page with sort and price filters; the list is empty
        // unless Code is 1 and TotalCount is non-zero, and Data must then be an array.
        List<IndianaProductListEntity> ret = new ArrayList<IndianaProductListEntity>();
        Gson gson = new Gson();
        String gUrl = mDuobaoProuctList + "&PageNo=" + page + "&PageSize=20" + "&SortType=" + SortType + "&PriceType=" + PriceType;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if ((jo.getInt("Code") == 1) && (jo.getInt("TotalCount") != 0)) {
            JSONArray dataMap = jo.getJSONArray("Data");
            for (int i = 0; i < dataMap.length(); i++) {
                IndianaProductListEntity en = gson.fromJson(dataMap.getString(i), IndianaProductListEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    /**
     * 获取我的一元夺宝列表
     *
     * @param page
     * @return
     * @throws Exception
     */
    public static List<MyIndianaOrderListEntity> getMyIndianaOrderList(int page, int OrderType) throws Exception {
        // The user's lucky-draw orders of one type, 20 per page; empty list on a non-success Code.
        List<MyIndianaOrderListEntity> ret = new ArrayList<MyIndianaOrderListEntity>();
        Gson gson = new Gson();
        String gUrl = mMyDuobaoOrderList + "&PageNo=" + page + "&PageSize=20" + "&OrderType=" + OrderType;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if ((jo.getInt("Code") == 1)) {
            JSONArray dataMap = jo.getJSONArray("Data");
            int count = dataMap.length();
            for (int i = 0; i < count; i++) {
                String e = dataMap.getString(i);
                MyIndianaOrderListEntity en = gson.fromJson(e, MyIndianaOrderListEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    /**
     * 获得我的夺宝详情
     *
     * @param OrderId
     * @return
     * @throws Exception
     */
    public static MyIndianaDetailEntity getMyIndianaDetail(int OrderId) throws Exception {
        // Returns the Data object, turned back into text by toString and parsed by Gson, or null
        // when Code is not 1.
        Gson gson = new Gson();
        String gUrl = mMyDuobaoDetail + "OrderId=" + OrderId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject dataMap = jo.getJSONObject("Data");
            if (dataMap != null) {
                String e = dataMap.toString();
                MyIndianaDetailEntity en = gson.fromJson(e, MyIndianaDetailEntity.class);
                return en;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获得一元夺宝商品的详情
     *
     * @param ProductId
     * @return
     * @throws Exception
     */
    public static IndianaProductDetailEntity getIndianaProductDetail(int ProductId, String PeriodNo) throws Exception {
        // PeriodNo is appended without encoding, so it must already be URL-safe; null unless Code
        // is 1.
        Gson gson = new Gson();
        String gUrl = mDuobaoProductDetail + "ProductId=" + ProductId + "&PeriodNo=" + PeriodNo;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject dataMap = jo.getJSONObject("Data");
            if (dataMap != null) {
                String e = dataMap.toString();
                IndianaProductDetailEntity en = gson.fromJson(e, IndianaProductDetailEntity.class);
                return en;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获得往期一元夺宝商品的详情
     *
     * @param ProductId
     * @param PeriodNo
     * @return
     * @throws Exception
     */
    public static IndianaHistoryProductDetailEntity getIndianaHistoryProductDetail(int ProductId, String PeriodNo) throws Exception {
        // Detail of a past period of a product, with the same unencoded PeriodNo rule and null
        // result on failure as getIndianaProductDetail.
        Gson gson = new Gson();
        String gUrl = mDuobaoHistoryProductDetail + "ProductId=" + ProductId + "&PeriodNo=" + PeriodNo;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject dataMap = jo.getJSONObject("Data");
            if (dataMap != null) {
                String e = dataMap.toString();
                IndianaHistoryProductDetailEntity en = gson.fromJson(e, IndianaHistoryProductDetailEntity.class);
                return en;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static List<HistoryOpenListEntity> getHistoryOpenListEntity(int ProductId, int PageNO) throws Exception {
        // Past draw results of a product, 20 per page; on failure descript takes the server
        // message and an empty list is returned.
        Gson gson = new Gson();
        List<HistoryOpenListEntity> list = new ArrayList<HistoryOpenListEntity>();
        String gUrl = mDuobaoHistoryOpenList + "ProductId=" + ProductId + "&PageNO=" + PageNO + "&PageSize=20";
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            for (int i = 0; i < dataMap.length(); i++) {
                HistoryOpenListEntity en = gson.fromJson(dataMap.getString(i), HistoryOpenListEntity.class);
                list.add(en);
            }
            return list;
        } else {
            descript = jo.getString("Descript");
            return list;
        }
    }

    public static IndianaAddrEntity getIndianaAddr() throws Exception {
        // Address returned by the GetLastAddress endpoint, parsed from Data; null unless Code is
        // 1.
        Gson gson = new Gson();
        String gUrl = mMyDuobaoAddr;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject dataMap = jo.getJSONObject("Data");
            if (dataMap != null) {
                String e = dataMap.toString();
                IndianaAddrEntity en = gson.fromJson(e, IndianaAddrEntity.class);
                return en;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static List<IndianaInjoinListEntity> getIndianaInjoinList(int ProductId, String PeriodNo, int PageNO) throws Exception {
        // Participation records of a product period, 20 per page; empty list on a non-success
        // Code.
        List<IndianaInjoinListEntity> ret = new ArrayList<IndianaInjoinListEntity>();
        Gson gson = new Gson();
        String gUrl = mDuobaoInjoinList + "&ProductId=" + ProductId + "&PeriodNo=" + PeriodNo + "&PageNo=" + PageNO
                + "&PageSize=20";
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            int count = dataMap.length();
            for (int i = 0; i < count; i++) {
                String e = dataMap.getString(i);
                IndianaInjoinListEntity en = gson.fromJson(e, IndianaInjoinListEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    public static IndianaRuleDetailEntity getIndianaRuleDetail(int ProductId, String PeriodNo) throws Exception {
        // Rule details of a product period from the Data object; null unless Code is 1.
        Gson gson = new Gson();
        String gUrl = mDuobaoRuleDetail + "ProductId=" + ProductId + "&PeriodNo=" + PeriodNo;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject dataMap = jo.getJSONObject("Data");
            if (dataMap != null) {
                String e = dataMap.toString();
                IndianaRuleDetailEntity en = gson.fromJson(e, IndianaRuleDetailEntity.class);
                return en;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static ResultNewEntity<IndianaOrderEntity> getIndianaCreateOrder(int ProductId, int ProductCount) throws Exception {
        // Creates a lucky-draw order and parses the whole reply as
        // ResultNewEntity<IndianaOrderEntity>. The anonymous TypeToken subclass keeps the generic
        // argument at run time, so Gson builds IndianaOrderEntity values instead of plain maps.
        // Parse errors are caught, printed and give null, as does a null or empty reply; an
        // exception from doPost itself still reaches the caller because the request runs outside
        // the try.
        Gson gson = new Gson();
        ResultNewEntity<IndianaOrderEntity> result = null;
        String gUrl = mDuobaoCreateOrder + "&ProductId=" + ProductId + "&ProductCount=" + ProductCount;
        String jStr = ApiUtil.doPost(gUrl);
        try {
            if (!TextUtils.isEmpty(jStr)) {
                result = gson.fromJson(jStr, new TypeToken<ResultNewEntity<IndianaOrderEntity>>() {
                }.getType());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static boolean IndianaTake(IndianaTakeEntity en) throws Exception {
        // Claims a prize by sending the order, the address id and each address part URL-encoded in
        // the query, so every string getter must return non-null. state and descript are set from
        // every reply; true only on Code 1.
        boolean ret = false;
        int AddrId = en.getAddressId();
        int OrderId = en.getOrderId();
        String ReceiveName = URLEncoder.encode(en.getReceiveName(), "UTF-8");
        String Mobile = URLEncoder.encode(en.getMobile(), "UTF-8");
        String Province = URLEncoder.encode(en.getProvince(), "UTF-8");
        String City = URLEncoder.encode(en.getCity(), "UTF-8");
        String Area = URLEncoder.encode(en.getArea(), "UTF-8");
        String Street = URLEncoder.encode(en.getStreet(), "UTF-8");
        String PostCode = URLEncoder.encode(en.getPostCode(), "UTF-8");
        String gUrl = mDuobaoTake + "OrderId=" + OrderId + "&AddressId=" + AddrId + "&ReceiveName=" + ReceiveName
                + "&Province=" + Province + "&City=" + City + "&Area=" + Area + "&Street=" + Street + "&Mobile=" + Mobile
                + "&PostCode=" + PostCode;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        state = jo.getInt("Code");
        descript = jo.getString("Descript");
        if (jo.getInt("Code") == 1) {
            ret = true;
        }

        return ret;
    }

    public static List<IndianaTopWinEntity> getTopWin(int Top) throws Exception {
        // Top goes into the query as given; the Data array becomes the winner list, empty on a
        // non-success Code.
        List<IndianaTopWinEntity> ret = new ArrayList<IndianaTopWinEntity>();
        Gson gson = new Gson();
        String gUrl = mDuobaoTopWin + "Top=" + Top;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            int count = dataMap.length();
            for (int i = 0; i < count; i++) {
                String e = dataMap.getString(i);
                IndianaTopWinEntity en = gson.fromJson(e, IndianaTopWinEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    public static GetSignHistoryEntity getGetSignHistoryEntity(int Year, int Month) throws Exception {
        // Sign-in history of a month; returns an empty new entity rather than null when Code is
        // not 1, so callers can read it without a null check.
        Gson gson = new Gson();
        GetSignHistoryEntity list = new GetSignHistoryEntity();
        String gUrl = mGetSignHistory + "Year=" + Year + "&Month=" + Month;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject dataMap = jo.getJSONObject("Data");
            String e = dataMap.toString();
            list = gson.fromJson(e, GetSignHistoryEntity.class);
            return list;
        } else {
            return list;
        }
    }

    public static DoSignEntity getDoSignEntity(int Year, int Month) throws Exception {
        // Performs a sign-in for the given month; on failure descript takes the server message and
        // an empty new entity is returned.
        Gson gson = new Gson();
        DoSignEntity list = new DoSignEntity();
        String gUrl = mGetDoSign + "Year=" + Year + "&Month=" + Month;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject dataMap = jo.getJSONObject("Data");
            String e = dataMap.toString();
            list = gson.fromJson(e, DoSignEntity.class);
            return list;
        } else {
            descript = jo.getString("Descript");
            return list;
        }
    }

    public static String DuoBaoShareOrderSubmit(DuoBaoPublishEntity en) throws Exception {
        // Publishes a lucky-draw show order with six URL-encoded text fields and the product id,
        // so each text getter must return non-null. The result is descript, set together with
        // state from every reply, so it is the server message whatever the Code; read state to
        // tell success.
        String ImageList = URLEncoder.encode(en.getImageList(), "UTF-8");
        String Description = URLEncoder.encode(en.getDescription(), "UTF-8");
        String Country = URLEncoder.encode(en.getCountry(), "UTF-8");
        String Province = URLEncoder.encode(en.getProvince(), "UTF-8");
        String PeriodNo = URLEncoder.encode(en.getPeriodNo(), "UTF-8");
        String ShowTitle = URLEncoder.encode(en.getShowTitle(), "UTF-8");
        int ProductId = en.getProductId();
        String gUrl = mDuoBaoShowOrderPublish + "ImageList=" + ImageList + "&Description=" + Description + "&Country="
                + Country + "&Province=" + Province + "&ProductId=" + ProductId + "&PeriodNo=" + PeriodNo
                + "&ShowTitle=" + ShowTitle;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        state = jo.getInt("Code");
        descript = jo.getString("Descript");
        if (jo.getInt("Code") == 1) {
        }

        return descript;
    }

    public static IndianaShowOrderEntity getDuoBaoShowDetail(int ShowId) throws Exception {
        // Lucky-draw show order detail from the Data object; null unless Code is 1.
        Gson gson = new Gson();
        String gUrl = mDuobaoShowDetail + "ShowId=" + ShowId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject dataMap = jo.getJSONObject("Data");
            if (dataMap != null) {
                String e = dataMap.toString();
                IndianaShowOrderEntity en = gson.fromJson(e, IndianaShowOrderEntity.class);
                return en;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static List<MySquareListEntity> getMySquareList(int PageNO) throws Exception {
        // Reads the general show-order list from mShowOrder, 20 per page; empty list unless Code
        // is 1.
        List<MySquareListEntity> ret = new ArrayList<MySquareListEntity>();
        Gson gson = new Gson();
        String gUrl = mShowOrder + "&PageNo=" + PageNO + "&PageSize=20";
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            int count = dataMap.length();
            for (int i = 0; i < count; i++) {
                String e = dataMap.getString(i);
                MySquareListEntity en = gson.fromJson(e, MySquareListEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    public static ShareOrderDetailListEntity getShareOrderDetailList(int ShowId) throws Exception {
        // Show order detail from the Data object; null unless Code is 1.
        Gson gson = new Gson();
        String gUrl = mShowOrderDetail + "ShowId=" + ShowId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONObject dataMap = jo.getJSONObject("Data");
            if (dataMap != null) {
                String e = dataMap.toString();
                ShareOrderDetailListEntity en = gson.fromJson(e, ShareOrderDetailListEntity.class);
                return en;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static String ShareOrderSubmit(PublishEntity en) throws Exception {
        // Publishes a show order like DuoBaoShareOrderSubmit but without period number or title;
        // returns descript, set with state from every reply.
        String ImageList = URLEncoder.encode(en.getImageList(), "UTF-8");
        String Description = URLEncoder.encode(en.getDescription(), "UTF-8");
        String Country = URLEncoder.encode(en.getCountry(), "UTF-8");
        String Province = URLEncoder.encode(en.getProvince(), "UTF-8");
        int ProductId = en.getProductId();
        String gUrl = mShowOrderPublish + "ImageList=" + ImageList + "&Description=" + Description + "&Country="
                + Country + "&Province=" + Province + "&ProductId=" + ProductId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        state = jo.getInt("Code");
        descript = jo.getString("Descript");
        if (jo.getInt("Code") == 1) {
        }

        return descript;
    }

    public static List<BoughtProductListEntity> getBoughtProductList(int PageNO) throws Exception {
        // Products the user has bought, 20 per page, offered for show orders; empty list on a
        // non-success Code.
        List<BoughtProductListEntity> ret = new ArrayList<BoughtProductListEntity>();
        Gson gson = new Gson();
        String gUrl = mBoughtProductList + "PageNO=" + PageNO + "&PageSize=20";
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            int count = dataMap.length();
            for (int i = 0; i < count; i++) {
                String e = dataMap.getString(i);
                BoughtProductListEntity en = gson.fromJson(e, BoughtProductListEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    public static List<ShareOrderCommentEntity> getShareOrderCommentList(int ShowId, int PageNO)
            throws Exception {
        // Comments of a show order, 20 per page; empty list on a non-success Code.
        List<ShareOrderCommentEntity> ret = new ArrayList<ShareOrderCommentEntity>();
        Gson gson = new Gson();
        String gUrl = mShareOrderCommentList + "ShowId=" + ShowId + "&PageNO=" + PageNO + "&PageSize=20";
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            int count = dataMap.length();
            for (int i = 0; i < count; i++) {
                String e = dataMap.getString(i);
                ShareOrderCommentEntity en = gson.fromJson(e, ShareOrderCommentEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    public static List<ShareOrderLikeCommentEntity> getShareOrderLikeList(int ShowId, int PageNO) throws Exception {
        // Likes of a show order, 20 per page, parsed into ShareOrderLikeCommentEntity; empty list
        // on a non-success Code.
        List<ShareOrderLikeCommentEntity> ret = new ArrayList<ShareOrderLikeCommentEntity>();
        Gson gson = new Gson();
        String gUrl = mShareOrderLikeList + "ShowId=" + ShowId + "&PageNO=" + PageNO + "&PageSize=20";
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            int count = dataMap.length();
            for (int i = 0; i < count; i++) {
                String e = dataMap.getString(i);
                ShareOrderLikeCommentEntity en = gson.fromJson(e, ShareOrderLikeCommentEntity.class);
                ret.add(en);
            }
            return ret;
        } else {
            return ret;
        }
    }

    public static ResultEntity getShareOrderIsLike(int ShowId, int IsLike) throws Exception {
        // Sends IsLike with the show id to the DoLike endpoint and returns the whole reply as a
        // ResultEntity.
        ResultEntity ret = null;
        Gson gson = new Gson();
        String gUrl = mShareOrderDoLike + "ShowId=" + ShowId + "&IsLike=" + IsLike;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    public static List<MyShowListEntity> getMyShowList(int PageNO) throws Exception {
        // Debug log lines bracket the request and the parsing; there is one return, giving the
        // empty list when Code is not 1.
        List<MyShowListEntity> ret = new ArrayList<MyShowListEntity>();
        Gson gson = new Gson();
        String gUrl = mMyShowList + "&PageNO=" + PageNO + "&PageSize=20";
        Log.d("getMyShowList", "doPost");
        String jStr = ApiUtil.doPost(gUrl);
        Log.d("getMyShowList", "doPost end");
        Log.d("getMyShowList", "jsonParser");
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            int count = dataMap.length();
            for (int i = 0; i < count; i++) {
                String e = dataMap.getString(i);
                MyShowListEntity en = gson.fromJson(e, MyShowListEntity.class);
                ret.add(en);
            }
        }
        Log.d("getMyShowList", "jsonParser end ");
        return ret;
    }

    public static ResultEntity PostComment(final int ShowId, final String content) throws Exception {
        // Posts a comment on a show order, with the text under the lowercase form name content and
        // a null text sent as the text null.
        ResultEntity ret = null;
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(ShowId);
            }

            @Override
            public String getName() {
                return "ShowId";
            }
        });
        postParams.add(new NameValuePair() {

            @Override
            public String getValue() {
                return String.valueOf(content);
            }

            @Override
            public String getName() {
                return "content";
            }
        });
        String jStr = ApiUtil.doPost(mShareOrderPostComment, postParams);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            Gson gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

    public static List<ShowOrderListEntity> getShowOrderListEntity(int ProductId, int PageNO) throws Exception {
        // Lucky-draw show orders of one product, 20 per page; on failure descript takes the server
        // message and an empty list is returned.
        Gson gson = new Gson();
        List<ShowOrderListEntity> list = new ArrayList<ShowOrderListEntity>();
        String gUrl = mDuobaoShowOrderList + "ProductId=" + ProductId + "&PageNO=" + PageNO + "&PageSize=20";
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject jo = (JSONObject) jsonParser.nextValue();
        if (jo.getInt("Code") == 1) {
            JSONArray dataMap = jo.getJSONArray("Data");
            for (int i = 0; i < dataMap.length(); i++) {
                ShowOrderListEntity en = gson.fromJson(dataMap.getString(i), ShowOrderListEntity.class);
                list.add(en);
            }
            return list;
        } else {
            descript = jo.getString("Descript");
            return list;
        }
    }

    public static ResultEntity CancelByDuobao(int OrderId) throws Exception {
        // Cancels a lucky-draw order through the order segment's CancelByDuoBao path; the whole
        // reply becomes a ResultEntity.
        ResultEntity ret = null;
        Gson gson = new Gson();
        String gUrl = mOrderCancleByDuobao + "OrderId=" + OrderId;
        String jStr = ApiUtil.doPost(gUrl);
        JSONTokener jsonParser = new JSONTokener(jStr);
        JSONObject object = (JSONObject) jsonParser.nextValue();
        if (jStr != null && jStr != "") {
            gson = new Gson();
            ret = gson.fromJson(jStr, ResultEntity.class);
        }
        return ret;
    }

}
