package com.obroza.live.adv;

/**
 * 广告
 *
 */
public class Adv {

    /**
     * Banner ad data: an image with a link, a plain message, or a local drawable resource.
     */
    private int ResId;
    /**
     * 继续内容的类型
     */
    private int ContentType;
    /**
     * 默认的显示
     */
    private int defaultDrawable;
    /**
     * Text content, used when the ad carries a message instead of an image.
     */
    private String message;
    /**
     * 图片类型内容
     */
    private String imageUrl;
    /**
     * 图片类型点击跳转地址
     */
    private String advUrl;
    /**
     * @return resId
     */
    public int getResId() {
        // Returns a resource id for the ad.
        return ResId;
    }
    /**
     * @return contentType
     */
    public int getContentType() {
        // Returns which kind of content the ad carries.
        return ContentType;
    }
    /**
     * @return defaultDrawable
     */
    public int getDefaultDrawable() {
        return defaultDrawable;
    }
    /**
     * @return message
     */
    public String getMessage() {
        return message;
    }
    /**
     * @return imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }
    /**
     * @return advUrl
     */
    public String getAdvUrl() {
        return advUrl;
    }
    /**
     * @param resId
     *            要设置的 resId
     */
    public void setResId(int resId) {
        // The field name starts with a capital letter, so no this qualifier is needed here.
        ResId = resId;
    }
    /**
     * @param contentType
     *            要设置的 contentType
     */
    public void setContentType(int contentType) {
        ContentType = contentType;
    }
    /**
     * @param defaultDrawable
     *            要设置的 defaultDrawable
     */
    public void setDefaultDrawable(int defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }
    /**
     * @param message
     *            要设置的 message
     */
    public void setMessage(String message) {
        this.message = message;
    }
    /**
     * @param imageUrl
     *            要设置的 imageUrl
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    /**
     * @param advUrl
     *            要设置的 advUrl
     */
    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

}
