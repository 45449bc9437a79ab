package com.zalvania.gamechat.models.notifications;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MyResponse {
    private final int success;

    public final int getSuccess() {
        return success;
    }

    public MyResponse(int success) {
        super();
        this.success = success;
    }

    // Uses the default value 0 for success when bit 1 of mask is set
    public MyResponse(int success, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : success);
    }

    /**
     * Passes mask 1, so success starts at 0 whatever the first argument.
     */
    public MyResponse() {
        this(0, 1, null);
    }
}
