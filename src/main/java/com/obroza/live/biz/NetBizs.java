/*
 * Wraps the mall's HTTP API in static methods: each one builds a URL by appending query parameters
 * to one of the endpoint strings below, posts it with ApiUtil.doPost, and reads a JSON reply whose
 * Code of 1 marks success, with Data, Descript and sometimes TotalCount beside it. Items in Data
 * are objects keyed "0", "1", ... or by shop name, order number or SKU key, and Gson turns each
 * one into an entity, while nested SKU and cart objects are walked by hand. Paged loaders take the
 * previous result: null asks for a first page in a new container, and a non-null container gets
 * the next page appended, with several of them throwing NoMoreException on an empty page. Cart
 * calls read the user's uin and UUID from LoginManager, several account calls store results back
 * there, and login calls setCarUin after a successful sign-in. getDetail and addToCar leave the
 * reply's Descript, and for getDetail its Code, in static fields shared by every caller.
 */
package com.obroza.live.biz;

import com.google.gson.Gson;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.entity.ActivityEntity;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.BuyEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.entity.CommentEntity;
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.entity.HwgOrderEntity;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.entity.SkuEntity;
import com.obroza.live.entity.SkuInfoEntity;
import com.obroza.live.entity.SkuItemEntity;
import com.obroza.live.entity.SlideEntity;
import com.obroza.live.entity.UserEntity;
import com.obroza.live.ext.NoMoreException;
import com.obroza.live.util.ApiUtil;
import com.obroza.live.util.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NetBizs {
	
	/**
	 * Code of the last getDetail reply; only getDetail writes it, and being static it is shared by
	 * every caller.
	 */
	public static int code;
	public static int getCode() {  
        return code;  
    }
	/**
	 * Descript of the most recent getDetail or addToCar reply, shared by all callers; it stays
	 * null until one of them has run.
	 */
	public static String descript = null;
	/**
	 * Instance getter over a static field, so every NetBizs object returns the same text.
	 */
	public String getDescript() {
		return descript;
	}

	/**
	 * Base host for most endpoints; the login, registration and password-change URLs take
	 * NetBiz.mIpHttps instead.
	 */
	static String mIp = "http://api.mall.example";
	static String products = "/api/products/";
	static String account = "/api/account/";
	static String user = "/api/user/";
	static String car = "/api/car/";
	static String order = "/api/order/";
	static String ad = "/api/ad/";
	/**
	 * Page size sent by most paged requests; getFeature takes its own from the caller and
	 * getOrderList always sends 100.
	 */
	static int PageSize = 12;
	/**
	 * Ends without a query mark, so getHotTop and getGroupTop add "?spaceId=" themselves, while
	 * most URLs below end in "?" or in a first parameter and callers only append.
	 */
	static String mSlideUrl = mIp + products + "getSlideList";// 首页榜单
	static String mClockUrl = mIp + products + "getClockBuying?";// 首页闹钟
	static String mActivityUrl = mIp + products + "getFeatureList?";// 活动列表
	static String mGroupUrl = mIp + products + "getGroupBuyProuctList?";// 海外团购
	static String mDetailUrl = mIp + products + "getProductDetails?ProductId=";// 产品详情
	/**
	 * Ends in "PageNo=", so the page number is appended directly: getHotItems with page 2 and
	 * category 5 builds .../getCategoryProuctList?PageNo=2&PageSize=12&CategoryId=5.
	 */
	static String mCategory = mIp + products + "getCategoryProuctList?PageNo=";// 热销单品分类
	static String mSearch = mIp + products + "search?PageNo=";// 商品搜索
	static String mComment = mIp + products + "getProductComment?";// 商品评论
	/**
	 * Login, registration and password change send the password in the request body through
	 * NetBiz.passwordBody, not in the query string.
	 */
	static String mLoginUrl = NetBiz.mIpHttps + account + "login?";
	static String mRegUrl = NetBiz.mIpHttps + account + "regUser?";
	static String mSendMsg = mIp + account + "sendMsg?";
	static String mFindPwd = NetBiz.mIpHttps + account + "changePwd?";
	static String mAddr = mIp + user + "getShippingAddrList";
	static String mAddAddr = mIp + user + "addShippingAddr?";
	static String mDesAddr = mIp + user + "delShippingAddr?";
	static String mGetCar = mIp + car + "getShoppingCarList?";
	static String mAddCar = mIp + car + "addToShoppingCar?";
	static String mPayCar = mIp + car + "addOrder?";
	static String mDelCar = mIp + car + "deleteBylist?";
	static String mSetCar = mIp + car + "setCarUin?";
	static String mSetSelectCar = mIp + car + "selectBylist?";
	static String mGetOrder = mIp + user + "getOrderList?";
	static String mGetOrderDetail = mIp + user + "getOrder?";
	static String mActivityDetailUrl = mIp + products + "getFeatureProuctList?";// 活动详情
	static String mAdContents = mIp + ad + "getAdContents?"; //获取广告

	/**
	 * With ret null it creates a BuyEntity and fills its clock, activity and group lists from
	 * three requests (page 1 of clock items, the activity list, and page `page` of group items);
	 * with a non-null ret it only appends that group page to ret's group list. A section whose
	 * reply is null or whose Code is not 1 is not set on the new entity.
	 */
	public static BuyEntity getBuyItems(int page,BuyEntity ret) throws Exception {
		Gson gson = new Gson();
		String url = mGroupUrl + "PageNo=" + page + "&PageSize=" + PageSize;

		if (ret== null) {
			ret=new BuyEntity();
			// Slide (response is not used)
			String jStr = ApiUtil.doPost(mSlideUrl);
			// Clock
			jStr = ApiUtil.doPost(mClockUrl + "ClockBuyingType=1&PageNo=1&PageSize=" + PageSize);
			// A null reply skips only this section, so the following sections still load.
			if (jStr != null) {
				JSONTokener jsonParser = new JSONTokener(jStr);
				JSONObject jo = (JSONObject) jsonParser.nextValue();
				if (jo.getInt("Code") == 1) {
					JSONObject dataMap = jo.getJSONObject("Data");
					// Data is an object keyed "0", "1", ... rather than an array, so its length
					// gives the item count and each item is fetched by its index as a string and
					// handed to Gson.
					int count = dataMap.length();
					ret.setClockList(new ArrayList<ProductEntity>(count));
					for (int i = 0; i < count; i++) {
						String e = dataMap.getString(String.valueOf(i));
						ProductEntity en = gson.fromJson(e, ProductEntity.class);
						ret.getClockList().add(en);
					}
				}
			}
			// Activity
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
			// Group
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
			// Group
			String jStr = ApiUtil.doPost(mGroupUrl + "PageNo=" + page + "&PageSize=" + PageSize);
			// Append mode adds to whatever list ret.getGroupList() returns, so ret should come
			// from an earlier call that set the group list.
			if (jStr != null) {
				JSONTokener jsonParser = new JSONTokener(jStr);
				JSONObject jo = (JSONObject) jsonParser.nextValue();
				if (jo.getInt("Code") == 1) {
					JSONObject dataMap = jo.getJSONObject("Data");
					int count = dataMap.length();
					// An empty Data object ends paging: nothing is added to ret and
					// NoMoreException tells the caller there are no further pages.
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
	 * Fetches the slide list for a space id only when ret is null, e.g. spaceId 3 posts mSlideUrl
	 * + "?spaceId=3"; a non-null ret is returned untouched without any request, so passing the
	 * earlier result back does not reload the slides.
	 */
	public static BuyEntity getHotTop(int spaceId,BuyEntity ret) throws Exception {
		Gson gson = new Gson();
		String gUrl=mSlideUrl+"?spaceId="+spaceId;
		if (ret== null) {
			ret=new BuyEntity();
			// Slide
			String jStr = ApiUtil.doPost(gUrl);
			if (jStr != null) {
				JSONTokener jsonParser = new JSONTokener(jStr);
				JSONObject jo = (JSONObject) jsonParser.nextValue();
				if (jo.getInt("Code") == 1) {
					JSONObject dataMap = jo.getJSONObject("Data");
					int count = dataMap.length();
					ret.setSlideList(new ArrayList<SlideEntity>(count));
					for (int i = 0; i < count; i++) {
						String e = dataMap.getString(String.valueOf(i));
						SlideEntity en = gson.fromJson(e, SlideEntity.class);
						ret.getSlideList().add(en);
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Fetches one page of a feature's products sorted by sortType into the group list of a fresh
	 * BuyEntity; it never appends and never throws NoMoreException, so a Code 1 reply with empty
	 * Data gives an empty group list.
	 */
	public static BuyEntity getHotProductList(int page,int featureId, int sortType) throws Exception {
		BuyEntity  ret = new BuyEntity();
		Gson gson = new Gson();
		String gUrls = mActivityDetailUrl + "featureId=" + featureId + "&SortType=" + sortType + "&pageNo=" + page
				+ "&pageSize=" + PageSize;
		String jStr2 = ApiUtil.doPost(gUrls);
		if (jStr2 != null) {
			JSONTokener jsonParser3 = new JSONTokener(jStr2);
			JSONObject jo3 = (JSONObject) jsonParser3.nextValue();
			if (jo3.getInt("Code") == 1) {
				JSONObject dataMap = jo3.getJSONObject("Data");
				int count = dataMap.length();
				ret.setGroupList(new ArrayList<ProductEntity>(count));
				for (int i = 0; i < count; i++) {
					String e = dataMap.getString(String.valueOf(i));
					ProductEntity en = gson.fromJson(e, ProductEntity.class);
					ret.getGroupList().add(en);
				}
			}
		}
		return ret;
	}
	/**
	 * Same request and rules as getHotTop: the slides load only when ret is null, with the
	 * caller's space id in the query.
	 */
	public static BuyEntity getGroupTop(int spaceId,BuyEntity ret) throws Exception {
		Gson gson = new Gson();
		String gUrl=mSlideUrl+"?spaceId="+spaceId;
		if (ret== null) {
			ret=new BuyEntity();
			// Slide
			String jStr = ApiUtil.doPost(gUrl);
			if (jStr != null) {
				JSONTokener jsonParser = new JSONTokener(jStr);
				JSONObject jo = (JSONObject) jsonParser.nextValue();
				if (jo.getInt("Code") == 1) {
					JSONObject dataMap = jo.getJSONObject("Data");
					int count = dataMap.length();
					ret.setSlideList(new ArrayList<SlideEntity>(count));
					for (int i = 0; i < count; i++) {
						String e = dataMap.getString(String.valueOf(i));
						SlideEntity en = gson.fromJson(e, SlideEntity.class);
						ret.getSlideList().add(en);
					}
				}
			}
		}
		return ret;
	}
	/**
	 * Each call returns only the requested page in a fresh BuyEntity; with sortType 1 and page 2
	 * the URL is mGroupUrl + "SortType=1&pageNo=2&pageSize=12", since mGroupUrl already ends in
	 * "?".
	 */
	public static BuyEntity getGroupProductList(int page, int sortType) throws Exception {
		BuyEntity ret= new BuyEntity();
		Gson gson = new Gson();
		String gUrls = mGroupUrl +"SortType=" + sortType + "&pageNo=" + page
				+ "&pageSize=" + PageSize;
		String jStr2 = ApiUtil.doPost(gUrls);
		if (jStr2 != null) {
			JSONTokener jsonParser = new JSONTokener(jStr2);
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
		return ret;
	}
	/**
	 * Returns one page of activities using the caller's page size; the result is an empty list,
	 * not null, when the reply is null or its Code is not 1.
	 */
	public static List<ActivityEntity> getFeature(int page,int pageSize) throws Exception {
		Gson gson = new Gson();
		List<ActivityEntity> ret = null;
		// Activity
		if (ret == null) {
			ret = new ArrayList<ActivityEntity>();
			String url = mActivityUrl + "PageNo=" + page + "&PageSize=" + pageSize;

			String jStr = ApiUtil.doPost(url);
			if (jStr != null) {
				JSONTokener jsonParser = new JSONTokener(jStr);
				JSONObject jo = (JSONObject) jsonParser.nextValue();
				if (jo.getInt("Code") == 1) {
					JSONObject dataMap = jo.getJSONObject("Data");
					int count = dataMap.length();
					ret = new ArrayList<ActivityEntity>(count);
					for (int i = 0; i < count; i++) {
						String e = dataMap.getString(String.valueOf(i));
						ActivityEntity en = gson.fromJson(e, ActivityEntity.class);
						ret.add(en);
					}
				}
			}
		} 
		return ret;
	}
	/**
	 * Appends one page of clock-buy products to mClockList, creating the list when it is null, and
	 * returns that same list; it throws no NoMoreException, so an empty page simply adds nothing.
	 */
	public static List<ProductEntity> getClockItems(int page,List<ProductEntity> mClockList ) throws Exception {
		Gson gson = new Gson();
		String gUrl = mClockUrl + "ClockBuyingType=1&PageNo=" + page + "&PageSize=" + PageSize;
		String jStr = ApiUtil.doPost(gUrl);
		// The reply is parsed before any check; a top-level value that is not a JSON object makes
		// the cast throw ClassCastException.
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		// Clock
		if (mClockList == null) {
			mClockList = new ArrayList<ProductEntity>();
		}
			if (jo.getInt("Code") == 1) {
				JSONObject dataMap = jo.getJSONObject("Data");
				int count = dataMap.length();
				for (int i = 0; i < count; i++) {
					String e = dataMap.getString(String.valueOf(i));
					ProductEntity en = gson.fromJson(e, ProductEntity.class);
					mClockList.add(en);
					// After Gson builds the product, its SKU groups are added by walking the raw
					// SkuGroupList object of the same Data entry, one SkuInfoEntity per key, in
					// the order keys() yields them.
					JSONObject skuObjs = dataMap.getJSONObject(String.valueOf(i)).getJSONObject("SkuGroupList");
					Iterator<?> carO = skuObjs.keys();
					while (carO.hasNext()) {
						String carIndex = (String) carO.next();
						e = skuObjs.getString(carIndex);
						SkuInfoEntity skuInfoEntity = gson.fromJson(e, SkuInfoEntity.class);
						en.SkuInfoList.add(skuInfoEntity);
					}
					// skus
					skuObjs = dataMap.getJSONObject(String.valueOf(i)).getJSONObject("SkuList");
					carO = skuObjs.keys();
					while (carO.hasNext()) {
						String carIndex = (String) carO.next();
						e = skuObjs.getString(carIndex);
						SkuEntity skuEntity = gson.fromJson(e, SkuEntity.class);
						JSONObject skuItemList = skuObjs.getJSONObject(carIndex).getJSONObject("SKUItem");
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
		return mClockList;
	}

	/**
	 * A null list means first page and gets a new list sized from Data's length; a non-null list
	 * gets the requested page appended and is returned.
	 */
	public static List<ProductEntity> getActivityItems(int featureId,int page,List<ProductEntity> list) throws Exception {
		Gson gson = new Gson();
		String gUrl = mActivityDetailUrl + "featureId=" + featureId + "&pageNo=" + page + "&pageSize=" + PageSize;
		String jStr = ApiUtil.doPost(gUrl);
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		// Activity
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
		} else{
			if (jo.getInt("Code") == 1) {
				JSONObject dataMap = jo.getJSONObject("Data");
				// Append mode bounds the loop by TotalCount rather than by Data's length, so Data
				// must hold keys "0" to TotalCount-1 or getString throws JSONException; a
				// TotalCount of 0 or less ends paging with NoMoreException.
				int count = jo.getInt("TotalCount");
				if (count <= 0) {
					throw new NoMoreException();
				}
				for (int i = 0; i < count; i++) {
					String e = dataMap.getString(String.valueOf(i));
					ProductEntity en = gson.fromJson(e, ProductEntity.class);
					list.add(en);
				}
			}
		}
		return list;
	}

	/**
	 * Returns the product's details, or null when Code is not 1; Descript and Code go into the
	 * shared static fields before success is checked, so getCode and getDescript reflect this call
	 * even when it returns null.
	 */
	public static DetailEntity getDetail(int ProductId) throws Exception {

		DetailEntity ret = null;
		Gson gson = new Gson();
			String jStr = ApiUtil.doPost(mDetailUrl + ProductId);
			JSONTokener jsonParser = new JSONTokener(jStr);
			JSONObject jo = (JSONObject) jsonParser.nextValue();
			// The reply must carry Descript, since getString throws JSONException when the key is
			// absent.
			descript = jo.getString("Descript");
			code = jo.getInt("Code");
			if (jo.getInt("Code") == 1) {
				// Data is read twice: as a string for Gson to build the DetailEntity, then as a
				// JSONObject to walk SkuGroupList and SkuList, which are added the same way as in
				// getClockItems.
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
				// skus
				skuObjs = dataMap.getJSONObject("SkuList");
				 carO = skuObjs.keys();
				while (carO.hasNext()) {
					String carIndex = (String) carO.next();
					e = skuObjs.getString(carIndex);
					SkuEntity en = gson.fromJson(e, SkuEntity.class);
					JSONObject skuItemList = skuObjs.getJSONObject(carIndex).getJSONObject("SKUItem");
					Iterator<?> item = skuItemList.keys();
					while(item.hasNext()){
						String carIndex1 = ( String)item.next();
						e = skuItemList.getString(carIndex1);
						SkuItemEntity enn = gson.fromJson(e, SkuItemEntity.class);
						en.SkuItems.add(enn);
					}
					ret.SkusList.add(en);
				}
			}
		
		return ret;
	}
	/**
	 * A null list collects the first page into a new list; a later call appends and throws
	 * NoMoreException once a page's Data is empty, leaving the list as it was.
	 */
	public static List<CommentEntity> getCommentItems(int productId,int page,List<CommentEntity> mCommentList ) throws Exception {
		Gson gson = new Gson();
		String gUrl = mComment + "productId=" + productId + "&pageNo=" + page + "&pageSize=" + PageSize;
		String jStr = ApiUtil.doPost(gUrl);
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		// Comment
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
		} else{
			if (jo.getInt("Code") == 1) {
				JSONObject dataMap = jo.getJSONObject("Data");
				int count = dataMap.length();
				if (count <= 0) {
					throw new NoMoreException();
				}
				for (int i = 0; i < count; i++) {
					String e = dataMap.getString(String.valueOf(i));
					CommentEntity en = gson.fromJson(e, CommentEntity.class);
					mCommentList.add(en);
				}
			}
		}
		
		return mCommentList;
	}

	/**
	 * The first page takes its loop bound from TotalCount and later pages from Data's length; a
	 * negative TotalCount makes the ArrayList constructor throw IllegalArgumentException, and one
	 * larger than Data's entries makes getString throw JSONException.
	 */
	public static List<ProductEntity> getHotItems(int page, List<ProductEntity> mHotList,int category) throws Exception {
		Gson gson = new Gson();
		String gUrl = mCategory + page + "&PageSize=" + PageSize+"&CategoryId="+category;
		String jStr = ApiUtil.doPost(gUrl);
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		// Category
		if (mHotList == null) {
			mHotList = new ArrayList<ProductEntity>();
			if (jo.getInt("Code") == 1) {
				JSONObject dataMap = jo.getJSONObject("Data");
				int count = jo.getInt("TotalCount");
				mHotList = new ArrayList<ProductEntity>(count);
				for (int i = 0; i < count; i++) {
					String e = dataMap.getString(String.valueOf(i));
					ProductEntity en = gson.fromJson(e, ProductEntity.class);
					mHotList.add(en);
				}
			}
		} else if (jo.getInt("Code") == 1) {
			JSONObject dataMap = jo.getJSONObject("Data");
			int count = dataMap.length();
			// An empty later page ends paging with NoMoreException.
			if (count<=0) {
				throw new NoMoreException();
			}
			for (int i = 0; i < count; i++) {
				String e = dataMap.getString(String.valueOf(i));
				ProductEntity en = gson.fromJson(e, ProductEntity.class);
				mHotList.add(en);
			}
		}
		return mHotList;
	}
	/**
	 * The keyword is URL-encoded as UTF-8, so "red shoe" goes out as Keyword=red+shoe; both first
	 * and later pages take the loop bound from TotalCount, and later pages throw NoMoreException
	 * when it is 0 or less.
	 */
	public static List<ProductEntity> getSearch(int page,List<ProductEntity> mHotList, String key) throws Exception {
		Gson gson = new Gson();
		String s = URLEncoder.encode(key,"UTF-8");
		String gUrl = mSearch + page + "&PageSize=" + PageSize+"&Keyword="+s;
		String jStr = ApiUtil.doPost(gUrl);
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		// Search
		if (mHotList == null) {
			mHotList = new ArrayList<ProductEntity>();
			if (jo.getInt("Code") == 1) {
				JSONObject dataMap = jo.getJSONObject("Data");
				int count = jo.getInt("TotalCount");
				mHotList = new ArrayList<ProductEntity>(count);
				for (int i = 0; i < count; i++) {
					String e = dataMap.getString(String.valueOf(i));
					ProductEntity en = gson.fromJson(e, ProductEntity.class);
					mHotList.add(en);
				}
			}
		} else if (jo.getInt("Code") == 1) {
			JSONObject dataMap = jo.getJSONObject("Data");
			int count = jo.getInt("TotalCount");
			if (count<=0) {
				throw new NoMoreException();
			}
			for (int i = 0; i < count; i++) {
				String e = dataMap.getString(String.valueOf(i));
				ProductEntity en = gson.fromJson(e, ProductEntity.class);
				mHotList.add(en);
			}
		}
		return mHotList;
	}
	
	/**
	 * Posts the URL-encoded account with the password in the body and returns the user's uin, or
	 * "0" when Code is not 1.
	 */
	public static  String login(String name, String pwd) throws Exception {
		String uin = "0";
		Gson gson = new Gson();
		String s = URLEncoder.encode(name,"UTF-8");
		String gUrl = mLoginUrl + "Account=" + s;
		String jStr = ApiUtil.doPost(gUrl, NetBiz.passwordBody(pwd));

		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		if (jo.getInt("Code") == 1) {
			String e = jo.getString("Data");
			UserEntity en = gson.fromJson(e, UserEntity.class);
			// The user is stored in LoginManager before setCarUin runs, because setCarUin reads
			// the login state and uin from there; an exception from setCarUin leaves login with
			// the user already stored.
			LoginManager.getInstance().setUser(en);
			uin = en.getUin();
			setCarUin();
		}
		return uin;
	}
	/**
	 * Returns a two-element array holding Data and Descript on Code 1, otherwise {"0", ""}; name
	 * and nick are URL-encoded, while SmsCode and Checksum are appended as given.
	 */
	public static String[] regist(String name, String nick, String pwd,
			String SmsCode, String Checksum) throws Exception {
		String[] uin = {"0",""};
		String s = URLEncoder.encode(name,"UTF-8");
		String s1 = URLEncoder.encode(nick,"UTF-8");
		String gUrl = mRegUrl + "MobileNo=" + s
				+ "&SmsCode=" + SmsCode + "&Nick=" + s1 + "&Checksum=" + Checksum;
		String jStr = ApiUtil.doPost(gUrl, NetBiz.passwordBody(pwd));
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		if (jo.getInt("Code") == 1) {
			uin[0] = jo.getString("Data");
			uin[1]= jo.getString("Descript");
		}
		return uin;
	}
	
	/**
	 * Uses the same endpoint as regist with SmsCode, Checksum and third fixed to "1"; unlike
	 * regist it skips parsing and returns "0" when the reply is null or empty.
	 */
	public static  String registThird(String name, String nick, String pwd,
			String third) throws Exception {
		String uin = "0";
		String s = URLEncoder.encode(name,"UTF-8");
		String s1 = URLEncoder.encode(nick,"UTF-8");
		String gUrl = mRegUrl + "MobileNo=" + s
				+ "&SmsCode=" + "1" + "&Nick=" + s1 + "&Checksum="
				+ "1" + "&third=" + "1";
		String jStr = ApiUtil.doPost(gUrl, NetBiz.passwordBody(pwd));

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
	 * Returns the addresses with the default one first, or null when Code is not 1.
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
			// Walking from the last index to the first reverses the non-default addresses: with
			// Data 0:A, 1:B (default), 2:C the loop adds C then A and holds B aside, and inserting
			// B at 0 gives [B, C, A]. If several entries are marked default, only the last one
			// met, the lowest index, is kept and the others are left out.
			for (int i = count-1; i >=0; i--) {

				String e = dataMap.getString(String.valueOf(i));
				AddrEntity en = gson.fromJson(e, AddrEntity.class);
				if (en.getIsDefault() == 1) {
					def = en;
				} else {
					ret.add(en);
				}
			}
			// the default address goes first
			if (def != null) {
				ret.add(0, def);
			}
		}
		return ret;
	}

	/**
	 * Each address field is URL-encoded as UTF-8 and Country is sent empty; returns true only on
	 * Code 1.
	 */
	public static boolean addShippingAddr(AddrEntity en) throws Exception {
		boolean ret = false;
		String ReceiveName = URLEncoder.encode(en.getReceiveName(),"UTF-8");
		String Mobile = URLEncoder.encode(en.getMobile(),"UTF-8");
		String Province = URLEncoder.encode(en.getProvice(),"UTF-8");
		String City = URLEncoder.encode(en.getCity(),"UTF-8");
		String Area = URLEncoder.encode(en.getArea(),"UTF-8");
		String Street = URLEncoder.encode(en.getStreet(),"UTF-8");
		String gUrl = mAddAddr + "ReceiveName=" + ReceiveName + "&Mobile="
				+ Mobile + "&Country=&Province=" + Province + "&City="
				+ City + "&Area=" + Area + "&Street=" + Street;
		String jStr = ApiUtil.doPost(gUrl);
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		if (jo.getInt("Code") == 1) {
			ret = true;
		}
		return ret;
	}
	/**
	 * Deletes the address with the given id; returns true only on Code 1.
	 */
	public static boolean delShippingAddr(int addrid )
			throws Exception {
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
	 * Groups the cart by shop: each key of Data is a shop name whose object holds that shop's
	 * items, parsed into one list per shop. Returns null when Code is not 1.
	 */
	public static Map<String, List<CarEntity>> getShoppingCarList(int i) throws Exception {
		Map<String, List<CarEntity>> ret = null;
		Gson gson = new Gson();
		// The uin falls back to "0" when nobody is logged in, while TempCookie always carries
		// LoginManager's UUID.
		String uin = "0";
		if (LoginManager.getInstance().isLogin()) {
			uin = LoginManager.getInstance().getUin();
		}
		String cookie = LoginManager.getInstance().getUUID();
		
		String gUrl=mGetCar+"Uin="+uin+"&TempCookie="+cookie;
		String jStr = ApiUtil.doPost(gUrl);
	
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		if (jo.getInt("Code") == 1) {
			JSONObject dataMap = jo.getJSONObject("Data");
			ret = new HashMap<String, List<CarEntity>>();
			Iterator<?> iterator = dataMap.keys();
			while (iterator.hasNext()) {
				String shop = (String) iterator.next();
				List<CarEntity> cars=null;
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
					ret.put(shop,cars);
				}
			}
			
		}
		return ret;
	}
	/**
	 * Flattens the cart into one list, tagging every item with its shop name and flagging the
	 * first and last of each shop: items x, y, z of one shop give x top and z bottom, and a lone
	 * item is both. Returns null when Code is not 1 or TotalCount is 0.
	 */
	public static List<CarEntity> getShoppingCarList() throws Exception {
		List<CarEntity> ret = null;
		Gson gson = new Gson();
		String uin = "0";
		if (LoginManager.getInstance().isLogin()) {
			uin = LoginManager.getInstance().getUin();
		}
		String cookie = LoginManager.getInstance().getUUID();
		
		String gUrl=mGetCar+"Uin="+uin+"&TempCookie="+cookie;
		String jStr = ApiUtil.doPost(gUrl);
	
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		if ((jo.getInt("Code") == 1)&&(jo.getInt("TotalCount")!=0)) {
			JSONObject dataMap = jo.getJSONObject("Data");
			ret =new ArrayList<CarEntity>();
			Iterator<?> iterator = dataMap.keys();
			while (iterator.hasNext()) {
				String shop = (String) iterator.next();
				if (dataMap.has(shop)) {
					JSONObject carObjs = dataMap.getJSONObject(shop);
					boolean istop = true;
					Iterator<?> carO = carObjs.keys();
					// mark the first and last item of each shop
					while (carO.hasNext()) {
						String carIndex = (String) carO.next();
						String e = carObjs.getString(carIndex);
						CarEntity en = gson.fromJson(e, CarEntity.class);
						en.setShopName(shop);
						if (istop) {
							istop = false;
							en.setIsTop(true);
						}
						// hasNext after taking the item tells whether it was the last one of this
						// shop.
						if(!carO.hasNext()){
							en.setIsBottom(true);
						}
						ret.add(en);
					}
				}
			}
			
		}
		return ret;
	}
	
	/**
	 * Adds en's SKU and count with ShoppingType fixed to 2, e.g. a logged-out user adding SKU 55
	 * twice sends Uin=0&TempCookie=<uuid>&ShoppingType=2&ProductSkuId=55&ProductCount=2. Descript
	 * goes into the shared descript field whatever the outcome, and on success the new
	 * ShoppingCarId is stored through setNowbuyid.
	 */
	public static boolean addToCar(CarEntity en) throws Exception {
		boolean ret = false;
		String uin = "0";
		if (LoginManager.getInstance().isLogin()) {
			uin = LoginManager.getInstance().getUin();
		}
		String cookie = LoginManager.getInstance().getUUID();
		String gUrl=mAddCar+"Uin="+uin+"&TempCookie="+cookie+"&ShoppingType="+2+"&ProductSkuId="+en.getProductSKUId()+"&ProductCount="+en.getCount();
		String jStr = ApiUtil.doPost(gUrl);
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		descript = jo.getString("Descript");
		if (jo.getInt("Code") == 1) {
			int ShoppingCarId = jo.getJSONObject("Data").getInt("ShoppingCarId");
			LoginManager.getInstance().setNowbuyid(ShoppingCarId);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Sends the current uin and UUID to the setCarUin endpoint; when nobody is logged in both
	 * values are "0", whereas the other cart calls always send the UUID.
	 */
	public static boolean setCarUin()
			throws Exception {
		boolean ret = false;
		String uin = "0";
		String cookie = "0";
		if (LoginManager.getInstance().isLogin()) {
			uin = LoginManager.getInstance().getUin();
			cookie = LoginManager.getInstance().getUUID();
		}
		String gUrl = mSetCar + "Uin=" + uin+"&TempCookie=" + cookie;
		String jStr = ApiUtil.doPost(gUrl);
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		if (jo.getInt("Code") == 1) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * cars goes into ShoppingCarId verbatim without URL encoding, so any characters needing
	 * escaping must be escaped by the caller.
	 */
	public static boolean setSelectCar(String cars )
			throws Exception {
		boolean ret = false;
		String uin = "0";
		String cookie = "0";
		if (LoginManager.getInstance().isLogin()) {
			uin = LoginManager.getInstance().getUin();
			cookie = LoginManager.getInstance().getUUID();
		}
		String gUrl = mSetSelectCar + "ShoppingCarId=" + cars+"&Uin="+uin+"&TempCookie="+cookie;
		String jStr = ApiUtil.doPost(gUrl);
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		if (jo.getInt("Code") == 1) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * With addr null the address id is 0 and the name, address and mobile fall back to fixed text;
	 * email, Tel, Payment, Delivery and DeliveryCode are fixed values, and Mobile is not
	 * URL-encoded. Returns OrderSN on Code 1, otherwise the reply's Descript, so both outcomes are
	 * strings and the caller must tell them apart by content.
	 */
	public static String payCar(AddrEntity addr,String userNote)
			throws Exception {
		String gUrl = null;
		int AddrId=0;
		String ReceiveName="name";
		String Addr="Addr";
		String Mobile="Mobile";
		if(addr!=null){
			AddrId = addr.getAddrId();
			ReceiveName = addr.getReceiveName();
			Addr = addr.getFullAddr();
			Mobile = addr.getMobile();
		}
		gUrl = mPayCar+ "Addres=" + AddrId + "&ReceiveName="
				+ URLEncoder.encode(ReceiveName,"UTF-8") + "&UserAddress=" + URLEncoder.encode(Addr,"UTF-8")
				+ "&Usernote=" + URLEncoder.encode(userNote,"UTF-8") + "&Email=" + "buyer@mail.example" + "&Mobile=" + Mobile + "&Tel=" + 120
				+ "&Payment=" + 0 + "&Delivery=" + 1 + "&DeliveryCode=" + "002"
				+ "&OrderType=0&IsCombine=false";
		String jStr = ApiUtil.doPost(gUrl);
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		String ret = "";
		if (jo.getInt("Code") == 1) {
			ret = jo.getJSONObject("Data").getString("OrderSN");
		}else{
			ret = jo.getString("Descript");
		}
		return ret;
	}
	
	/**
	 * Removes one cart entry by id for the current uin (or "0") and UUID; true only on Code 1.
	 */
	public static boolean delCar(int ShoppingCarId) throws Exception {
		
		boolean ret = false;
		String uin = "0";
		if (LoginManager.getInstance().isLogin()) {
			uin = LoginManager.getInstance().getUin();
		}
		String cookie = LoginManager.getInstance().getUUID();
		String gUrl=mDelCar+"ShoppingCarId="+ShoppingCarId+"&Uin="+uin+"&TempCookie="+cookie;
		String jStr = ApiUtil.doPost(gUrl);
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		if (jo.getInt("Code") == 1) {
			ret = true;
		}
		return ret;
	}
	/**
	 * Data maps each order number, stored on the entity through setOrderSn, to an object that
	 * mixes order fields with one object per shop, whose items become CarEntity entries flagged
	 * first and last per shop as in getShoppingCarList. Returns an empty list on failure or when
	 * TotalCount is 0.
	 */
	public static List<HwgOrderEntity> getOrderList(int page, int OrderType) throws Exception {
		List<HwgOrderEntity> ret = new ArrayList<HwgOrderEntity>();
		Gson gson = new Gson();
		String gUrl=mGetOrder+"OrderType="+OrderType+"&PageNo="+page+"&PageSize=100";
		String jStr = ApiUtil.doPost(gUrl);
	
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		if ((jo.getInt("Code") == 1)&&(jo.getInt("TotalCount")!=0)) {
			JSONObject dataMap = jo.getJSONObject("Data");

			Iterator<?> iterator = dataMap.keys();
			while (iterator.hasNext()) {
				String ordersn = (String) iterator.next();
				String orderStr = dataMap.getString(ordersn);
				HwgOrderEntity en = gson.fromJson(orderStr, HwgOrderEntity.class);
				en.setOrderSn(ordersn);
				JSONObject orderObj = dataMap.getJSONObject(ordersn);
				Iterator<?> it1 = orderObj.keys();
				while(it1.hasNext()){
					String shop = (String) it1.next();
					// order fields are skipped, the remaining keys are shops
					if(shop.equals("CreateTime")||shop.equals("OrderCode")||shop.equals("OrderId")||shop.equals("OrderStatus")
							||shop.equals("OrderType")||shop.equals("PayStatus")||shop.equals("SortId")){
						continue;
					}
					// Every key outside the skip list is read with getJSONObject, so a new
					// non-object order field in the reply must be added to that list or
					// getJSONObject throws JSONException.
					JSONObject carObjs = orderObj.getJSONObject(shop);
					boolean istop = true;
					Iterator<?> carO = carObjs.keys();
					while (carO.hasNext()) {
						String carIndex = (String) carO.next();
						String e = carObjs.getString(carIndex);
						CarEntity carEn = gson.fromJson(e, CarEntity.class);
						carEn.setShopName(shop);
						if (istop) {
							istop = false;
							carEn.setIsTop(true);
						}
						if(!carO.hasNext()){
							carEn.setIsBottom(true);
						}
						en.getCars().add( carEn);
					}
				}
				ret.add(en);
			}
			
		}
		return ret;
	}
	/**
	 * Data holds the order under "order" and every other key is a shop whose items are added to
	 * the order's cars with top and bottom flags; on failure a new empty HwgOrderEntity is
	 * returned, not null.
	 */
	public static HwgOrderEntity getOrderDetail(int orderid) throws Exception {
		HwgOrderEntity ret = new HwgOrderEntity();
		Gson gson = new Gson();
		String gUrl=mGetOrderDetail+"OrderId="+orderid;
		String jStr = ApiUtil.doPost(gUrl);
	
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		if ((jo.getInt("Code") == 1)&&(jo.getInt("TotalCount")!=0)) {
			JSONObject dataMap = jo.getJSONObject("Data");
			String orderStr = dataMap.getString("order");
			HwgOrderEntity en = gson.fromJson(orderStr, HwgOrderEntity.class);
			Iterator<?> it1 = dataMap.keys();
			while(it1.hasNext()){
				String  tmp=(String)it1.next();
				if (tmp.equals("order")) {
					continue;
				}
				JSONObject carObjs = dataMap.getJSONObject(tmp);
				boolean istop = true;
				Iterator<?> carO = carObjs.keys();
				while (carO.hasNext()) {
					String carIndex = (String) carO.next();
					String e = carObjs.getString(carIndex);
					CarEntity carEn = gson.fromJson(e, CarEntity.class);
					carEn.setShopName(tmp);
					if (istop) {
						istop = false;
						carEn.setIsTop(true);
					}
					if(!carO.hasNext()){
						carEn.setIsBottom(true);
					}
					en.getCars().add( carEn);
				}
			}
			ret =en;
		}
		return ret;
	}
	/**
	 * mobileNo is appended without URL encoding. The reply's Descript is returned unless Code is 1
	 * and Descript contains "stat=100"; then it is replaced by the localized send_sms_ok text and
	 * the checksum from Data is stored in LoginManager.
	 */
	public static  String sendMsg(String mobileNo,int msgType) throws Exception {
		String ret = "";
		String gUrl = mSendMsg + "MobileNo=" + mobileNo+"&msgType="+msgType;
		String jStr = ApiUtil.doPost(gUrl);
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		ret = jo.getString("Descript");
		if (jo.getInt("Code") == 1) {
			if (ret.contains("stat=100")) {
				ret = StringUtils.getString(R.string.send_sms_ok);
				String checksum = jo.getJSONObject("Data").getString("checksum");
				LoginManager.getInstance().setChecksum(checksum);
			}
		}
		return ret;
	}
	
	/**
	 * Sends the mobile number, SMS code and checksum in the query with the new password in the
	 * body; like regist it returns {Data, Descript} on Code 1, otherwise {"0", ""}.
	 */
	public static  String[] findPwd(String name, String pwd,String SmsCode ,String Checksum) throws Exception {
		String[] uin ={"0",""};
		String s1 = URLEncoder.encode(name,"UTF-8");
		String gUrl = mFindPwd + "MobileNo=" + s1 + "&SmsCode="+SmsCode+"&Checksum="+Checksum;
		String jStr = ApiUtil.doPost(gUrl, NetBiz.passwordBody(pwd));
		JSONTokener jsonParser = new JSONTokener(jStr);
		JSONObject jo = (JSONObject) jsonParser.nextValue();
		if (jo.getInt("Code") == 1) {
			uin[0] = jo.getString("Data");
			uin[1]= jo.getString("Descript");
		}
		return uin;
	}
}
