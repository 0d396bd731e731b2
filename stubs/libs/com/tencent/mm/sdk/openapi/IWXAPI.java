// Stand-in for the WeChat SDK's IWXAPI: the two checks the app makes before paying with WeChat.
// The app never creates an instance here (its factory is not called), and WeChat is not installed
// on this machine.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();
}
