// Stand-in for com.tencent.stat.event.StatType (Tencent MTA stats SDK): the event types StatEvent writes as "et".
package com.tencent.stat.event;

public enum StatType {
    SESSION_ENV(2);

    private final int value;

    StatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
