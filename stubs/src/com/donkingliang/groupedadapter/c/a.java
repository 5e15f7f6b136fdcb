/*
 * Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter): a RecyclerView
 * adapter of groups, each a header, its children and a footer, under the shrunk names its callers
 * use (E = getGroupCount, A = getChildrenCount, P/O = hasHeader/hasFooter, C/G/x = header, footer
 * and child layouts, A0/z0/y0 = bind header, footer and child, B = getEmptyView, k0 =
 * notifyDataChanged, d = the context).
 */
package com.donkingliang.groupedadapter.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class a extends RecyclerView.Adapter<com.donkingliang.groupedadapter.d.a> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_CHILD = 3;
    private static final int TYPE_EMPTY = 4;

    protected Context d;
    private boolean showEmpty;

    public a(Context context) {
        this.d = context;
    }

    public abstract int E();

    public abstract int A(int groupPosition);

    public abstract boolean P(int groupPosition);

    public abstract boolean O(int groupPosition);

    public abstract int C(int viewType);

    public abstract int G(int viewType);

    public abstract int x(int viewType);

    public abstract void A0(com.donkingliang.groupedadapter.d.a holder, int groupPosition);

    public abstract void z0(com.donkingliang.groupedadapter.d.a holder, int groupPosition);

    public abstract void y0(com.donkingliang.groupedadapter.d.a holder, int groupPosition, int childPosition);

    public View B(ViewGroup parent) {
        return new View(d);
    }

    public int getGroupCount() {
        return E();
    }

    public void showEmptyView(boolean show) {
        showEmpty = show;
        notifyDataSetChanged();
    }

    public void k0() {
        notifyDataSetChanged();
    }

    private int groupSize(int group) {
        return (P(group) ? 1 : 0) + A(group) + (O(group) ? 1 : 0);
    }

    private boolean emptyShown() {
        return showEmpty && E() == 0;
    }

    @Override
    public int getItemCount() {
        if (emptyShown()) {
            return 1;
        }
        int count = 0;
        for (int group = 0; group < E(); group++) {
            count += groupSize(group);
        }
        return count;
    }

    /** {group, child} of an adapter position; child -1 is the header, A(group) the footer. */
    private int[] locate(int position) {
        for (int group = 0; group < E(); group++) {
            int size = groupSize(group);
            if (position < size) {
                int child = P(group) ? position - 1 : position;
                return new int[]{group, child};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyShown()) {
            return TYPE_EMPTY;
        }
        int[] at = locate(position);
        if (at[1] < 0) {
            return TYPE_HEADER;
        }
        return at[1] >= A(at[0]) ? TYPE_FOOTER : TYPE_CHILD;
    }

    @Override
    public com.donkingliang.groupedadapter.d.a onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new com.donkingliang.groupedadapter.d.a(B(parent));
        }
        int layout = viewType == TYPE_HEADER ? C(viewType) : viewType == TYPE_FOOTER ? G(viewType) : x(viewType);
        return new com.donkingliang.groupedadapter.d.a(LayoutInflater.from(d).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(com.donkingliang.groupedadapter.d.a holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_EMPTY) {
            return;
        }
        int[] at = locate(position);
        if (type == TYPE_HEADER) {
            A0(holder, at[0]);
        } else if (type == TYPE_FOOTER) {
            z0(holder, at[0]);
        } else {
            y0(holder, at[0], at[1]);
        }
    }
}
