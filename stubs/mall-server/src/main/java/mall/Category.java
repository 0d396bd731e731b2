// Stand-in for the app's mall server: a product category (ParentId 0 = root).
package mall;

public final class Category
{
	public int CId;
	public int ParentId;
	public String CName = "";
	public String Icon = "";
	public int Sort;
}
