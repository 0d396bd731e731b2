// Stand-in for the app's mall server: a red packet (cash voucher) of a user.
package mall;

public final class RedPack
{
	public int Id;
	public int Uin;
	public String Name = "";
	public float Amount;
	public int Type;
	public int Used;
	public String CreateTime = "";
}
