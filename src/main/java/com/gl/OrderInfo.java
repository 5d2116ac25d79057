/*
 * Pairs an item id with its new position; order requests such as macroOrderReq take a list of
 * these pairs, one per item being moved.
 */
package com.gl;

/**
 * New position of one item (room, device, key, scene) in an order request.
 */
public final class OrderInfo {

    public int mId;
    public int mOrder;

    public OrderInfo(
            int id,
            int order
    ) {
        this.mId = id;
        this.mOrder = order;
    }

    public int getId() {
        return this.mId;
    }

    public int getOrder() {
        return this.mOrder;
    }
}
