/*
 * Builds a transform matrix from a Camera on each frame: translate along Z, rotate about Y, then
 * shift so the pivot is the given center. The Camera is created in initialize, which the animation
 * framework calls before applyTransformation.
 */
package com.obroza.live.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the Y axis through (centerX, centerY) from fromDegrees to toDegrees. The view
 * is moved away from the viewer along Z by up to depthZ: growing over the animation when reverse
 * is true, shrinking back to 0 otherwise.
 */
public class Rotate3dAnimation extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mDepthZ;
	private final boolean mReverse;
	private Camera mCamera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear in interpolatedTime; from 0 to 90 at time 0.5 gives 45 degrees.
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		// With depthZ 300 at time 0.25, reverse gives z 75 and otherwise 225.
		float z = mReverse ? mDepthZ * interpolatedTime : mDepthZ * (1.0f - interpolatedTime);

		Matrix matrix = t.getMatrix();
		// save and restore leave the Camera's own state unchanged from one frame to the next.
		mCamera.save();
		mCamera.translate(0.0f, 0.0f, z);
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();

		// rotate about the center instead of the top left corner
		matrix.preTranslate(-mCenterX, -mCenterY);
		// The pre-translate moves the center to the origin before the rotation, and the
		// post-translate moves it back afterwards.
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
