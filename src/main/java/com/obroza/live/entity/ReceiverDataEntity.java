package com.obroza.live.entity;

/**
 * Receiver data of a duobao order.
 */
public class ReceiverDataEntity {

}
