/*
 * A ViewGroup that places its children left to right and wraps them onto new rows when a row runs
 * out of width. onMeasure measures the children, then compute works out each child's rectangle,
 * stores it as the child's tag, and returns the content width and height. onLayout only reads
 * those tags, so it depends on a measure pass having run for the current children. addFrom moves
 * every child of another ViewGroup into this one.
 */
package com.sylario.flowlayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowLayout extends ViewGroup {

    // ----------------------------------------------------------------------------------------------------------------
    // -- STANDARD CONSTRUCTOR
    // ----------------------------------------------------------------------------------------------------------------
    public FlowLayout(Context c) {
        super(c);
    }

    public FlowLayout(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public FlowLayout(Context c, AttributeSet attrs, int styles) {
        super(c, attrs, styles);
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- HANDLE MEASURE
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure children views
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int widthSize = 0;
        int heightSize = 0;

        // Get self and parent(window) width measure info
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);

        // Get self and parent(window) height measure info
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // Wrapping is tested against the spec width minus the right padding; an UNSPECIFIED width
        // sets no limit, so the children stay on one line.
        Map<String, Integer> lhm = compute(wMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : wSize - getPaddingRight());
        // EXACTLY takes the parent's size as given, while AT_MOST and UNSPECIFIED use the size
        // that compute reports for the content.
        if (wMode == MeasureSpec.EXACTLY) {
            widthSize = wSize;
        } else {
            widthSize = lhm.get("allChildWidth");
        }

        if (hMode == MeasureSpec.EXACTLY) {
            heightSize = hSize;
        } else {
            heightSize = lhm.get("allChildHeight");
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- HANDLE LAYOUT
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // The rectangle was stored by compute in the preceding measure pass and is already
            // relative to this layout, so l, t, r and b are not needed.
            Rect bounds = (Rect) childView.getTag();
            childView.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- INIT CHILDREN  POSITION THEN STORE TO OBJECT TAG
    // ----------------------------------------------------------------------------------------------------------------
    private Map<String, Integer> compute(int width) {
        final Map<String, Integer> lhm = new HashMap<>();
        int nextX = getPaddingLeft();
        int nextY = getPaddingTop();
        boolean singleLine = true;

        int lineMaxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // Each child's layout params must be MarginLayoutParams, or this cast throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            int totalChildWidth = lp.leftMargin + lp.rightMargin + childWidth;
            int totalChildHeight = lp.topMargin + lp.bottomMargin + childHeight;

            // Wrap when the child, margins included, would pass the limit. With a left padding of
            // 10, a limit of 300 and children 100 wide, nextX goes 10, 110, 210, and the third
            // child (210 + 100 = 310) starts a new row. A first child wider than the limit also
            // "wraps", but lineMaxHeight is still 0, so nextY does not move.
            if (nextX + totalChildWidth > width) {
                // Enter a new line
                nextX = getPaddingLeft();
                nextY = nextY + lineMaxHeight;
                // The new row's height starts from the child that opened it, not from the previous
                // row.
                lineMaxHeight = totalChildHeight;
                singleLine = false;
            }
            lineMaxHeight = Math.max(lineMaxHeight, totalChildHeight);
            nextX += totalChildWidth;
            // Init the position info here to avoid computing the position again in onLayout()
            Rect bounds = new Rect(nextX - totalChildWidth + lp.leftMargin,
                    nextY + lp.topMargin,
                    nextX - lp.rightMargin,
                    nextY + totalChildHeight - lp.bottomMargin);
            childView.setTag(bounds);
        }
        // One row reports its actual content width. Wrapped rows report the full limit plus right
        // padding, which equals the spec width.
        if (singleLine) {
            lhm.put("allChildWidth", nextX + getPaddingRight());
        } else {
            lhm.put("allChildWidth", width + getPaddingRight());
        }
        // The top of the last row plus that row's tallest child and the bottom padding.
        lhm.put("allChildHeight", nextY + lineMaxHeight + getPaddingBottom());
        return lhm;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- MOVE CHILDREN FROM A VIEW TO THIS LAYOUT
    // ----------------------------------------------------------------------------------------------------------------
    public void addFrom(View v) {
        // v must be a ViewGroup. Its children are copied out first because removeAllViews empties
        // it, and a view that still has a parent cannot be added to another one.
        ViewGroup viewGroup = (ViewGroup) v;
        int childViewCount = viewGroup.getChildCount();
        List<View> vl = new ArrayList<>();
        for (int i = 0; i < childViewCount; i++) {
            vl.add(viewGroup.getChildAt(i));
        }
        viewGroup.removeAllViews();
        // The children keep their order and are appended after any views this layout already
        // holds.
        for (int i = 0; i < childViewCount; i++) {
            addView(vl.get(i));
        }
    }
}
