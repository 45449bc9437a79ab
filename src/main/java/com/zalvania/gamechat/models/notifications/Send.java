/*
 * Wraps a Data payload with its target address and priority to form the JSON body of a
 * notification request.
 */
package com.zalvania.gamechat.models.notifications;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Send {
    private final Data data;
    private final String to;
    private final String priority;

    public final Data getData() {
        return data;
    }

    public final String getPriority() {
        return priority;
    }

    public final String getTo() {
        return to;
    }

    public Send(Data data, String to, String priority) {
        super();
        this.data = data;
        this.to = to;
        this.priority = priority;
    }

    // Uses the default priority "high" when bit 4 of mask is set
    public Send(Data data, String to, String priority, int mask, DefaultConstructorMarker marker) {
        // With mask 4 or 5 the priority becomes "high" whatever was passed in; with mask 0 or 2
        // the given priority is kept.
        this(data, to, (mask & 4) != 0 ? "high" : priority);
    }
}
