/*
 * Holds one top-win entry: an Index, an account, a win time string and a product name. The only
 * constructor takes all four values, so Java supplies no no-argument constructor and every
 * instance must be built with them.
 */
package com.obroza.live.entity;

/**
 * 幸运大奖
 */

public class IndianaTopWinEntity {
    /**
     * Set only through the constructor, and no accessor for it is declared in this class.
     */
    private int Index;
    private String Account;
    private String WinTime;
    private String ProductName;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getWinTime() {
        return WinTime;
    }

    public void setWinTime(String WinTime) {
        this.WinTime = WinTime;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public IndianaTopWinEntity(int index, String account, String wintime,String productname) {
        Index = index;
        Account = account;
        WinTime = wintime;
        ProductName = productname;

    }
}
