// Stand-in for the app's mall server: a feature (promotion channel) grouping products.
package mall;

public final class Feature
{
	public int FeatureId;
	public String FeatureName = "";
	public String PicUrl = "";
	public String DiscountTip = "";
	public String EndTime = "";
	public String TopImage = "";
	public String Description = "";
}
