/*
 * Parses a link with Uri and acts on it, with three outcomes: a "share" host opens the current
 * page's share dialog, the app's own scheme launches an ACTION_VIEW intent carrying selected query
 * parameters as extras, and an http link whose target contains "_blank" opens WebSkipActivity. Any
 * other scheme shows a toast and returns. After a launch, the act query parameter picks the slide
 * animation for the transition. Every parsed value lives in static fields that each call
 * overwrites.
 */
package com.obroza.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.ui.activity.WebActivity;
import com.obroza.live.ui.activity.WebSkipActivity;
import com.obroza.live.ui.activity.base.ListBaseActivity;

import java.util.ArrayList;

/**
 *   Url resolution
 */
public class UrlResolution {

    /**
     * Image used by the share dialog when the current page supplies none.
     */
    public static String ICON_URL = "http://www.shop.example/images/ic_launcher.png";

    private static String mScheme = "";
    private static String mTarget = "";
    private static String mAct = "";
    private static String mTitle = "";
    private static String mHost = "";
    /**
     * Query key whose value is parsed into mId and sent as an int extra.
     */
    private static String mIdName = "id";
    /**
     * Last parsed id. It becomes 0 when the value is not an integer, and it keeps its old value
     * when a URL has no usable id.
     */
    private static int mId = 0;
    private static String mUIdName = "uid";
    private static String mCIdName = "cid";
    private static String mImageUrlName = "imgurl";
    private static String mNameStr = "name";
    private static String mTitleName = "title";
    private static String mUName = "uname";
    private static String mMe = "me";
    //目标URL
    private static String mUrl = "";
    //跳转
    private static String SCHEME_NAME = "obroza";
    /**
     * Matched exactly, so an "https" link falls through to the upgrade toast.
     */
    private static String HTTP_SCHEME = "http";
    /**
     * Links with this host or the category_product host never update mId, even when they carry an
     * id.
     */
    private static String mContact = "contact";
    private static String mBlank = "_blank";
    private static String mCategory_product = "category_product";

    //接收参数过需要传输的字段
    private static ArrayList<String> mParamsList = null;
    /**
     * Parallel to mParamsList: index i of each list forms one name/value pair that becomes an
     * intent extra.
     */
    private static ArrayList<String> mParamsNameList = null;

