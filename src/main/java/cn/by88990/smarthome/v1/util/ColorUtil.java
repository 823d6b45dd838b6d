/*
 * Converts between RGB, with channels from 0 to 255, and an HSL scale where hue, saturation and
 * lightness each run from 0 to 240. rgb2Hsl works in integer arithmetic; aahsl2Rgb works in floats
 * through HueToRGB. A grey input gets the hue UNDEFINED, which is 160.
 */
package cn.by88990.smarthome.v1.util;

public class ColorUtil {
	/**
	 * 将RGB数值转化为HSL数值
	 * @param r 0-255
	 * @param g 0-255
	 * @param b 0-255
	 * @return hsl 以数组形式返回
	 */
	public static float[] rgb2Hsl(int r,int g,int b){
        int HSLMAX = 240;
        int RGBMAX = 255;
		float[] hsl = new float[3];
        int cMax, cMin, Rdelta, Gdelta, Bdelta;
        int H = 0, S = 0, L = 0;
        cMax = Math.max(Math.max(r, g), b);
        cMin = Math.min(Math.min(r, g), b);

        // Lightness is the mean of the largest and smallest channel, rescaled to 240 and rounded
        // by adding half the divisor. White gives (510*240+255)/510 = 240.
        L = ((cMax + cMin) * HSLMAX + RGBMAX) / (2 * RGBMAX);
        if (cMax == cMin) {
            H = UNDEFINED;
            S = 0;
        } else {
            // The channel spread is divided by the channel sum in the dark half and by 510 minus
            // the sum in the light half. Pure red has L 120 and S (255*240+127)/255 = 240.
            if (L <= (HSLMAX / 2))
                S = ((cMax - cMin) * HSLMAX + ((cMax + cMin) / 2)) / (cMax + cMin);
            else
                S = ((cMax - cMin) * HSLMAX + ((2 * RGBMAX - cMax - cMin) / 2)) / (2 * RGBMAX - cMax - cMin);

            // Each delta measures how far a channel sits below the maximum, in sixths of the hue
            // circle (40 units each).
            Rdelta = (((cMax - r) * (HSLMAX / 6)) + ((cMax - cMin) / 2)) / (cMax - cMin);
            Gdelta = (((cMax - g) * (HSLMAX / 6)) + ((cMax - cMin) / 2)) / (cMax - cMin);
            Bdelta = (((cMax - b) * (HSLMAX / 6)) + ((cMax - cMin) / 2)) / (cMax - cMin);

            // The base hue is 0, 80 or 160, depending on which channel is largest. Pure red gives
            // Bdelta 40 minus Gdelta 40, which is 0.
            if (r == cMax)
                H = Bdelta - Gdelta;
            else if (g == cMax)
                H = (HSLMAX / 3) + Rdelta - Bdelta;
            else
                H = (2 * HSLMAX / 3) + Gdelta - Rdelta;

            // Wraps the hue back into the range 0 to 240.
            if (H < 0)
                H += HSLMAX;
            if (H > HSLMAX)
                H -= HSLMAX;
        }
        hsl[0] = H;
        hsl[1] = S;
        hsl[2] = L;
        return hsl;
	}
	
	/**
	 * aahsl2Rgb and HueToRGB read these statics, while rgb2Hsl uses local copies with the same
	 * values. UNDEFINED works out to 480/3 = 160.
	 */
	private static int HSLMAX = 240, RGBMAX = 255;
	private static int UNDEFINED = HSLMAX * 2/3;   //this is correct only if 240 (0xf0) is max Hue;

    public static float[] aahsl2Rgb(float h, float s, float l) {
        float Magic1,Magic2;       //calculated magic numbers (really!)
        float r,g,b;
        float[] rgb = new float[3];
        // With zero saturation, all three channels are the lightness rescaled to 0-255, so l 240
        // gives 255. The float result is not rounded.
        if (0 == s) {
            r = b = g = (l * RGBMAX) / HSLMAX;         /* achromatic case */
            if (h != UNDEFINED) {
            }
        } else {
            /* chromatic case */
            if (l <= (HSLMAX / 2))
                Magic2 = (l * (HSLMAX + s) + (HSLMAX / 2)) / HSLMAX;
            else
                Magic2 = l + s - ((l * s) + (HSLMAX / 2)) / HSLMAX;
            // Each channel samples HueToRGB at the hue shifted by +80, 0 and -80, then rescales
            // from 240 to 255.
            Magic1 = 2 * l - Magic2;
            r = (HueToRGB(Magic1, Magic2, h + (HSLMAX / 3)) * RGBMAX + (HSLMAX / 2)) / HSLMAX;
            g = (HueToRGB(Magic1, Magic2, h) * RGBMAX + (HSLMAX / 2))/ HSLMAX;
            b = (HueToRGB(Magic1, Magic2, h - (HSLMAX / 3)) * RGBMAX + (HSLMAX / 2))/ HSLMAX;
        }
        rgb[0] = r;
        rgb[1] = g;
        rgb[2] = b;
        return rgb;
    }

    /**
     * Wraps the hue once. It then ramps from n1 to n2 over 0-40, holds n2 below 120, ramps back
     * down until 160, and returns n1 after that.
     */
    private static float HueToRGB(float n1, float n2, float hue) {
        if (hue < 0)
            hue += HSLMAX;

        if (hue > HSLMAX)
            hue -= HSLMAX;

        /* return r,g,b * 240 */
        if (hue < (HSLMAX / 6))
            return (n1 + (((n2 - n1) * hue + (HSLMAX / 12)) /(HSLMAX/6)));
        if (hue < (HSLMAX / 2))
            return (n2);
        if (hue < ((HSLMAX * 2) / 3))
            return (n1 + (((n2 - n1)*(((HSLMAX * 2) / 3) - hue) + (HSLMAX / 12))/(HSLMAX/6)));
        else
            return (n1);
    }
}
