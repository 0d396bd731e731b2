/*
 * Checks that WeChat is installed and supports the current API. If either check fails, it shows a
 * toast before returning false, so callers need not show their own message.
 */
package com.obroza.live.util;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.obroza.live.R;

/**
 * 应用安装状况工具类
 */
public class AppInstallBooleanUtils {

	/**
	 * 微信是否安装且支持当前API，不满足时提示用户
	 */
	public static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
		boolean installed = api.isWXAppInstalled() && api.isWXAppSupportAPI();
		if(!installed){
			ToastUtils.show(context, StringUtils.getString(R.string.wx_not_install));
		}
		return installed;
	}

}
