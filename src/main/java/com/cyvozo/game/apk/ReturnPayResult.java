package com.cyvozo.game.apk;

/**
 * The pay result that a payer posts on EventBus; MainActivity.onEvent receives it.
 */
public class ReturnPayResult {
    /**
     * Final, so a posted result cannot change while subscribers read it.
     */
    private final String status;

    public ReturnPayResult(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
