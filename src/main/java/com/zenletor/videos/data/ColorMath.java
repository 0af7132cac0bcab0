package com.zenletor.videos.data;

/**
 * Colour science figures of CIE L*, XYZ and CAM16.
 */
public final class ColorMath {
    /** XYZ of the D65 white point, Y normalised to 100. */
    public static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    /** CAT16: XYZ to the cone responses of CAM16. */
    public static final float[][] M_CAT16 = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    /** Y, from 0 to 100, of a lightness L*. */
    public static float lstarToY(float lstar) {
        float fy = (lstar + 16.0f) / 116.0f;
        // Above L* 8 the cube curve applies; below it the linear part, with kappa 24389/27 ≈
        // 903.3. E.g. L* 50 gives fy ≈ 0.569 and Y ≈ 18.42.
        return lstar > 8.0f ? fy * fy * fy * 100.0f : lstar / (24389.0f / 27.0f) * 100.0f;
    }

    public static float lerp(float start, float stop, float amount) {
        // Amount 0 gives start and 1 gives stop; values outside 0..1 extrapolate.
        return start + (stop - start) * amount;
    }
}
