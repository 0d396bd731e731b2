/*
 * Pairs one LiveEntity with a list of LiveProductListEntity items through accessors that store and
 * return the same references. Its fields match those of LiveGetListEntity exactly.
 */
package com.obroza.live.entity;

import java.util.List;

public class LiveDetailListEntity {
    private LiveEntity Live;
    private List<LiveProductListEntity> ProductList;

    public LiveEntity getLive() {
        return Live;
    }

    public void setLive(LiveEntity live) {
        Live = live;
    }

    public List<LiveProductListEntity> getProductList() {
        return ProductList;
    }

    public void setProductList(List<LiveProductListEntity> productList) {
        ProductList = productList;
    }



}
