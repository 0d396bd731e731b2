// Stand-in for the app's mall server: a brand.
package mall;

public final class Brand
{
	public int BrandId;
	public String BrandName = "";
	public String PicUrl = "";
}
