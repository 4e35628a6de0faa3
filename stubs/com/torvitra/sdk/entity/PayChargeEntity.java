/*
 * Stand-in for the publisher SDK's order: read from the game's pay JSON, sent to the store and in
 * the pay-drop broadcast under "pay_order_info".
 */
package com.torvitra.sdk.entity;

import java.io.Serializable;

public class PayChargeEntity implements Serializable {
    private String productId;
    private String cpOrderId;
    private String amount;
    private String currency;
    private String extra;
    private String roleId;
    private String serverId;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductId() {
        return productId;
    }
}
