// Stand-in for the app's mall server: slides, products, catalogue, search, categories, brands and features.
package mall;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Catalog
{
	private Catalog()
	{
	}

	static void register()
	{
		MallServer.route("/api/products/getSlideList", Catalog::slides);
		MallServer.route("/api/ad/getAdContents", Catalog::slides);
		MallServer.route("/api/products/getClockBuying", req -> products(req,
				p -> p.ClockType > 0 && (req.i("ClockBuyingType", 0) <= 0 || p.ClockType == req.i("ClockBuyingType", 0))));
		MallServer.route("/api/products/getFeatureList", Catalog::features);
		MallServer.route("/api/products/getFeatureProuctList", Catalog::featureProducts);
		MallServer.route("/api/products/getFeatureDetail", Catalog::featureDetail);
		MallServer.route("/api/products/getGroupBuyProuctList", req -> products(req, p -> p.GroupBuy));
		MallServer.route("/api/products/getProductDetails", Catalog::details);
		MallServer.route("/api/products/getProductComment", Catalog::comments);
		MallServer.route("/api/products/getCategoryProuctList", Catalog::categoryProducts);
		MallServer.route("/api/products/search", Catalog::search);
		MallServer.route("/api/products/getGroupBuyLiveProductList", Catalog::groupBuyLive);
		MallServer.route("/api/category/GetRootAndSubCategoryList", Catalog::rootAndSub);
		MallServer.route("/api/brand/GetCategoryBrandList", Catalog::categoryBrands);
		MallServer.route("/api/brand/GetBrandList", Catalog::brandList);
	}

	// ---------------------------------------------------------------- slides

	/** Slides of an ad space by their sort order; no spaceId gives the slides of every space. */
	static Object slides(Req req)
	{
		int space = req.i("spaceId", 0);
		List<Slide> list = new ArrayList<>();
		for (Slide s : req.store().slides)
		{
			if (space <= 0 || s.SpaceId == space)
			{
				list.add(s);
			}
		}
		list.sort(Comparator.comparingInt((Slide s) -> s.SlideSort).thenComparingInt(s -> s.SlideId));
		List<Map<String, Object>> items = new ArrayList<>();
		for (Slide s : list)
		{
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("SlideId", s.SlideId);
			m.put("SlideName", s.SlideName);
			m.put("SlidePicture", s.SlidePicture);
			m.put("SlideUrl", s.SlideUrl);
			m.put("SlideSort", s.SlideSort);
			m.put("Keyword", s.Keyword);
			m.put("ResId", s.ResId);
			m.put("ContentType", s.ContentType);
			items.add(m);
		}
		return Reply.ok(Reply.idx(items), "", items.size());
	}

	// ---------------------------------------------------------------- product lists

	/** A page of the products that pass the filter, sorted by SortType, as an indexed object. */
	static Object products(Req req, Predicate<Product> filter)
	{
		Store st = req.store();
		List<Product> list = new ArrayList<>();
		for (Product p : st.products)
		{
			if (filter.test(p))
			{
				list.add(p);
			}
		}
		sort(st, list, req.i("SortType", 0));
		List<Map<String, Object>> items = new ArrayList<>();
		for (Product p : Reply.page(list, req.i("PageNo", 1), req.i("PageSize", 12)))
		{
			items.add(listItem(st, p));
		}
		return Reply.ok(Reply.idx(items), "", list.size());
	}

	/** SortType 0 = popularity (favourites, comments, then sales), 1 = sales volume, 2/3 = price up/down. */
	static void sort(Store st, List<Product> list, int sortType)
	{
		Comparator<Product> c;
		if (sortType == 1)
		{
			c = Comparator.comparingInt((Product p) -> p.SalesVolume).reversed();
		}
		else if (sortType == 2)
		{
			c = Comparator.comparingDouble((Product p) -> p.PrefPrice);
		}
		else if (sortType == 3)
		{
			c = Comparator.comparingDouble((Product p) -> p.PrefPrice).reversed();
		}
		else
		{
			c = Comparator.comparingInt((Product p) -> popularity(st, p)).reversed()
					.thenComparing(Comparator.comparingInt((Product p) -> p.SalesVolume).reversed());
		}
		list.sort(c.thenComparingInt(p -> p.ProductId));
	}

	static int popularity(Store st, Product p)
	{
		int n = st.commentsOf(p.ProductId).size();
		for (Keep k : st.keeps)
		{
			if (k.Kind.equals("product") && k.Id == p.ProductId)
			{
				n += 2;
			}
		}
		return n;
	}

	/** A product of a list (ProductEntity) with its SKU blocks. */
	static Map<String, Object> listItem(Store st, Product p)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ProductId", p.ProductId);
		m.put("ProductName", p.ProductName);
		m.put("PicUrl", p.firstPic());
		m.put("OrigPrice", p.OrigPrice);
		m.put("PrefPrice", p.PrefPrice);
		m.put("ProductType", p.ProductType);
		m.put("SalesVolume", p.SalesVolume);
		m.put("Stocks", p.stocks());
		m.put("HasPostage", p.Postage <= 0);
		putSkus(m, p);
		return m;
	}

	/** The SkuGroupList and SkuList objects. */
	static void putSkus(Map<String, Object> m, Product p)
	{
		List<Map<String, Object>> groups = new ArrayList<>();
		for (Product.SkuGroup g : p.SkuGroups)
		{
			Map<String, Object> x = new LinkedHashMap<>();
			x.put("ProductSKUId", g.ProductSKUId);
			x.put("SkuInfoList", g.SkuInfoList);
			x.put("Price", g.Price);
			x.put("DiscountPice", g.DiscountPice);
			x.put("Stocks", g.Stocks);
			groups.add(x);
		}
		List<Map<String, Object>> skus = new ArrayList<>();
		for (Product.Sku s : p.Skus)
		{
			Map<String, Object> x = new LinkedHashMap<>();
			x.put("SKUId", s.SKUId);
			x.put("SKUName", s.SKUName);
			List<Map<String, Object>> items = new ArrayList<>();
			for (Product.SkuItem it : s.SKUItem)
			{
				Map<String, Object> y = new LinkedHashMap<>();
				y.put("SKUItemId", it.SKUItemId);
				y.put("SKUItemName", it.SKUItemName);
				items.add(y);
			}
			x.put("SKUItem", Reply.idx(items));
			skus.add(x);
		}
		m.put("SkuGroupList", Reply.idx(groups));
		m.put("SkuList", Reply.idx(skus));
	}

	// ---------------------------------------------------------------- features

	/** Features still running; without PageNo/PageSize all of them. */
	static Object features(Req req)
	{
		Store st = req.store();
		long now = System.currentTimeMillis();
		List<Feature> list = new ArrayList<>();
		for (Feature f : st.features)
		{
			long end = Store.parseTime(f.EndTime);
			if (end == 0 || end > now)
			{
				list.add(f);
			}
		}
		List<Feature> shown = req.p("PageNo").isEmpty() ? list : Reply.page(list, req.i("PageNo", 1), req.i("PageSize", 12));
		List<Map<String, Object>> items = new ArrayList<>();
		for (Feature f : shown)
		{
			int sales = 0;
			for (Product p : st.products)
			{
				if (p.FeatureIds.contains(f.FeatureId))
				{
					sales += p.SalesVolume;
				}
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("FeatureId", f.FeatureId);
			m.put("FeatureName", f.FeatureName);
			m.put("PicUrl", f.PicUrl);
			m.put("DiscountTip", f.DiscountTip);
			m.put("LeftTime", leftTime(Store.parseTime(f.EndTime) - now));
			m.put("SalesTotal", sales);
			items.add(m);
		}
		return Reply.ok(Reply.idx(items), "", list.size());
	}

	/** "剩N天" / "剩N小时" / "即将结束"; "" when there is no end. */
	static String leftTime(long ms)
	{
		if (ms <= 0)
		{
			return ms == 0 ? "" : "已结束";
		}
		long hours = ms / 3600000L;
		if (hours >= 24)
		{
			return "剩" + hours / 24 + "天";
		}
		return hours > 0 ? "剩" + hours + "小时" : "即将结束";
	}

	static Object featureProducts(Req req)
	{
		int id = req.i("featureId", 0);
		if (req.store().feature(id) == null)
		{
			return Reply.fail(0, "活动不存在");
		}
		return products(req, p -> p.FeatureIds.contains(id));
	}

	static Object featureDetail(Req req)
	{
		Feature f = req.store().feature(req.i("ActivityId", 0));
		if (f == null)
		{
			return Reply.fail(0, "活动不存在");
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ActivityName", f.FeatureName);
		m.put("ActivityTopImage", f.TopImage);
		m.put("ActivityDescription", f.Description);
		return Reply.ok(m, "", 1);
	}

	// ---------------------------------------------------------------- product detail and comments

	static Object details(Req req)
	{
		Store st = req.store();
		Product p = st.product(req.i("ProductId", 0));
		if (p == null)
		{
			return Reply.fail(0, "商品不存在");
		}
		List<Comment> comments = st.commentsOf(p.ProductId);
		comments.removeIf(Comments::consultation);
		int scored = 0;
		int good = 0;
		for (Comment c : comments)
		{
			if (c.Score > 0)
			{
				scored++;
				good += c.Score >= 4 ? 1 : 0;
			}
		}
		// A product with a prize draw (抽奖) ends with the draw.
		Orders.PrizeDraw draw = Orders.draw(st, p.ProductId);
		long end = draw != null ? draw.endTime : Store.parseTime(p.EndTime);
		Provider v = st.provider(p.ProviderId);
		Brand b = st.brand(p.BrandId);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ProductId", p.ProductId);
		m.put("ProductName", p.ProductName);
		m.put("ProductType", p.ProductType);
		m.put("Postage", p.Postage);
		m.put("CategoryId", p.CategoryId);
		m.put("PicUrl", p.PicUrl);
		m.put("CountryId", p.CountryId);
		m.put("CountryName", p.CountryName);
		m.put("CountryPicUrl", p.CountryPicUrl);
		m.put("OrigPrice", p.OrigPrice);
		m.put("PrefPrice", p.PrefPrice);
		m.put("Tag", p.Tag);
		m.put("IsDirectMail", p.IsDirectMail);
		m.put("VendorId", p.ProviderId);
		m.put("VendorName", v == null ? "" : v.ProviderName);
		m.put("VendorAddress", v == null ? "" : v.Address);
		m.put("HasFreeMaill", p.Postage <= 0);
		m.put("HasLightningShipping", p.IsDirectMail);
		m.put("HasQuality", true);
		m.put("HasReturnGuarantee", true);
		m.put("CommentCount", comments.size());
		m.put("CommentRate", scored == 0 ? 100 : good * 100 / scored);
		m.put("Descript", p.Descript);
		m.put("BrandId", p.BrandId);
		m.put("BrandName", b == null ? "" : b.BrandName);
		m.put("IsEnd", (end > 0 && end < System.currentTimeMillis()) || p.stocks() <= 0 ? 1 : 0);
		m.put("Stocks", p.stocks());
		m.put("EndTime", draw != null ? Store.time(end) : p.EndTime);
		m.put("SalesVolume", p.SalesVolume);
		m.put("SalesVolum", p.SalesVolume);
		putSkus(m, p);
		return Reply.ok(m, "", 1);
	}

	/** Comments of a product, newest first, one page as an indexed object. */
	static Object comments(Req req)
	{
		Store st = req.store();
		List<Comment> list = st.commentsOf(req.i("productId", 0));
		list.removeIf(Comments::consultation);
		java.util.Collections.reverse(list);
		List<Map<String, Object>> items = new ArrayList<>();
		for (Comment c : Reply.page(list, req.i("pageNo", 1), req.i("pageSize", 12)))
		{
			items.add(commentItem(c));
		}
		return Reply.ok(Reply.idx(items), "", list.size());
	}

	/** A comment as CommentEntity reads it. */
	static Map<String, Object> commentItem(Comment c)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("CommentId", c.CommentId);
		m.put("Content", c.Content);
		m.put("Comment", c.Content);
		m.put("PosterNick", c.PosterNick);
		m.put("UserNickName", c.IsAnonymous == 1 ? "匿名" : c.PosterNick);
		m.put("ReplierNick", c.ReplierNick);
		m.put("CommentTime", c.CreateTime);
		m.put("CreateTime", c.CreateTime);
		m.put("CommentType", c.CommentType);
		m.put("IsAnonymous", c.IsAnonymous);
		m.put("OrderCommentId", c.OrderId > 0 ? c.CommentId : 0);
		return m;
	}

	// ---------------------------------------------------------------- category, brand, search

	/** Products of a category (a root takes in its sub-categories; 0 = all), optionally of one brand. */
	static Object categoryProducts(Req req)
	{
		Store st = req.store();
		int cid = req.i("CategoryId", 0);
		int brand = req.i("BrandId", 0);
		return products(req, p -> inCategory(st, p, cid) && (brand <= 0 || p.BrandId == brand));
	}

	static boolean inCategory(Store st, Product p, int cid)
	{
		if (cid <= 0 || p.CategoryId == cid)
		{
			return true;
		}
		Category c = st.category(p.CategoryId);
		return c != null && c.ParentId == cid;
	}

	/** Products whose name, brand, category, country or tag contains the keyword. */
	static Object search(Req req)
	{
		Store st = req.store();
		String key = req.p("Keyword").trim().toLowerCase();
		return products(req, p -> {
			if (key.isEmpty())
			{
				return true;
			}
			Brand b = st.brand(p.BrandId);
			Category c = st.category(p.CategoryId);
			String text = (p.ProductName + " " + (b == null ? "" : b.BrandName) + " " + (c == null ? "" : c.CName) + " "
					+ p.CountryName + " " + p.Tag).toLowerCase();
			for (String word : key.split("\\s+"))
			{
				if (!text.contains(word))
				{
					return false;
				}
			}
			return true;
		});
	}

	static Object rootAndSub(Req req)
	{
		Store st = req.store();
		List<Category> roots = new ArrayList<>();
		for (Category c : st.categories)
		{
			if (c.ParentId == 0)
			{
				roots.add(c);
			}
		}
		roots.sort(Comparator.comparingInt((Category c) -> c.Sort).thenComparingInt(c -> c.CId));
		List<Map<String, Object>> items = new ArrayList<>();
		for (Category r : roots)
		{
			List<Category> subs = new ArrayList<>();
			for (Category c : st.categories)
			{
				if (c.ParentId == r.CId)
				{
					subs.add(c);
				}
			}
			subs.sort(Comparator.comparingInt((Category c) -> c.Sort).thenComparingInt(c -> c.CId));
			List<Map<String, Object>> subItems = new ArrayList<>();
			for (Category c : subs)
			{
				subItems.add(category(c));
			}
			Map<String, Object> m = category(r);
			m.put("SubCategoryList", subItems);
			items.add(m);
		}
		return Reply.ok(items, "", items.size());
	}

	static Map<String, Object> category(Category c)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("CId", c.CId);
		m.put("CName", c.CName);
		m.put("Icon", c.Icon);
		return m;
	}

	/** Brands that have products in the category (or its sub-categories). */
	static Object categoryBrands(Req req)
	{
		Store st = req.store();
		int cid = req.i("CategoryId", 0);
		List<Map<String, Object>> items = new ArrayList<>();
		for (Brand b : st.brands)
		{
			for (Product p : st.products)
			{
				if (p.BrandId == b.BrandId && inCategory(st, p, cid))
				{
					items.add(brand(b));
					break;
				}
			}
		}
		return Reply.ok(items, "", items.size());
	}

	static Object brandList(Req req)
	{
		Store st = req.store();
		List<Map<String, Object>> items = new ArrayList<>();
		for (Brand b : Reply.page(st.brands, req.i("PageNO", 1), req.i("PageSize", 12)))
		{
			items.add(brand(b));
		}
		return Reply.ok(items, "", st.brands.size());
	}

	static Map<String, Object> brand(Brand b)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("BrandId", b.BrandId);
		m.put("BrandName", b.BrandName);
		m.put("PicUrl", b.PicUrl);
		return m;
	}

	// ---------------------------------------------------------------- live group-buy

	/** Live products on group-buy whose discount window is open, as an array. */
	static Object groupBuyLive(Req req)
	{
		Store st = req.store();
		long now = System.currentTimeMillis();
		List<Product> list = new ArrayList<>();
		for (Product p : st.products)
		{
			long from = Store.parseTime(p.DiscountStart);
			long to = Store.parseTime(p.DiscountEnd);
			if (p.GroupBuyLive && (from == 0 || from <= now) && (to == 0 || to > now))
			{
				list.add(p);
			}
		}
		sort(st, list, 1);
		List<Map<String, Object>> items = new ArrayList<>();
		for (Product p : Reply.page(list, req.i("pageNo", 1), req.i("pageSize", 12)))
		{
			Brand b = st.brand(p.BrandId);
			Category c = st.category(p.CategoryId);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("ProductId", p.ProductId);
			m.put("ProductName", p.ProductName);
			m.put("ProductSKUId", p.SkuGroups.isEmpty() ? "0" : String.valueOf(p.SkuGroups.get(0).ProductSKUId));
			m.put("CategoryId", p.CategoryId);
			m.put("CategoryName", c == null ? "" : c.CName);
			m.put("BrandId", p.BrandId);
			m.put("BrandName", b == null ? "" : b.BrandName);
			m.put("ImgList", p.PicUrl);
			m.put("PicUrl", p.firstPic());
			m.put("CountryId", p.CountryId);
			m.put("CountryName", p.CountryName);
			m.put("CountryPicUrl", p.CountryPicUrl);
			m.put("Price", p.OrigPrice);
			m.put("OrigPrice", p.OrigPrice);
			m.put("PrefPrice", p.PrefPrice);
			m.put("DiscountPice", p.PrefPrice);
			m.put("DiscountStart", p.DiscountStart);
			m.put("DiscountEnd", p.DiscountEnd);
			m.put("Tag", p.Tag);
			m.put("IsDirectMail", p.IsDirectMail ? 1 : 0);
			m.put("SalesVolume", p.SalesVolume);
			m.put("CreateTime", p.CreateTime);
			m.put("Stocks", p.stocks());
			m.put("HasTax", p.HasTax);
			m.put("HasPostage", p.Postage <= 0 ? 1 : 0);
			m.put("HandMoney", p.HandMoney);
			m.put("PayMoney", p.PrefPrice - p.HandMoney);
			m.put("HasKeep", st.kept(req.user(), "product", p.ProductId) ? 1 : 0);
			items.add(m);
		}
		return Reply.ok(items, "", list.size());
	}
}
