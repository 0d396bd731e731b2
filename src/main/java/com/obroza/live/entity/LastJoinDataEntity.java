/*
 * Keeps the time and lucky number of a latest join as two strings. It implements Serializable and
 * holds only Strings, so default Java serialization can write and read an instance.
 */
package com.obroza.live.entity;

import java.io.Serializable;

/**
 * 最新参与
 */

public class LastJoinDataEntity implements Serializable {
    private String JoinTime;
    private String LuckyNo;

    public String getJoinTime() {
        return JoinTime;
    }

    public void setJoinTime(String JoinTime) {
        this.JoinTime = JoinTime;
    }

    public String getLuckyNo() {
        return LuckyNo;
    }

    public void setLuckyNo(String LuckyNo) {
        this.LuckyNo = LuckyNo;
    }
}
