// Stand-in for the app's mall server: a favourite (kept live, provider or product) of a user.
package mall;

public final class Keep
{
	public int Uin;
	/** "live", "provider" or "product". */
	public String Kind = "";
	public int Id;
	public String CreateTime = "";
}
