/*
 * Converts between a RectF and flat float arrays: the center as an x,y pair, the four corners
 * clockwise from top-left on screen, two adjacent side lengths taken from those corners, and back
 * from points to a rounded, sorted RectF.
 */
package com.yalantis.ucrop.geometry;

import android.graphics.RectF;

public class GeometryUtils {

    /**
     * 求对角线的交点坐标
     * @param rectF 矩形图片
     * @return 交点坐标
     */
    public static float[] centerOf(RectF rectF) {
        return new float[] {
                rectF.centerX(),
                rectF.centerY()
        };
    }

    /**
     * 获取每个矩形图片的角坐标
     * @param rectF 矩形图片
     * @return 图片的四个角顶点坐标
     */
    public static float[] cornersOf(RectF rectF) {
        return new float[] {
                rectF.left, rectF.top,
                    rectF.right, rectF.top,
                rectF.right, rectF.bottom,
                rectF.left, rectF.bottom

        };
    }

    /**
     * 求矩形相邻两边的长度
     * @param pointXY 四个点坐标
     * @return 矩形两个边的长度
     */
    public static float[] sideLengthsOf(float[] pointXY) {
        // Uses corners 0-1 and 1-2, so the array needs at least six values in cornersOf order; for
        // corners (0,0), (4,0), (4,3) this gives 4 then 3, and it also works for rotated corners.
        float pointX01 = (float) Math.sqrt(Math.pow(pointXY[0] - pointXY[2], 2) + Math.pow(pointXY[1] - pointXY[3], 2));// 两点间的距离
        float pointX02 = (float) Math.sqrt(Math.pow(pointXY[2] - pointXY[4], 2) + Math.pow(pointXY[3] - pointXY[5], 2));

        return new float[] {
                pointX01,
                pointX02

        };

    }

    /**
     * 从四个点的坐标获取矩形图片，已排序，坐标四舍五入到一位小数
     * @param cornerPointXY 角点坐标
     * @return 矩形图片
     */
    public static RectF rectFromPoints(float[] cornerPointXY) {
        // Starts with inverted infinite edges so the first point sets all four. With an empty
        // array it stays inverted, and sort then swaps the edges, giving left and top of negative
        // infinity and right and bottom of positive infinity.
        RectF r = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        // Reads values as x,y pairs; with an odd-length array the last value is ignored.
        for (int i = 1; i < cornerPointXY.length; i += 2) {
            float x = cornerPointXY[i - 1];
            float y = cornerPointXY[i];

            // 对 x、y 保留有1位小数，并乘10再除以10
            x = (float) Math.round(x * 10) / 10;
            // Math.round returns a long that is divided as a float, so 7.46 becomes 74.6, rounds
            // to 75, then 7.5.
            y = (float) Math.round(y * 10) / 10;

            r.left = (x < r.left) ? x : r.left;
            r.top = (y < r.top) ? y : r.top;
            r.right = (x > r.right) ? x : r.right;
            r.bottom = (y > r.bottom) ? y : r.bottom;
        }
        // The min and max steps already order the edges, so sort only changes the result in the
        // empty-input case.
        r.sort();

        return r;
    }
}
