/*
 * Holds a list of LiveEntity items and a separate total. Setting the list does not update total,
 * so the two can differ, for example a list of 10 items alongside a total of 250.
 */
package com.obroza.live.entity;

import java.util.List;

public class LiveListEntity {
    private List<LiveEntity> LiveList;

    public List<LiveEntity> getLiveList() {
        return LiveList;
    }

    public void setLiveList(List<LiveEntity> liveList) {
        LiveList = liveList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    private int total;

}
