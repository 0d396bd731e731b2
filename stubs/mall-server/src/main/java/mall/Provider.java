// Stand-in for the app's mall server: a merchant (shop) that sells and holds live sessions.
package mall;

public final class Provider
{
	public int ProviderId;
	public String ProviderName = "";
	public String PicUrl = "";
	public String Address = "";
	public String CityName = "";
}
