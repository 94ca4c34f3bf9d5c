/*
 * Independent color helpers with no shared state: view state sets, a CIEDE2000 difference between
 * two Lab colors, a darker HSV shade, and a brightness test.
 */
package com.mivorio.dev660523.app663074;

import android.graphics.Color;

public final class ColorUtils {
    /**
     * A negated state attribute matches when that state is off, as in Android state lists;
     * emptyState has no conditions, so it matches any state.
     */
    static final int[] notEnabled = {-android.R.attr.state_enabled};
    static final int[] focused = {android.R.attr.state_focused};
    static final int[] activated = {android.R.attr.state_activated};
    static final int[] pressed = {android.R.attr.state_pressed};
    static final int[] checked = {android.R.attr.state_checked};
    static final int[] selected = {android.R.attr.state_selected};
    static final int[] notPressedNotFocused = {-android.R.attr.state_pressed, -android.R.attr.state_focused};
    static final int[] emptyState = {};
    static final int[] pressedEnabled = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    static final int[] focusedEnabled = {android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] checkedEnabled = {android.R.attr.state_checked, android.R.attr.state_enabled};
    static final int[] selectedEnabled = {android.R.attr.state_selected, android.R.attr.state_enabled};

    /**
     * Expects each array to hold L, a and b at indices 0 to 2; identical inputs give zero, since
     * the lightness, chroma and hue differences all vanish.
     */
    public static double ciede2000(double[] lab1, double[] lab2) {
        double L1 = lab1[0];
        double a1 = lab1[1];
        double b1 = lab1[2];
        double L2 = lab2[0];
        double a2 = lab2[1];
        double b2 = lab2[2];

        double dL_bar = (L1 + L2) / 2;

        double C1 = Math.sqrt(a1 * a1 + b1 * b1);
        double C2 = Math.sqrt(a2 * a2 + b2 * b2);
        double C_bar = (C1 + C2) / 2;

        // G stretches a* most for low-chroma colors: with C_bar 0, G is 0.5 and a' is 1.5 times a;
        // far above 25, G nears 0.
        double G = 0.5 * (1 - Math.sqrt(Math.pow(C_bar, 7) / (Math.pow(C_bar, 7) + Math.pow(25, 7))));

        double dS_L, dS_C, dS_H;

        double a1p = (1 + G) * a1;
        double a2p = (1 + G) * a2;

        double C1p = Math.sqrt(a1p * a1p + b1 * b1);
        double C2p = Math.sqrt(a2p * a2p + b2 * b2);
        double dL_p = L2 - L1;
        double dC_p = C2p - C1p;
        double C_bar_p = (C1p + C2p) / 2;

        double h1p = (Math.atan2(b1, a1p) + ((Math.atan2(b1, a1p) < 0) ? 1 : 0) * 2 * Math.PI);
        double h2p = (Math.atan2(b2, a2p) + ((Math.atan2(b2, a2p) < 0) ? 1 : 0) * 2 * Math.PI);
        // Takes the shorter way round the hue circle: h1 0.1 and h2 6.2 differ by 6.1, more than
        // pi, and h2 is larger, so dh is 6.1 minus 2 pi, about -0.18.
        double dh = Math.abs(h1p - h2p) <= Math.PI ? (h2p - h1p)
                : ((h2p <= h1p) ? (h2p - h1p + 2 * Math.PI) : (h2p - h1p - 2 * Math.PI));
        double dH_p = 2 * Math.sqrt(C1p * C2p) * Math.sin(dh / 2);
        double H_bar_p = (Math.abs(h1p - h2p) <= Math.PI) ? ((h1p + h2p) / 2)
                : (((h1p + h2p + 2 * Math.PI) / 2));
        double T = 1 - 0.17 * Math.cos(H_bar_p - Math.PI / 6) + 0.24 * Math.cos(2 * H_bar_p)
                + 0.32 * Math.cos(3 * H_bar_p + Math.PI / 30) - 0.2
                * Math.cos(4 * H_bar_p - 21 * Math.PI / 60);

        double sl_denom = Math.sqrt(20 + (dL_bar - 50) * (dL_bar - 50));
        dS_L = 1 + (0.015 * (dL_bar - 50) * (dL_bar - 50)) / sl_denom;
        dS_C = 1 + 0.045 * C_bar_p;
        dS_H = 1 + 0.015 * C_bar_p * T;

        // 57.29577951308232 is 180 over pi, turning the mean hue into degrees; dTheta peaks at
        // pi/6 when that hue is 275 degrees.
        double dTheta = (Math.PI / 6) * Math.exp((57.29577951308232 * H_bar_p - 275) / 25 * -((57.29577951308232 * H_bar_p - 275) / 25));

        double rC = -(2 * Math.sqrt(Math.pow(C_bar_p, 7) / (Math.pow(C_bar_p, 7) + Math.pow(25.0, 7))));

        double kL = 1;
        double kC = 1;
        double kH = 1;

        double dE = Math.sqrt(
                Math.sin(2 * dTheta) * rC * (dC_p / (kC * dS_C)) * (dH_p / (kH * dS_H))
                +
                (dL_p / (kL * dS_L) * (dL_p / (kL * dS_L))
                +
                dC_p / (kC * dS_C) * (dC_p / (kC * dS_C))
                +
                dH_p / (kH * dS_H) * (dH_p / (kH * dS_H))));

        return dE;
    }

    /**
     * Value is scaled by 0.8, so a color with value 1.0 ends at 0.8; HSVToColor returns a fully
     * opaque color, dropping any input alpha.
     */
    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    public static boolean isDark(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Compares weighted squared channels against 130 squared, 16900: pure red gives 15671 and
        // counts as dark, pure green gives about 44932 and does not.
        return (int) (green * green * 0.691 + red * red * 0.241 + blue * blue * 0.068) < 130 * 130;
    }
}
