/*
 * Builds a demo screen in a Robolectric activity and prints where FlowLayout places each word.
 * Twelve words become wrap-content TextViews in a plain LinearLayout. They are moved into a padded
 * FlowLayout inside a ScrollView, and once the main looper has run the layout pass, the flow's
 * size and each word's bounds are printed.
 */
package com.sylario.flowlayout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The library's one short example: a screen whose words flow over several lines.
// Run it with: mvn -q test -Dtest=FlowLayoutExample
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowLayoutExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout source = new LinearLayout(activity);
        for (String word : "the quick brown fox jumps over the lazy dog and runs away".split(" ")) {
            TextView text = new TextView(activity);
            text.setText(word);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 8-pixel side margins separate words on a row, and the 4-pixel top and bottom
            // margins separate rows.
            lp.setMargins(8, 4, 8, 4);
            source.addView(text, lp);
        }
        FlowLayout flow = new FlowLayout(activity);
        flow.setPadding(16, 16, 16, 16);
        flow.addFrom(source);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(flow);
        activity.setContentView(scroll);
        // Runs the queued main-looper work so that measure and layout have happened; otherwise
        // every width and bound read below would still be zero.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("FlowLayout " + flow.getWidth() + "x" + flow.getHeight());
        for (int i = 0; i < flow.getChildCount(); i++) {
            View child = flow.getChildAt(i);
            // toShortString prints the bounds as [left,top][right,bottom].
            System.out.println(((TextView) child).getText() + " " + new Rect(child.getLeft(), child.getTop(),
                    child.getRight(), child.getBottom()).toShortString());
        }
    }
}
