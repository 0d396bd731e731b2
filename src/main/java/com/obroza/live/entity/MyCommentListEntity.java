/*
 * Holds one entry of a user's comment list: the comment's id, text, time and type, the poster's
 * nick and icon, a reply with its replier, and the product the comment belongs to. Each setter
 * takes a lower-case parameter and writes the matching capitalised field without checks, so any
 * value, including null, is stored as given.
 */
package com.obroza.live.entity;

public class MyCommentListEntity {
    private int CommentId;
    private String Content;
    private String PosterNick;
    private String UserIconUrl;
    /**
     * ReplierNick and ReplyContent stay null until set, so an entry whose reply was never filled
     * in reads back null for both.
     */
    private String ReplierNick;
    private String CommentTime;
    private int CommentType;
    /**
     * ProductId, ProductPicUrl and ProductName copy product details into the comment entry itself;
     * nothing here keeps them consistent with one another.
     */
    private int ProductId;
    private String ReplyContent;
    private String ProductPicUrl;
    private String ProductName;

    public int getCommentId() {
        return CommentId;
    }

    public void setCommentId(int commentId) {
        this.CommentId = commentId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getPosterNick() {
        return PosterNick;
    }

    public void setPosterNick(String posterNick) {
        this.PosterNick = posterNick;
    }

    public String getUserIconUrl() {
        return UserIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.UserIconUrl = userIconUrl;
    }

    public String getReplierNick() {
        return ReplierNick;
    }

    public void setReplierNick(String replierNick) {
        this.ReplierNick = replierNick;
    }

    public String getCommentTime() {
        return CommentTime;
    }

    public void setCommentTime(String commentTime) {
        this.CommentTime = commentTime;
    }

    public int getCommentType() {
        return CommentType;
    }

    public void setCommentType(int commentType) {
        this.CommentType = commentType;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        this.ProductId = productId;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        this.ReplyContent = replyContent;
    }

    public String getProductPicUrl() {
        return ProductPicUrl;
    }

    public void setProductPicUrl(String productPicUrl) {
        this.ProductPicUrl = productPicUrl;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        this.ProductName = productName;
    }
}
