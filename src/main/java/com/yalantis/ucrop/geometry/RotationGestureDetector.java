/*
 * Follows two pointers across touch events and reports how far the line between them turns. Down
 * events record the starting points and pointer indices. Each move with both indices set computes
 * the signed angle change since the previous move, stores it in mAngle, calls the listener and
 * then keeps the new positions as the next reference. Lifting a pointer clears its index, which
 * stops angle updates until a new down event.
 */
package com.yalantis.ucrop.geometry;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

public class RotationGestureDetector {

    private static final int INVALID_POINTER_INDEX = -1;

    /**
     * f holds the second tracked point and s the first; each move replaces both, so the reported
     * angle is the change between consecutive moves, not since the gesture began.
     */
    private float fX, fY, sX, sY;
    /**
     * These are pointer indices from findPointerIndex, not pointer ids; -1 marks a slot as unset.
     */
    private int ptrID1, ptrID2;
    private float mAngle;
    /**
     * Set on each down event so that the first move only records positions and reports 0, instead
     * of measuring against the coordinates saved at down time.
     */
    private boolean mIsFirstTouch;

    private OnRotationListener mListener;

    public float getAngle() {
        return mAngle;
    }

    public RotationGestureDetector(OnRotationListener listener) {
        mListener = listener;
        ptrID1 = INVALID_POINTER_INDEX;
        ptrID2 = INVALID_POINTER_INDEX;
    }

    // 计算 两个边的角度的差值
    private float computeAngle(float fX1, float fY1, float fX2, float fY2,
            float sX1, float sY1, float sX2, float sY2) {
        // atan2 of the coordinate differences gives the direction of the line in degrees, in the
        // range (-180, 180].
        float angle1 = (float) Math.toDegrees((float) Math.atan2((fY1 - fY2), (fX1 - fX2)));
        float angle2 = (float) Math.toDegrees((float) Math.atan2((sY1 - sY2), (sX1 - sX2)));
        return computeAngleDelta(angle1, angle2);
    }

    // 两个角度的差值规整到 [-180, 180] 并保存到 mAngle
    private float computeAngleDelta(float angleFrom, float angleTo) {
        // Example: going from 170 to -170 gives -340, and adding 360 gives 20, a small turn rather
        // than almost a full one.
        mAngle = angleTo % 360.0f - angleFrom % 360.0f;
        if (mAngle < -180.0f) {
            mAngle += 360.0f;
        } else if (mAngle > 180.0f) {
            mAngle -= 360.0f;
        }
        return mAngle;
    }

    /**
     * Always returns true, so every event passed in is reported as consumed.
     */
    public boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                sX = motionEvent.getX();
                sY = motionEvent.getY();
                ptrID1 = motionEvent.findPointerIndex(motionEvent.getPointerId(0));
                mAngle = 0;
                mIsFirstTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                fX = motionEvent.getX();
                fY = motionEvent.getY();
                ptrID2 = motionEvent.findPointerIndex(motionEvent.getPointerId(motionEvent.getActionIndex()));
                mAngle = 0;
                mIsFirstTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Also requires more pointers than ptrID2, so getX(ptrID2) stays in range after a
                // finger has left.
                if (ptrID1 != INVALID_POINTER_INDEX && ptrID2 != INVALID_POINTER_INDEX && motionEvent.getPointerCount() > ptrID2) {
                    float nfX, nfY, nsX, nsY;
                    nsX = motionEvent.getX(ptrID1);
                    nsY = motionEvent.getY(ptrID1);
                    nfX = motionEvent.getX(ptrID2);
                    nfY = motionEvent.getY(ptrID2);

                    if (mIsFirstTouch) {
                        mAngle = 0;
                        mIsFirstTouch = false;
                    } else {
                        // Compares the line through the old positions with the line through the
                        // new ones; the result is the signed change in degrees.
                        mAngle = computeAngle(fX, fY, sX, sY, nfX, nfY, nsX, nsY);
                    }
                    if (mListener != null) {
                        mListener.onRotation(this);
                    }
                    // New positions are saved after the callback, so the listener sees the change
                    // for this move only.
                    fX = nfX;
                    fY = nfY;
                    sX = nsX;
                    sY = nsY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only ptrID1 is cleared here; ptrID2 keeps its value until a pointer-up event.
                ptrID1 = INVALID_POINTER_INDEX;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                ptrID2 = INVALID_POINTER_INDEX;
                break;
        }
        return true;
    }

    public static class NoOpRotationListener implements OnRotationListener {

        @Override
        public boolean onRotation(RotationGestureDetector rotationDetector) {
            // Does nothing and returns false, for callers that need a listener that is not null.
            return false;
        }
    }

    public interface OnRotationListener {
        boolean onRotation(RotationGestureDetector rotationDetector);

    }
}
