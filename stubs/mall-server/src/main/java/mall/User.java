// Stand-in for the app's mall server: a user account.
package mall;

public final class User
{
	public int Uin;
	public String Account = "";
	public String Mobile = "";
	public String Password = "";
	public String Nick = "";
	public String PhotoUrl = "";
	/** Token handed to web pages after login. */
	public String Sign = "";
	public String LotteryId = "";
	public String RegTime = "";
}
