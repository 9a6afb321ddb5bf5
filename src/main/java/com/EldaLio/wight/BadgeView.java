/*
 * Builds a hidden red oval TextView. When the target's parent is a FrameLayout, the view adds
 * itself to that parent and turns badgePosition into layout gravity. Later position changes apply
 * the gravity again. Visibility follows show(), hide(), or refresh(), which checks whether the
 * text is empty.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red badge drawn over a target view. It is added to the target's FrameLayout parent;
 * position 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right, 5 centre.
 */
public class BadgeView extends TextView {
    private View target;
    /**
     * Defaults to top-right; any value other than 1, 3, 4 or 5 also ends up top-right.
     */
    private int badgePosition = 2;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Sets a minimum size of 10 dp; for example, a density of 2.0 gives 20 px.
        int size = (int) (10 * context.getResources().getDisplayMetrics().density);
        setMinWidth(size);
        setMinHeight(size);
        setVisibility(GONE);
        // With no target, or a parent of any other type, the badge is never attached, and
        // applyPosition() does nothing because no FrameLayout params exist.
        if (target != null && target.getParent() instanceof FrameLayout) {
            ((ViewGroup) target.getParent()).addView(this, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            applyPosition();
        }
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyPosition();
    }

    private void applyPosition() {
        // Guards calls to setBadgePosition() made before the badge has FrameLayout params.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case 1:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case 3:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 4:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case 5:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // Setting the params again makes the parent lay the badge out with the new gravity.
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Shows the badge while it has a count to show, hides it otherwise.
     */
    public void refresh() {
        // Empty or null text hides the badge, so setting text alone does not show it until
        // refresh() is called.
        if (TextUtils.isEmpty(getText())) {
            hide();
        } else {
            show();
        }
    }
}
