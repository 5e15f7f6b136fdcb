/*
 * Stand-in for the content SDK's page of collections: the items, the cursor of the next page and
 * whether more follow.
 */
package com.bytedance.sdk.dp.internal.response;

import com.bytedance.sdk.dp.internal.model.CollectionItem;

import java.util.List;

public class CollectionListResponse {
    private List<CollectionItem> list;
    private int cursor;
    private boolean hasMore;

    public List<CollectionItem> getData() {
        return list;
    }

    public int getCursor() {
        return cursor;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
