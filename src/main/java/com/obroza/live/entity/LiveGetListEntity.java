/*
 * Wraps one LiveEntity and a list of LiveProductListEntity items, with the same field types as
 * LiveDetailListEntity. The accessors store and return references directly, so the list stays
 * shared with callers.
 */
package com.obroza.live.entity;

import java.util.List;

/**
 * 直播上架返回
 */

public class LiveGetListEntity {
    private LiveEntity Live;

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

    private List<LiveProductListEntity> ProductList;

}
