/*
 * Holds rule data for a draw: a running join total, a lucky number, the CaiPian period, site link
 * and open number as strings, and the latest join data. The accessors store and return values
 * unchanged.
 */
package com.obroza.live.entity;

/*
* 活动规则
* */
public class IndianaRuleDetailEntity {

    /**
     * A long rather than an int, so totals above 2147483647 still fit.
     */
    private long JoinTimeTotal;
    private String LuckyNo;
    private String CaiPianPeriod;
    private String CaiPianSiteUrl;
    private String CaiPianOpenNo;
    /**
     * Typed as Object, so callers must check its runtime type and cast it before reading any
     * fields from it.
     */
    private Object LastJoinData;

    public String getCaiPianPeriod() {
        return CaiPianPeriod;
    }

    public void setCaiPianPeriod(String CaiPianPeriod) {
        this.CaiPianPeriod = CaiPianPeriod;
    }

    public String getCaiPianSiteUrl() {
        return CaiPianSiteUrl;
    }

    public void setCaiPianSiteUrl(String CaiPianSiteUrl) {
        this.CaiPianSiteUrl = CaiPianSiteUrl;
    }

    public Object getLastJoinData() {
        return LastJoinData;
    }

    public void setLastJoinData(Object LastJoinData) {
        this.LastJoinData = LastJoinData;
    }

    public long getJoinTimeTotal() {
        return JoinTimeTotal;
    }

    public void setJoinTimeTotal(long JoinTimeTotal) {
        this.JoinTimeTotal = JoinTimeTotal;
    }

    public String getLuckyNo() {
        return LuckyNo;
    }

    public void setLuckyNo(String luckyNo) {
        LuckyNo = luckyNo;
    }

    public String getCaiPianOpenNo() {
        return CaiPianOpenNo;
    }

    public void setCaiPianOpenNo(String caiPianOpenNo) {
        CaiPianOpenNo = caiPianOpenNo;
    }
}
