/** Stand-in for the ExpandableLayout library (not served here): a FrameLayout shown when expanded and gone when collapsed, without animation. */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public static final int COLLAPSED = 0;
    public static final int EXPANDED = 3;

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the view at once and reports fraction 1 in a single listener call, unlike the library,
     * which animates by default through intermediate fractions.
     */
    public void expand() {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onExpansionUpdate(1f, EXPANDED);
        }
    }

    public void collapse() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onExpansionUpdate(0f, COLLAPSED);
        }
    }
}
