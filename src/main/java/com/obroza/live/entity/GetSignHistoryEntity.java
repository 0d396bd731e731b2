/*
 * Holds a sign-in history as an array of days plus three int fields, each passed through its
 * getter and setter unchanged. SignedDays is null until set and is stored by reference, so the
 * caller and this object share one array.
 */
package com.obroza.live.entity;

public class GetSignHistoryEntity {
    private int[] SignedDays;
    private int IsSignToday;
    private int ContinuedDays;
    private int RedPacket;
    public int[] getSignedDays() {
        return SignedDays;
    }
    public void setSignedDays(int[] signedDays) {
        SignedDays = signedDays;
    }
    public int getIsSignToday() {
        return IsSignToday;
    }
    public void setIsSignToday(int isSignToday) {
        IsSignToday = isSignToday;
    }
    public int getContinuedDays() {
        return ContinuedDays;
    }
    public void setContinuedDays(int continuedDays) {
        ContinuedDays = continuedDays;
    }
    public int getRedPacket() {
        return RedPacket;
    }
    public void setRedPacket(int redPacket) {
        RedPacket = redPacket;
    }
    
}