    /**
     * Url resolution
     * @param context
     * @param url
     */
    public static void resolutionUrl(Context context, String url) {
        // Results go into static fields shared by all calls. Scheme, host, act and id are only
        // replaced when the URL has them, so otherwise the previous call's values remain; target
        // is cleared first.
        mUrl = url;
        Uri uri = Uri.parse(mUrl);
        if (uri != null) {
            if (uri.getScheme() != null) {
                mScheme = uri.getScheme();
            }
            if (uri.getHost() != null) {
                mHost = uri.getHost();
            }

            // New lists on every call, so extras from an earlier link are never resent.
            mParamsList = new ArrayList<>();
            mParamsNameList = new ArrayList<>();
            // The share host opens the share dialog of the page that resolves the link, with that
            // page's title and image, instead of navigating. It falls back to the launcher icon
            // when no image is set.
            if (mHost.contentEquals("share")) {
                // The share branch requires the context to be a WebActivity or a WebSkipActivity,
                // and also a ListBaseActivity for the dialog call below.
                String pageTitle = context instanceof WebActivity ? ((WebActivity) context).getmTitleName()
                        : ((WebSkipActivity) context).getmTitleName();
                String pageImage = context instanceof WebActivity ? ((WebActivity) context).getmImageUrl()
                        : ((WebSkipActivity) context).getmImageUrl();
                // The title stays empty when the page has no title.
                String title = "";
                if (!TextUtils.isEmpty(pageTitle)) {
                    title = pageTitle;
                }
                String imgUrl;
                if (!TextUtils.isEmpty(pageImage)) {
                    imgUrl = pageImage;
                } else {
                    imgUrl = ICON_URL;
                }
                ((ListBaseActivity) context).showShareDialog(title, imgUrl);
            } else {
                //进场动画url
                if (mUrl.contains("act=")) {
                    // mAct changes only when the URL contains "act=", so it is read again below
                    // under the same test.
                    mAct = uri.getQueryParameter("act");
                }

                // Cleared so that a "_blank" left from an earlier link cannot open a web page for
                // this one.
                mTarget = "";
                if (mUrl.contains("target=")) {
                    mTarget = uri.getQueryParameter("target");
                }

                // The contains test alone also matches "uid" or "cid", so the parameter itself
                // must be non-empty. For example, "id= 42 " trims to 42, and "id=abc" gives 0.
                if (mUrl.contains(mIdName) && !mHost.contentEquals(mContact) && !mHost.contentEquals(mCategory_product)
                        && !TextUtils.isEmpty(uri.getQueryParameter(mIdName))) {
                    try {
                        mId = Integer.parseInt(uri.getQueryParameter(mIdName).trim());
                    } catch (NumberFormatException e) {
                        mId = 0;
                    }
                }

                // Only non-empty values are collected, in the order imgurl, name, title, uname.
                if (mUrl.contains(mImageUrlName) && uri.getQueryParameter(mImageUrlName) != null && !uri.getQueryParameter(mImageUrlName).equals("")) {
                    mParamsNameList.add(mImageUrlName);
                    mParamsList.add(uri.getQueryParameter(mImageUrlName));
                }

                if (mUrl.contains(mNameStr) && uri.getQueryParameter(mNameStr) != null && !uri.getQueryParameter(mNameStr).equals("")) {
                    mParamsNameList.add(mNameStr);
                    mParamsList.add(uri.getQueryParameter(mNameStr));
                }

                if (mUrl.contains(mTitleName) && uri.getQueryParameter(mTitleName) != null && !uri.getQueryParameter(mTitleName).equals("")) {
                    mParamsNameList.add(mTitleName);
                    mParamsList.add(uri.getQueryParameter(mTitleName));
                }

                if (mUrl.contains(mUName) && uri.getQueryParameter(mUName) != null && !uri.getQueryParameter(mUName).equals("")) {
                    mParamsNameList.add(mUName);
                    mParamsList.add(uri.getQueryParameter(mUName));
                }

                // For the app's own scheme, the link itself is the intent data, so the activity
                // registered for that URI handles it.
                if (mScheme.contentEquals(SCHEME_NAME)) {
                    Intent newIntent = new Intent(Intent.ACTION_VIEW, uri);

                    if (mParamsList != null && mParamsList.size() > 0) {
                        for (int i = 0; i < mParamsList.size(); i++) {
                            newIntent.putExtra(mParamsNameList.get(i), mParamsList.get(i));
                        }
                    }

                    // uid and cid are passed as raw strings, unlike id, which is sent as the
                    // parsed int.
                    if (mUrl.contains(mUIdName)) {
                        newIntent.putExtra(mUIdName, uri.getQueryParameter(mUIdName));
                    }

                    if (mUrl.contains(mCIdName)) {
                        newIntent.putExtra(mCIdName, uri.getQueryParameter(mCIdName));
                    }

                    if (mUrl.contains(mIdName) && !TextUtils.isEmpty(uri.getQueryParameter(mIdName))) {
                        newIntent.putExtra(mIdName, mId);
                    }

                    //直接登录
                    if (mHost.contentEquals("login")) {
                        // Tells the activity opened by the login host to return when it finishes.
                        newIntent.putExtra("EXTRA_IS_RETURN", true);
                    }

                    context.startActivity(newIntent);
                } else if (mScheme.contentEquals(HTTP_SCHEME)) {
                    //如果是已经登录的，就跳转之后自动拼此短
                    if (LoginManager.getInstance().isLogin()) {
                        // Only mUrl gets the appended parts, so the title below is still read from
                        // the original uri.
                        mUrl = UrlConcat.concatBaseUrl(mUrl);
                    }

                    // Without a "_blank" target no activity is started here, yet the animation
                    // step below still runs.
                    if (mTarget.contains(mBlank)) {
                        mTitle = uri.getQueryParameter("title");
                        Intent newIntent = new Intent(context, WebSkipActivity.class);
                        newIntent.putExtra("outLink", mUrl);
                        newIntent.putExtra("title", mTitle);
                        context.startActivity(newIntent);
                    }
                } else {
                    // Any other scheme, including an empty one, stops here before any animation is
                    // applied.
                    ToastUtils.show(context, "请升级到最新版本才能使用该功能");
                    return;
                }
                //进场动画url
                if (context != null && url.contains("act=")) {
                    // overridePendingTransition must follow startActivity to affect that
                    // transition. RTL, LTR and BTT each pick a direction, and any other act value
                    // slides from the top.
                    if (mAct.equals("RTL")) {
                        ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_right);
                    } else if (mAct.equals("LTR")) {
                        ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
                    } else if (mAct.equals("BTT")) {
                        ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_slide_out_bottom);
                    } else {
                        ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_top);
                    }
                }
            }
        }
    }


}
