// Stand-in for the app's mall server: a shopping product (direct-buy or live) with its SKUs.
package mall;

import java.util.ArrayList;
import java.util.List;

public final class Product
{
	/** One SKU dimension (e.g. 颜色) with its values. */
	public static final class Sku
	{
		public int SKUId;
		public String SKUName = "";
		public List<SkuItem> SKUItem = new ArrayList<>();
	}

	public static final class SkuItem
	{
		public int SKUItemId;
		public String SKUItemName = "";
	}

	/** One purchasable combination; SkuInfoList like "颜色:红色;尺码:L". */
	public static final class SkuGroup
	{
		public int ProductSKUId;
		public String SkuInfoList = "";
		public float Price;
		public float DiscountPice;
		public int Stocks;
	}

	public int ProductId;
	public String ProductName = "";
	/** Picture URLs separated by ","; the first is the list picture. */
	public String PicUrl = "";
	/** 1 direct-buy, 2 live. */
	public int ProductType = 1;
	public int CategoryId;
	public int BrandId;
	public int ProviderId;
	public int CountryId;
	public String CountryName = "";
	public String CountryPicUrl = "";
	public float OrigPrice;
	public float PrefPrice;
	public float Postage;
	public int HasTax;
	public boolean IsDirectMail;
	public String Tag = "";
	/** Description (HTML). */
	public String Descript = "";
	public int SalesVolume;
	public String CreateTime = "";
	/** End of sale ("" = none). */
	public String EndTime = "";
	/** Flash-sale ("clock") type; 0 = not in the flash sale. */
	public int ClockType;
	/** Overseas group-buy list (products/getGroupBuyProuctList). */
	public boolean GroupBuy;
	public List<Integer> FeatureIds = new ArrayList<>();
	/** Live product: its live session, deposit and live group-buy window. */
	public int LiveId;
	public float HandMoney;
	public boolean GroupBuyLive;
	public String DiscountStart = "";
	public String DiscountEnd = "";
	public List<Sku> Skus = new ArrayList<>();
	public List<SkuGroup> SkuGroups = new ArrayList<>();

	/** Stock = the sum over the SKU combinations. */
	public int stocks()
	{
		int n = 0;
		for (SkuGroup g : SkuGroups)
		{
			n += g.Stocks;
		}
		return n;
	}

	public String firstPic()
	{
		String[] pics = PicUrl.split("[,$]");
		return pics.length == 0 ? "" : pics[0];
	}

	public SkuGroup sku(int productSkuId)
	{
		for (SkuGroup g : SkuGroups)
		{
			if (g.ProductSKUId == productSkuId)
			{
				return g;
			}
		}
		return null;
	}
}
