/*
 * Holds one show entry for a user: ids, the poster's icon and nick, publish time and place, one
 * image string with an image count, a description, like and comment counts, a bought flag and a
 * product type code. Setters assign the lower-case parameter to the capitalised field with no
 * checks, so counts may be negative and codes out of range.
 */
package com.obroza.live.entity;

/**
 * Package: com.obroza.live.entity
 * Class: MySquareListEntity
 * 我的秀
 *
 */
public class MySquareListEntity {
    //秀ID
    private int ShowId;
    //用户头像
    private String UserIconUrl;
    //用户昵称
    private String UserNick;
    //用户ID
    private int UserId;
    //发布时间
    private String PublishTime;
    //发布地址
    private String Country;
    //发布地址
    private String Province;
    //秀图片
    private String ImageUrl;
    //秀图片数量
    private int ImageCount;
    //秀文描
    private String Description;
    //点赞数
    private int LikeCount;
    //评论数
    private int CommentCount;
    //是否已购买
    private int IsBought;
    //0：海淘，1：香港直邮，2:福利商品（会展销售），3：秀页推荐商品
    private int ProductType;

    public int getShowId() {
        return ShowId;
    }

    public void setShowId(int showId) {
        ShowId = showId;
    }

    public String getUserIconUrl() {
        return UserIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        UserIconUrl = userIconUrl;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    /**
     * PublishTime is kept as a raw string; nothing here parses or formats it.
     */
    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getImageCount() {
        return ImageCount;
    }

    /**
     * Stores the count as given; it is not derived from ImageUrl, which holds a single string, so
     * the two can disagree.
     */
    public void setImageCount(int imageCount) {
        ImageCount = imageCount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    /**
     * Replaces the whole count; the class has no increment, so a change means setting the new
     * total, e.g. 4 likes plus one is setLikeCount(5).
     */
    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getIsBought() {
        return IsBought;
    }

    /**
     * Accepts any int; IsBought is not a boolean, so readers compare it against a value.
     */
    public void setIsBought(int isBought) {
        IsBought = isBought;
    }

    public int getProductType() {
        return ProductType;
    }

    /**
     * Accepts any int, including values outside the 0 to 3 range listed on the field.
     */
    public void setProductType(int productType) {
        ProductType = productType;
    }
}
