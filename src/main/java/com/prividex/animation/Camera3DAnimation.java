/*
 * Base view animation that builds a 3D-style transform from protected fields that subclasses
 * update each frame. initialize records the view size. applyTransformation interpolates alpha when
 * both alpha bounds are non-negative. applyMatrix then turns rotation about the pivot,
 * pivot-anchored scaling and translation into the transformation's matrix and sets its alpha.
 */
package com.prividex.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Camera3DAnimation extends Animation
{
    /**
     * One Camera is shared across frames; the save and restore in applyMatrix keep one frame's
     * translate and rotations out of the next.
     */
    private final Camera camera = new Camera();

    protected int width = 0;
    protected int height = 0;

    protected float alpha = 1.0f;

    protected float pivotX = 0;
    protected float pivotY = 0;

    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;

    protected float rotationX = 0.0f;
    protected float rotationY = 0.0f;
    protected float rotationZ = 0.0f;

    protected float translateX = 0.0f;
    protected float translateY = 0.0f;

    protected float depth = 0.0f;

    protected float cameraX = 0.0f;
    protected float cameraY = 0.0f;
    /**
     * Camera location, applied only on API 12 and later.
     */
    protected float cameraZ = -8.0f;

    /**
     * A negative value on either bound leaves alpha unchanged by applyTransformation.
     */
    private float fromAlpha = -1.0f;
    private float toAlpha = -1.0f;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    /**
     * Relies on initialize having set width and height, since the scale correction divides by
     * them.
     */
    protected void applyMatrix(Transformation transformation)
    {
        Matrix matrix = transformation.getMatrix();

        final float width = this.width;
        final float height = this.height;

        final float px = pivotX;
        final float py = pivotY;

        final float rotationX = this.rotationX;
        final float rotationY = this.rotationY;
        final float rotationZ = this.rotationZ;

        // The camera step runs only when some rotation is non-zero.
        if (rotationX != 0.0f || rotationY != 0.0f || rotationZ != 0.0f)
        {
            Camera camera = this.camera;
            camera.save();

            if (Build.VERSION.SDK_INT >= 12)
            {
                camera.setLocation(cameraX, cameraY, cameraZ);
            }

            float depth = this.depth;
            if (depth != 0)
            {
                camera.translate(0, 0, depth);
            }

            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotationZ);

            camera.getMatrix(matrix);
            camera.restore();

            // Moving the pivot to the origin before the camera transform and back after it makes
            // the rotation turn about (px, py) rather than the view's top-left corner.
            matrix.preTranslate(-px, -py);
            matrix.postTranslate(px, py);
        }

        final float scaleX = this.scaleX;
        final float scaleY = this.scaleY;

        if (scaleX != 1 || scaleY != 1)
        {
            matrix.postScale(scaleX, scaleY);
            // Cancels the drift of the pivot caused by scaling about the origin. With width 200,
            // px 100 and scaleX 1.5, postScale moves the pivot to 150 and the shift of -(100/200)
            // * (300 - 200) = -50 brings it back to 100.
            matrix.postTranslate(-(px / width) * (scaleX * width - width), -(py / height) * (scaleY * height - height));
        }

        // Applied last, so it is in screen pixels and is not scaled or rotated.
        matrix.postTranslate(this.translateX, this.translateY);

        transformation.setAlpha(this.alpha);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        super.applyTransformation(interpolatedTime, transformation);

        float fromAlpha = this.fromAlpha;
        float toAlpha = this.toAlpha;

        if (fromAlpha >= 0.0f && toAlpha >= 0.0f)
        {
            // Linear blend; from 0 to 1 at time 0.25 gives alpha 0.25.
            this.alpha = fromAlpha + (toAlpha - fromAlpha) * interpolatedTime;
        }
    }
}
