package com.obroza.live.entity;

/**
 * Has private fields and no accessors, so nothing outside this class can read or write them
 * through its own code.
 */
public class DuobaoShowDetailEntity {
    /// <summary>
    /// 晒单标题
    /// </summary>
    private String ShowTitle;

    /// <summary>
    /// 商品名称
    /// </summary>
    private String ProductName;

    /// <summary>
    /// 用户头像
    /// </summary>
    private String UserIconUrl;

    /// <summary>
    /// 用户账号
    /// </summary>
    private String Account;

    /// <summary>
    /// 期号
    /// </summary>
    private String PeriodNo;

    /// <summary>
    /// 幸运号码
    /// </summary>
    private String LuckyNo;

    /// <summary>
    /// 揭晓时间
    /// </summary>
    private String OpenDate;

    /// <summary>
    /// 晒单时间
    /// </summary>
    private String PublishDate;

    /// <summary>
    /// 详细内容
    /// </summary>
    private String Description;
}
