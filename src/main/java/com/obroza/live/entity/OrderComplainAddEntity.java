package com.obroza.live.entity;

/**
 * A complaint to add.
 */
public class OrderComplainAddEntity {

}
