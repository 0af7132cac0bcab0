/*
 * Computes the CAM16 viewing-condition constants for a given white point, adapting luminance,
 * background L*, surround and discounting flag, and keeps them as immutable floats read through
 * getters. create does all the math and passes the results to the constructor. DEFAULT is built
 * once in the static initializer with a D65 white point, background L* 50, surround 2 and no
 * discounting.
 */
package com.zenletor.videos.data;

public final class Cam16Appearance {
    public static final Cam16Appearance DEFAULT;
    public final float n;
    public final float achromaticResponse;
    public final float nbb;
    public final float ncb;
    public final float c;
    public final float nc;
    public final float[] rgbFactors;
    public final float fl;
    public final float flRoot;
    public final float z;

    static {
        float lNorm = ColorMath.lstarToY(50.0f);
        // The adapting luminance is the Y of L* 50 scaled by 63.66/100, and surround 2 gives f =
        // 0.8 + 0.2 = 1.0.
        DEFAULT = create(ColorMath.WHITE_POINT_D65, (float) ((((double) lNorm * 63.66197723675813d) / 100.0d)), 50.0f, 2.0f, false);
    }

    public Cam16Appearance(float n, float achromaticResponse, float nbb, float ncb, float c, float nc, float[] rgbFactors, float fl, float flRoot, float z) {
        this.n = n;
        this.achromaticResponse = achromaticResponse;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbFactors = rgbFactors;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    /**
     * Calculates key viewing conditions for CAM16.
     */
    public static Cam16Appearance create(
            float[] whitePointD65XyzNorm,
            float adaptingLuminance,
            float lstarBackground,
            float surround,
            boolean discounting) {
        // Convert the white point to cone-like responses by multiplying it with the CAT16 matrix
        // row by row.
        float[][] m16 = ColorMath.M_CAT16;
        float rW = whitePointD65XyzNorm[0] * m16[0][0]
                + whitePointD65XyzNorm[1] * m16[0][1]
                + whitePointD65XyzNorm[2] * m16[0][2];
        float gW = whitePointD65XyzNorm[0] * m16[1][0]
                + whitePointD65XyzNorm[1] * m16[1][1]
                + whitePointD65XyzNorm[2] * m16[1][2];
        float bW = whitePointD65XyzNorm[0] * m16[2][0]
                + whitePointD65XyzNorm[1] * m16[2][1]
                + whitePointD65XyzNorm[2] * m16[2][2];
        float f = 0.8f + (surround / 10.0f);
        float c;
        // f = 1.0 takes the upper branch with interpolation weight (1.0 - 0.9) * 10 = 1, while f =
        // 0.85 would take the lower one with weight 0.5.
        if (f >= 0.9) {
            c = ColorMath.lerp(0.59f, 0.69f, ((f - 0.9f) * 10.0f));
        } else {
            c = ColorMath.lerp(0.525f, 0.59f, ((f - 0.8f) * 10.0f));
        }
        float d = discounting ? 1.0f : (f * (1.0f - (1.0f / 3.6f) * ((float) Math.exp(((-adaptingLuminance) - 42.0f) / 92.0f))));
        // The luminance term can push d outside 0..1, so it is clamped; with discounting it is
        // exactly 1.
        if (d > 1.0d) {
            d = 1.0f;
        } else if (d < 0.0d) {
            d = 0.0f;
        }
        // d = 1 gives the full adaptation factor 100 / rW, and d = 0 leaves the channel unscaled
        // at 1.
        float rgbDR = ((100.0f / rW) * d) + 1.0f - d;
        float rgbDG = ((100.0f / gW) * d) + 1.0f - d;
        float rgbDB = ((100.0f / bW) * d) + 1.0f - d;
        float k = 1.0f / ((5.0f * adaptingLuminance) + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = (k4 * adaptingLuminance)
                + (0.1f * k4F * k4F * ((float) Math.cbrt(adaptingLuminance * 5.0d)));
        // n is the background-to-white luminance ratio; it feeds z, nbb and, through nbb, the
        // achromatic white response.
        float n = ColorMath.lstarToY(lstarBackground) / whitePointD65XyzNorm[1];
        float z = 1.48f + ((float) Math.sqrt(n));
        float nbb = 0.725f / ((float) Math.pow(n, 0.2d));
        float ncb = nbb;
        float[] rgbAFactors = {(float) Math.pow(((rgbDR * fl) * rW) / 100.0d, 0.42d),
                (float) Math.pow(((rgbDG * fl) * gW) / 100.0d, 0.42d),
                (float) Math.pow(((rgbDB * fl) * bW) / 100.0d, 0.42d)};
        float[] rgbA = {((400.0f * rgbAFactors[0]) / (rgbAFactors[0] + 27.13f)),
                ((400.0f * rgbAFactors[1]) / (rgbAFactors[1] + 27.13f)),
                ((400.0f * rgbAFactors[2]) / (rgbAFactors[2] + 27.13f))};
        // The white's achromatic response weights the compressed red, green and blue as 2 : 1 :
        // 0.05, scaled by nbb.
        float aw = (((rgbA[0] * 2.0f) + rgbA[1] + (rgbA[2] * 0.05f)) * nbb);
        return new Cam16Appearance(n, aw, nbb, ncb, c, f, new float[]{rgbDR, rgbDG, rgbDB}, fl, (float) Math.pow(fl, 0.25d), z);
    }

    public float getNbb() {
        return nbb;
    }

    public float getNcb() {
        return ncb;
    }

    public float[] getRgbFactors() {
        return rgbFactors;
    }

    public float getAchromaticResponse() {
        return achromaticResponse;
    }

    public float getC() {
        return c;
    }

    public float getN() {
        return n;
    }

    public float getZ() {
        return z;
    }

    public float getFl() {
        return fl;
    }

    public float getNc() {
        return nc;
    }

    public float getFlRoot() {
        return flRoot;
    }
}
