// Stand-in for the app's mall server: a duobao (share lottery) product.
package mall;

import java.util.ArrayList;
import java.util.List;

public final class DuobaoProduct
{
	public int ProductId;
	public String ProductName = "";
	/** Price of one share in yuan (1 or 10); PriceType is the same number. */
	public int Price = 1;
	public int PriceType = 1;
	/** Shares per period. */
	public int Total;
	public String IconUrl = "";
	public List<String> ImageList = new ArrayList<>();
	public String ProductContent = "";
	public String DetailPageUrl = "";
	public String CreateTime = "";
	public float Postage;
	/** Seconds from a sell-out at run time to the draw (the countdown). */
	public int OpenDelaySeconds = 180;
}
