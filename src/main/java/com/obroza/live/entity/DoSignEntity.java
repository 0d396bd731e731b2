/*
 * Carries a prize name and a prize icon URL as two independent strings, which their getters return
 * unchanged and which are null until set.
 */
package com.obroza.live.entity;

public class DoSignEntity {
    private String PrizeName;
    private String PrizeIconUrl;
    public String getPrizeName() {
        return PrizeName;
    }
    public void setPrizeName(String prizeName) {
        PrizeName = prizeName;
    }
    public String getPrizeIconUrl() {
        return PrizeIconUrl;
    }
    public void setPrizeIconUrl(String prizeIconUrl) {
        PrizeIconUrl = prizeIconUrl;
    }
    
}
