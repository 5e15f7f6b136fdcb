/*
 * Stand-in for the content SDK's collection request: page size and cursor.
 */
package com.bytedance.sdk.dp.internal.api;

public class CollectionRequest {
    int count;
    int cursor;

    public CollectionRequest setCount(int count) {
        this.count = count;
        return this;
    }

    public CollectionRequest setCursor(int cursor) {
        this.cursor = cursor;
        return this;
    }
}
