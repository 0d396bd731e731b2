/*
 * Pairs a list of group-buy products with one separate product entry. Both start null, and setting
 * either one neither adds to nor reads from the other, so the single entry need not appear in the
 * list.
 */
package com.obroza.live.entity;

import java.util.List;

public class GroupBuyLiveListEntity {

    private List<GroupBuyLiveProductEntity> groupBuyLiveProductList;
    private GroupBuyLiveProductEntity groupBuyLiveProduct;
    public List<GroupBuyLiveProductEntity> getGroupBuyLiveProductList() {
        return groupBuyLiveProductList;
    }
    public void setGroupBuyLiveProductList(List<GroupBuyLiveProductEntity> groupBuyLiveProductList) {
        this.groupBuyLiveProductList = groupBuyLiveProductList;
    }
    public GroupBuyLiveProductEntity getGroupBuyLiveProduct() {
        return groupBuyLiveProduct;
    }
    public void setGroupBuyLiveProduct(GroupBuyLiveProductEntity groupBuyLiveProduct) {
        this.groupBuyLiveProduct = groupBuyLiveProduct;
    }
       
}
