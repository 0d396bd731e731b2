// Stand-in for the app's mall server: a live sales session of a merchant.
package mall;

public final class Live
{
	public int LiveId;
	public int ProviderId;
	public int RegionShopId;
	public String MallName = "";
	public String MallPhoto = "";
	public String Address = "";
	public String LiveContent = "";
	public String LiveBeginDate = "";
	public String LiveEndDate = "";
	public String CountryName = "";
	public String CountryPic = "";
	public String VideoUrl = "";
}
