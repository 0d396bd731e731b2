// Stand-in for the app's mall server: one day's sign-in of a user.
package mall;

public final class SignIn
{
	public int Uin;
	/** yyyy-MM-dd */
	public String Date = "";
}
