// Stand-in for the app's mall server: a slide of an ad space.
package mall;

public final class Slide
{
	public int SlideId;
	public int SpaceId;
	public String SlideName = "";
	public String SlidePicture = "";
	public String SlideUrl = "";
	public int SlideSort;
	/** 2 = opens the feature ResId. */
	public int ContentType;
	public int ResId;
	public String Keyword = "";
}
