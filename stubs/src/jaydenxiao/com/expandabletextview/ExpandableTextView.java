/*
 * Stand-in for ExpandableTextView (jaydenxiao.com.expandabletextview): a text shown in three lines
 * with a toggle that expands and collapses it, remembering the state per list position.
 */
package jaydenxiao.com.expandabletextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 3;

    private final TextView text;
    private final TextView toggle;
    private final SparseBooleanArray collapsedAt = new SparseBooleanArray();
    private int position = -1;
    private boolean collapsed = true;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        text = new TextView(context);
        toggle = new TextView(context);
        addView(text);
        addView(toggle);
        toggle.setOnClickListener(v -> {
            collapsed = !collapsed;
            if (position >= 0) {
                collapsedAt.put(position, collapsed);
            }
            show();
            if (listener != null) {
                listener.onExpandStateChanged(text, !collapsed);
            }
        });
        show();
    }

    /** Sets the text of a list row; the row keeps its own expanded state. */
    public void setText(CharSequence value, int position) {
        this.position = position;
        collapsed = collapsedAt.get(position, true);
        text.setText(value);
        show();
    }

    public CharSequence getText() {
        return text.getText();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    private void show() {
        // Collapsed text is always cut at three lines and the toggle always shows, with no
        // animation; the library view hides the toggle when the text fits and animates the height
        // change.
        text.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        toggle.setText(collapsed ? "展开" : "收起");
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
