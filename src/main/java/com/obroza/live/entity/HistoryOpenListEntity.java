/*
 * Holds one past draw record as text fields plus two int fields, each passed through its getter
 * and setter unchanged, and null or 0 until set.
 */
package com.obroza.live.entity;

public class HistoryOpenListEntity {

    private String IconUrl;
    private String Account ;
    private String City ;
    private String IP ;
    private String OpenDate ;
    /**
     * LuckNo and PeriodNo are Strings, so their text is kept exactly as given, including leading
     * zeros that an int would drop: "007" stays "007".
     */
    private String LuckNo ;
    private String PeriodNo ;
    /**
     * OpenStatus and JoinCount are plain ints with no range check, so even a negative count can be
     * stored.
     */
    private int OpenStatus;
    private int JoinCount ;
    public String getIconUrl() {
        return IconUrl;
    }
    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }
    public String getAccount() {
        return Account;
    }
    public void setAccount(String account) {
        Account = account;
    }
    public String getCity() {
        return City;
    }
    public void setCity(String city) {
        City = city;
    }
    public String getIP() {
        return IP;
    }
    public void setIP(String iP) {
        IP = iP;
    }
    public String getOpenDate() {
        return OpenDate;
    }
    public void setOpenDate(String openDate) {
        OpenDate = openDate;
    }
    public String getLuckNo() {
        return LuckNo;
    }
    public void setLuckNo(String luckNo) {
        LuckNo = luckNo;
    }
    public String getPeriodNo() {
        return PeriodNo;
    }
    public void setPeriodNo(String periodNo) {
        PeriodNo = periodNo;
    }
    public int getOpenStatus() {
        return OpenStatus;
    }
    public void setOpenStatus(int openStatus) {
        OpenStatus = openStatus;
    }
    public int getJoinCount() {
        return JoinCount;
    }
    public void setJoinCount(int joinCount) {
        JoinCount = joinCount;
    }
 
}
