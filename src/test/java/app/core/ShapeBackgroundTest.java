/*
 * Builds a ShapeTextView from shape attributes and checks its background by drawing it into a
 * bitmap and reading single pixels, first normally and then while pressed. Native graphics mode
 * makes the Canvas really paint, so pixel colours can be compared.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.hjq.shape.R;
import com.hjq.shape.view.ShapeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J17: a shape text view's attributes become its background, with its own look while pressed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeBackgroundTest {

    /**
     * Draws the view's background at 100 by 60 px and returns the ARGB colour at each given x, y
     * point, in order. The bounds match the bitmap so the shape fills it.
     */
    private static int[] pixels(View view, int[]... points) {
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        view.getBackground().setBounds(0, 0, 100, 60);
        view.getBackground().draw(new Canvas(bitmap));
        int[] out = new int[points.length];
        for (int i = 0; i < points.length; i++) out[i] = bitmap.getPixel(points[i][0], points[i][1]);
        return out;
    }

    @Test
    public void attributesDrawARoundedStrokedShapeThatChangesWhenPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shape_radius, "20px")
                .addAttribute(R.attr.shape_solidColor, "#FFFF0000")
                .addAttribute(R.attr.shape_solidPressedColor, "#FF00FF00")
                .addAttribute(R.attr.shape_strokeColor, "#FF0000FF")
                .addAttribute(R.attr.shape_strokeWidth, "4px")
                .build();
        View view = new ShapeTextView(activity, attrs);

        assertTrue(view.getBackground() instanceof StateDrawableList);
        // center lies in the fill, and edge at y 1 lies inside the 4 px top stroke. corner stays
        // transparent: the corner arc's centre is at least 20 px in on each axis, so point 1,1 is
        // over 26 px from it, beyond the 20 px radius.
        int[] center = {50, 30}, edge = {50, 1}, corner = {1, 1};
        int[] normal = pixels(view, center, edge, corner);
        assertEquals(0xFFFF0000, normal[0]);
        assertEquals(0xFF0000FF, normal[1]);
        assertEquals(0, normal[2]);

        // Pressing changes the drawable state. Only the fill has a pressed colour, so the stroke
        // keeps its blue.
        view.setPressed(true);
        int[] pressed = pixels(view, center, edge);
        assertEquals(0xFF00FF00, pressed[0]);
        assertEquals(0xFF0000FF, pressed[1]);
    }
}
