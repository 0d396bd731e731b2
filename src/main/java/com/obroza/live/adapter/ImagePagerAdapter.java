/*
 * Supplies picture pages to a pager from a list of Adv entries, building one SimpleDraweeView per
 * position and caching it in views so a repeat request for that position returns the same view. A
 * page loads its picture only when its URL is non-empty and, when canClick is set, opens the entry
 * through SlideIntentUtils on tap. canClick is read only when a position's view is first built, so
 * it has to be set before the pager asks for pages.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.salvage.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.ListUtils;
import com.obroza.live.util.SlideIntentUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private static final String TAG = ImagePagerAdapter.class.getSimpleName();
    private Context mContext;
    private List<Adv> mData;
    /**
     * Entry count taken once at construction; getPosition divides by it when infinite loop is on.
     */
    private int size;
    private boolean isInfiniteLoop;
    private SimpleDraweeView imgView;

    /**
     * 已创建的ImageViews，按位置缓存
     */
    List<View> views = new ArrayList<View>();
    boolean canClick = true;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ImagePagerAdapter(Context context, List<Adv> lista) {
        mContext = context;
        mData = lista;
        size = ListUtils.getSize(lista);
        isInfiniteLoop = false;
        imageLoader = ImageUtil.getLoader();
        options = ImageUtil.getOption();
    }

    @Override
    public int getCount() {
        // Count is the list size even when infinite loop is on, so every position the pager asks
        // for is a valid index into mData.
        return ListUtils.getSize(mData);
    }

    /**
     * get real position
     */
    private int getPosition(int position) {

        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        Log.d(TAG, "getView->position:" + position);
        // Views are cached by position; slots for positions not yet requested hold null until the
        // pager first asks for them.
        if (views.size() <= position || views.get(position) == null) {
            imgView = new SimpleDraweeView(mContext);
            imgView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
                    Gallery.LayoutParams.FILL_PARENT));
            view = imgView;
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgView.setBackgroundColor(mContext.getResources().getColor(R.color.default_color));
            // Pads with nulls so set(position) is valid: a cache of size 1 asked for position 3
            // grows to size 4.
            while (views.size() <= position) {
                views.add(null);
            }
            views.set(position, view);
            // Indexes mData by the raw pager position, matching getCount.
            final Adv adv = mData.get(position);
            if (adv != null) {
                // A null or empty URL loads nothing, leaving the default background colour
                // showing.
                if (adv.getImageUrl() != null && !adv.getImageUrl().equals("")) {
                    Uri uri = Uri.parse(adv.getImageUrl());
                    ImageUtil.DraweeViewImageUtil(imgView, uri);
                }

                if (canClick) {
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                            SlideIntentUtils.openActivity(adv, mContext);
                        }
                    });
                }
            }

        } else {
            view = views.get(position);
        }

        return view;
    }

    public boolean isInfiniteLoop() {

        return isInfiniteLoop;
    }

    /**
     * Returns this so it can be chained into setAdapter, as the detail adapter does.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public void setCanClick(boolean value) {
        canClick = value;
    }
}
