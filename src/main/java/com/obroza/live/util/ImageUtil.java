/*
 * Image helpers used across screens. ImageView loading goes through getLoader() with the shared
 * getOption() settings, and Fresco views get their Uri directly. The string helpers turn server
 * picture fields into a single address, getImageGetterInstance resolves numeric img sources to
 * drawables, and toRoundBitmap makes a rounded crop. Apart from the cached options, nothing keeps
 * state.
 */
package com.obroza.live.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obroza.live.R;

/**
 * Image loading: Universal Image Loader for ImageViews, Fresco for SimpleDraweeViews. Both are
 * set up in HwgApplication.
 */
public class ImageUtil {

	/**
	 * Built on the first getOption call and reused after that.
	 */
	private static DisplayImageOptions sOptions;

	public static ImageLoader getLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * The default picture while loading, for an empty address and on failure, cached in memory
	 * and on disk.
	 */
	public static DisplayImageOptions getOption() {
		if (sOptions == null) {
			// EXACTLY_STRETCHED scales the decoded image to the target view's size, even upward;
			// RGB_565 uses 2 bytes per pixel and no alpha; the fade-in lasts 300 ms.
			sOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ymwdefault)
					.showImageForEmptyUri(R.drawable.ymwdefault)
					.showImageOnFail(R.drawable.ymwdefault)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new FadeInBitmapDisplayer(300))
					.build();
		}
		return sOptions;
	}

	/**
	 * Loads the picture at uri into a Fresco view.
	 */
	public static void DraweeViewImageUtil(SimpleDraweeView view, Uri uri) {
		view.setImageURI(uri);
	}

	/**
	 * The address to load a list picture from. The server serves one size, so the address is
	 * only trimmed; null becomes "".
	 */
	public static String formatThumbUrl(String url) {
		if (url == null) {
			return "";
		}
		// Only trims the ends, so " a.jpg " becomes "a.jpg".
		return url.trim();
	}

	/**
	 * The first address of a picture list separated by ',' or '$': "a.jpg$b.jpg" gives "a.jpg".
	 * Empty parts are skipped; with no address "" is returned.
	 */
	public static String getFirstProductPic(String picUrls) {
		if (picUrls == null) {
			return "";
		}
		// '$' is turned into ',' first, so either separator or a mix works: " ,$b.jpg" splits to "
		// ", "" and "b.jpg" and gives "b.jpg".
		String[] urls = picUrls.replace('$', ',').split(",");
		for (String url : urls) {
			if (url != null && !url.trim().equals("")) {
				return url.trim();
			}
		}
		return "";
	}

	/**
	 * For Html.fromHtml: an img src is a drawable resource id written as a number.
	 */
	public static Html.ImageGetter getImageGetterInstance(final Context context) {
		return new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				try {
					// A source that is not a number, or an id with no resource, returns null, and
					// that image is left out.
					int id = Integer.parseInt(source);
					Drawable d = context.getResources().getDrawable(id);
					// Bounds are set to the intrinsic size, since a drawable with empty bounds
					// would take up no space in the text.
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					return d;
				} catch (NumberFormatException e) {
					return null;
				} catch (Resources.NotFoundException e) {
					return null;
				}
			}
		};
	}

	/**
	 * Crops the largest centred square from the bitmap and draws it into an x-by-y bitmap with
	 * rounded corners (a circle when x equals y). x and y are capped at the square's side.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int x, int y) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int side, left, top;
		// Example: a 100 by 160 bitmap gives side 100, left 0 and top 30, the middle 100 by 100
		// square.
		if (w <= h) {
			side = w;
			left = 0;
			top = (h - w) / 2;
		} else {
			side = h;
			left = (w - h) / 2;
			top = 0;
		}
		if (x > side)
			x = side;
		if (y > side)
			y = side;
		// The radius is half the smaller output side: 80 by 80 gives radius 40, a circle, and 80
		// by 40 gives radius 20, a pill shape.
		int roundPx = Math.min(x, y) / 2;

		// ARGB_8888 is used so the corners outside the rounded shape can stay transparent.
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect src = new Rect(left, top, left + side, top + side);
		final Rect dst = new Rect(0, 0, x, y);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded shape was painted, so the grey
		// fill itself never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The square source is scaled into x by y, so a non-square output stretches the crop.
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
