// Stand-in for GregTech 6's API (gregapi.util): only what this project calls.
package gregapi.util;

public class UT {
    public static class Code {
        /** RGB of an {r, g, b, ...} array as 0xRRGGBB. */
        public static int getRGBInt(short[] aColors) { return aColors == null ? 0 : ((aColors[0] & 255) << 16) | ((aColors[1] & 255) << 8) | (aColors[2] & 255); }
        /** aAmount * aTargetUnit / aCurrentUnit, rounded up when asked. */
        public static long units(long aAmount, long aCurrentUnit, long aTargetUnit, boolean aRoundUp) {
            if (aCurrentUnit == 0) return 0;
            long r = aAmount * aTargetUnit / aCurrentUnit;
            return aRoundUp && r * aCurrentUnit < aAmount * aTargetUnit ? r + 1 : r;
        }
    }
}
