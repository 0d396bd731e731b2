// Stand-in for the app's mall server: one period (draw) of a duobao product.
package mall;

public final class DuobaoPeriod
{
	public int ProductId;
	public String PeriodNo = "";
	public int Total;
	/**
	 * Seconds after the server start when a sold-out period opens; negative = it opened before the
	 * start, three minutes after its last join.
	 */
	public int OpenInSeconds = 180;
	/** Set at load from OpenInSeconds (ms). */
	public transient long openTime;
	/** Filled when the period opens. */
	public String LuckyNo = "";
	public int WinnerUin;
	public int WinnerOrderId;
	public String OpenDate = "";
	public long JoinTimeTotal;
	/** The outside lottery's draw (its period, a 5-digit number) that the lucky number takes in. */
	public String CaiPianPeriod = "";
	public String CaiPianOpenNo = "";
}
