// Stand-in for the app's mall server: a duobao share purchase; a paid one is a join of its period.
package mall;

public final class DuobaoOrder
{
	public int OrderId;
	public String OrderCode = "";
	public int Uin;
	public int ProductId;
	public String PeriodNo = "";
	/** Shares bought. */
	public int Count;
	public float PayMoney;
	public float Postage;
	public int HasPay;
	/** 0 normal, 1 cancelled. */
	public int Cancelled;
	public String CreateTime = "";
	/** Time of payment = join time, yyyy-MM-dd HH:mm:ss.SSS. */
	public String JoinTime = "";
	public String IP = "";
	public String City = "";
	/** Lucky numbers of the shares, joined by ",", in join order (assigned at load or when paid). */
	public String JoinNos = "";
	/** Delivery address of a won prize (duobao/Take). */
	public int HasRevAddress;
	public int AddressId;
	public String RevName = "";
	public String RevMobile = "";
	public String RevProvince = "";
	public String RevCity = "";
	public String RevArea = "";
	public String RevStreet = "";
	public String RevPostCode = "";
}
