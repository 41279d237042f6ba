/*
 * Seven filters for the order list, one for each order stage plus ALL for every order; the
 * constants carry no data.
 */
package com.rentario.client.activity;

enum OrderFilter {

    /**
     * 已预约
     */
    APPOINTED(),

    /**
     * 待完工
     */
    UNFINISH(),

    /**
     * 已完工
     */
    FINISHED(),

    /**
     * 待退货
     */
    BACKING(),

    /**
     * 已退货
     */
    BACKED(),

    /**
     * 已取消
     */
    CANCELED(),

    /**
     * 所有订单
     */
    ALL();

    private OrderFilter() {}
}
