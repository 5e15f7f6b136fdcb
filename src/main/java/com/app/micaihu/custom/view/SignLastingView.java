/*
 * Lays out one equal-width text cell per SignLasting entry in a horizontal row, each showing its
 * day and gold. A signed day's cell is orange with white text and any other is grey. setSignList
 * rebuilds the whole row each time it is called.
 */
package com.app.micaihu.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.bean.infor.SignLasting;

import java.util.List;

/**
 * The sign-in week: one cell a day with its gold, the signed days marked.
 */
public class SignLastingView extends LinearLayout {

    public SignLastingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSignList(List<SignLasting> signList) {
        removeAllViews();
        if (signList == null) {
            return;
        }
        for (SignLasting day : signList) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            // Day 3 worth 10 gold reads "第3天" over "+10".
            cell.setText("第" + day.getDay() + "天\n+" + day.getGold());
            // The selected state mirrors the signed state, for any selector drawables.
            cell.setSelected(day.isSign());
            cell.setTextColor(day.isSign() ? Color.WHITE : Color.parseColor("#666666"));
            cell.setBackgroundColor(day.isSign() ? Color.parseColor("#F8630C") : Color.parseColor("#EEEEEE"));
            // A width of 0 with weight 1 splits the row evenly between the cells; the margins are
            // raw pixels.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(2, 0, 2, 0);
            addView(cell, params);
        }
    }
}
