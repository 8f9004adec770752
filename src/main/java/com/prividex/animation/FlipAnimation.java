/*
 * Builds 90-degree flip animations that turn a view about one of its edges. create picks XAxisFlip
 * for modes 1 and 2 and YAxisFlip for every other mode. Each subclass sets the pivot edge and
 * camera distance in initialize from the view size. On every frame it derives rotation and
 * translation from the interpolated time, then calls the base applyTransformation and applyMatrix.
 * reverse shifts time from the 0 to 1 range to -1 to 0.
 */
package com.prividex.animation;

import android.view.animation.Transformation;

public class FlipAnimation extends Camera3DAnimation
{
    protected final int mode;

    protected final boolean reverse;

    /**
     * Private, so instances come only from create through the nested subclasses.
     */
    private FlipAnimation(int mode, boolean reverse, long duration)
    {
        this.mode = mode;
        this.reverse = reverse;
        setDuration(duration);
    }

    public static FlipAnimation create(int mode, boolean reverse, long duration)
    {
        // Modes 1 and 2 flip around the X axis, all others around the Y axis
        switch (mode)
        {
            case 1:
            case 2:
                return new XAxisFlip(mode, reverse, duration);
        }

        return new YAxisFlip(mode, reverse, duration);
    }

    private static class YAxisFlip extends FlipAnimation
    {
        private YAxisFlip(int mode, boolean reverse, long duration)
        {
            super(mode, reverse, duration);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight)
        {
            super.initialize(width, height, parentWidth, parentHeight);
            // Left edge when reverse equals (mode == 3), else right edge; mode 3 without reverse
            // gives false == true, so the pivot is at the right edge.
            pivotX = reverse == (mode == 3) ? 0 : width;
            pivotY = height * 0.5f;
            // Camera distance scales with width, so a 400-pixel view uses z = -6.
            cameraZ = -width * 0.015f;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation)
        {
            // With reverse at time 0.25, value is -0.75, giving rotationY 67.5 and translateX 0.75
            // * width; mode 4 negates both.
            float value = reverse ? interpolatedTime - 1 : interpolatedTime;
            if (mode == 4)
            {
                value *= -1;
            }

            // At value 1 the view is turned -90 degrees, edge-on, and shifted a full width left.
            rotationY = -value * 90.0f;
            translateX = width * -value;

            // Called before applyMatrix so alpha is updated before applyMatrix copies it into the
            // transformation.
            super.applyTransformation(interpolatedTime, transformation);
            applyMatrix(transformation);
        }
    }

    private static class XAxisFlip extends FlipAnimation
    {
        private XAxisFlip(int mode, boolean reverse, long duration)
        {
            super(mode, reverse, duration);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight)
        {
            super.initialize(width, height, parentWidth, parentHeight);
            pivotX = width * 0.5f;
            // Top edge when reverse equals (mode == 1), else bottom edge.
            pivotY = reverse == (mode == 1) ? 0 : height;
            cameraZ = -height * 0.015f;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation)
        {
            float value = reverse ? interpolatedTime - 1 : interpolatedTime;
            if (mode == 2)
            {
                value *= -1;
            }

            // Unlike the Y flip, rotation keeps the sign of value; at value 1 it is 90 degrees
            // with the view shifted a full height up.
            rotationX = value * 90.0f;
            translateY = height * -value;

            super.applyTransformation(interpolatedTime, transformation);
            applyMatrix(transformation);
        }
    }
}
