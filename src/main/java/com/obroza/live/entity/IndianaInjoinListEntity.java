/*
 * Carries one participation record: an icon link, account, city, IP text, a join date as a string
 * and a join count. Each field has a bare getter and setter with no checks, and JoinCount reads 0
 * until set.
 */
package com.obroza.live.entity;

/**
 * 幸运参与记录
 */


public class IndianaInjoinListEntity {

    private String IconUrl;

    private String Account;
    private String City;
    private String IP;
    /**
     * Kept as raw text, so any ordering or date arithmetic must parse it first.
     */
    private String JoinDate;
    private int JoinCount;

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getJoinDate() {
        return JoinDate;
    }

    public void setJoinDate(String JoinDate) {
        this.JoinDate = JoinDate;
    }

    public int getJoinCount() {
        return JoinCount;
    }

    public void setJoinCount(int JoinCount) {
        this.JoinCount = JoinCount;
    }


}
