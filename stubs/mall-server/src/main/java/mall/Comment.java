// Stand-in for the app's mall server: a comment on a product (review, question or reply).
package mall;

public final class Comment
{
	public int CommentId;
	public int ProductId;
	/** The comment this one replies to (0 = none). */
	public int ParentId;
	public int OrderId;
	public int Uin;
	public String PosterNick = "";
	public String ReplierNick = "";
	public String Content = "";
	/** 0 = question/review, otherwise a reply. */
	public int CommentType;
	public int IsAnonymous;
	public String CreateTime = "";
	/** Star rating of a review (1-5); 0 = none. */
	public int Score;
}
