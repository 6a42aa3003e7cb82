package app.core;

import com.hjq.shape.drawable.ShapeGradientOrientation;

/** What a ShapeDrawable draws: the shape type (0 rectangle, 1 oval, 2 line, 3 ring), its size, corners, gradient, ring and shadow. */
public final class ShapeState {
    public int shape;
    public int gradientType;
    public ShapeGradientOrientation gradientOrientation = ShapeGradientOrientation.TOP_BOTTOM;
    public int strokeWidth = -1;
    public int width = -1;
    public int height = -1;
    public float centerX = 0.5f;
    public float centerY = 0.5f;
    public float gradientRadius = 0.5f;
    public float radius;
    public float[] radiusArray;
    public boolean isCircle;
    public float innerRadiusRatio = 3f;
    public int innerRadius = -1;
    public float thicknessRatio = 9f;
    public int thickness = -1;
    public int shadowRadius;
    public int shadowColor;
    public int shadowOffsetX;
    public int shadowOffsetY;
    public int[] fillColors;
    public int[] strokeColors;
    public boolean opaque;

    /** Opaque only for a rectangle without corners or shadow whose fill and stroke are all opaque. */
    public void computeOpacity() {
        opaque = shape == 0 && radius <= 0 && radiusArray == null && shadowRadius <= 0
                && allOpaque(fillColors) && (strokeWidth <= 0 || allOpaque(strokeColors));
    }

    private static boolean allOpaque(int[] colors) {
        if (colors == null) return false;
        for (int color : colors) {
            if ((color >>> 24) != 0xFF) return false;
        }
        return true;
    }
}
