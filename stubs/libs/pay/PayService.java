// Stand-in for the payment SDK (Alipay / WeChat Pay) that the pay screens hand an order to.
// No payment service can be reached here, so an order is never paid: pay() answers false
// (unpaid) unless a test has switched the stand-in to paid with setPaid(true).
package pay;

public class PayService {

	private static boolean sPaid = false;

	/**
	 * For tests only: makes the next payments succeed (true) or fail (false, the default).
	 */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	/**
	 * Pays money for the order orderCode; true when paid. An order without a code or with no
	 * money to pay is never paid.
	 */
	public static boolean pay(String orderCode, String subject, float money) {
		if (orderCode == null || orderCode.length() == 0 || money <= 0) {
			return false;
		}
		return sPaid;
	}
}
