/*
 * Two order actions a customer can request; the chosen value picks the toast in
 * OrderActionResultCallback.
 */
package com.rentario.client.activity;

enum OrderAction {

    /**
     * 客户取消订单
     */
    CUSTOMERCANCEL(),

    /**
     * 客户删除订单
     */
    CUSTOMERDEL();

    private OrderAction() {}
}
