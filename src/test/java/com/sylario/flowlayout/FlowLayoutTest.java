/*
 * Checks FlowLayout's measured size and child placement against hand-worked pixel bounds. Each
 * test adds fixed-size views with margins through child. It drives measure and then layout, either
 * directly through measureAndLayout or through a real activity window. It then compares every edge
 * at once with assertBounds. addFrom is also checked for moving children across in their original
 * order.
 */
package com.sylario.flowlayout;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    /**
     * JUnit creates a fresh test instance for each test method, so every test starts with an
     * empty, unpadded layout.
     */
    private final FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());

    /**
     * LinearLayout.LayoutParams extends MarginLayoutParams, which gives the fixed-size view equal
     * margins on all four sides before it is added to parent.
     */
    private static View child(ViewGroup parent, int width, int height, int margin) {
        View view = new View(parent.getContext());
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.setMargins(margin, margin, margin, margin);
        parent.addView(view, lp);
        return view;
    }

    /**
     * Acts like a parent's pass: measure with the given specs, then lay out at the origin at
     * exactly the measured size, which assigns the children's bounds.
     */
    private void measureAndLayout(int widthSpec, int heightSpec) {
        flow.measure(widthSpec, heightSpec);
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());
    }

    /**
     * Joining the four edges into one string makes a failure show every expected and actual edge
     * together.
     */
    private static void assertBounds(View view, int left, int top, int right, int bottom) {
        assertEquals(left + "," + top + "," + right + "," + bottom,
                view.getLeft() + "," + view.getTop() + "," + view.getRight() + "," + view.getBottom());
    }

    @Test
    public void flowsWrapsAtRightPaddingBelowTallestItemAndPlaces() {
        flow.setPadding(10, 10, 10, 10);
        View first = child(flow, 50, 20, 0);
        View second = child(flow, 40, 20, 5);
        View third = child(flow, 50, 50, 0);
        // Content runs from 10 to 110. first fills 10..60. second adds 5 of margin on each side,
        // so it sits at 65..105 and its right margin ends exactly at 110. The row is 30 tall,
        // which is 20 plus two margins. third would end at 160, so it wraps to y 40 and ends at
        // 90, giving a height of 100 and a width of 110+10=120.
        measureAndLayout(makeMeasureSpec(120, AT_MOST), makeMeasureSpec(500, AT_MOST));

        assertBounds(first, 10, 10, 60, 30);
        assertBounds(second, 65, 15, 105, 35);
        assertBounds(third, 10, 40, 60, 90);
        assertEquals(120, flow.getMeasuredWidth());
        assertEquals(100, flow.getMeasuredHeight());
    }

    @Test
    public void exactlyTakesSpecSizeWhileAtMostAndUnspecifiedTakeChildrenWithBothPaddings() {
        flow.setPadding(10, 10, 10, 10);
        child(flow, 50, 20, 0);
        // EXACTLY keeps the spec sizes even though the content needs less.
        measureAndLayout(makeMeasureSpec(200, EXACTLY), makeMeasureSpec(100, EXACTLY));
        assertEquals(200, flow.getMeasuredWidth());
        assertEquals(100, flow.getMeasuredHeight());

        // AT_MOST shrinks to the content: 50 plus 10 padding on each side gives 70, and 20 plus 20
        // gives 40, both under the limits.
        measureAndLayout(makeMeasureSpec(120, AT_MOST), makeMeasureSpec(100, AT_MOST));
        assertEquals(70, flow.getMeasuredWidth());
        assertEquals(40, flow.getMeasuredHeight());

        // UNSPECIFIED yields the same content size as AT_MOST.
        measureAndLayout(makeMeasureSpec(0, UNSPECIFIED), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(70, flow.getMeasuredWidth());
        assertEquals(40, flow.getMeasuredHeight());
    }

    @Test
    public void addFromMovesEveryChildInOrderAndLeavesSourceEmpty() {
        LinearLayout source = new LinearLayout(flow.getContext());
        View first = child(source, 60, 20, 0);
        View second = child(source, 60, 30, 0);
        flow.addFrom(source);
        // An empty source adds nothing, so the count stays at two.
        flow.addFrom(new LinearLayout(flow.getContext()));

        assertEquals(0, source.getChildCount());
        assertEquals(2, flow.getChildCount());
        assertSame(first, flow.getChildAt(0));
        assertSame(second, flow.getChildAt(1));
        // With no padding, 60+60 exceeds 100, so second wraps to the first row's bottom at y 20.
        measureAndLayout(makeMeasureSpec(100, AT_MOST), makeMeasureSpec(100, AT_MOST));
        assertBounds(first, 0, 0, 60, 20);
        assertBounds(second, 0, 20, 60, 50);
    }

    @Test
    public void windowLaysOutInflatedFlowLayoutInsideScrollView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The two-argument constructor is the one used by layout inflation; an empty attribute set
        // exercises it.
        FlowLayout inflated = new FlowLayout(activity, Robolectric.buildAttributeSet().build());
        inflated.setPadding(10, 10, 10, 10);
        View[] children = new View[4];
        for (int i = 0; i < children.length; i++) {
            children[i] = child(inflated, 100, 20, 0);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(inflated);
        activity.setContentView(scroll);
        shadowOf(Looper.getMainLooper()).idle();

        // The scroll view is expected to give the full 320 width. The height wraps two rows:
        // 10+20+20+10=60.
        assertEquals(320, inflated.getWidth());
        assertEquals(60, inflated.getHeight());
        // 300 pixels of content fit three 100-wide views at 10, 110 and 210, so the fourth wraps
        // to (10, 30).
        assertBounds(children[2], 210, 10, 310, 30);
        assertBounds(children[3], 10, 30, 110, 50);
    }
}
