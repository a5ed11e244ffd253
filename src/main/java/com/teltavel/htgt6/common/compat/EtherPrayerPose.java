/*
 * Adjusts a pose frame object through public fields looked up by name. prepare accepts a frame
 * only if it is sitting, has none of six blocking flags set and has an empty joy value. It then
 * clears the item-use, swing and angle fields so the frame holds a still pose. canBlendOut applies
 * the same flag and joy test without the sitting check and writes nothing. A frame that lacks any
 * named field raises IllegalStateException.
 */
package com.teltavel.htgt6.common.compat;

public final class EtherPrayerPose {

    public static boolean prepare(Object frame) {
        if (frame == null) {
            return false;
        }
        try {
            Class<?> type = frame.getClass();
            if (!type.getField("sitting").getBoolean(frame)) {
                return false;
            }
            for (String flag : new String[] { "dead", "sleeping", "climbing", "carried", "boat", "riding" }) {
                if (type.getField(flag).getBoolean(frame)) {
                    return false;
                }
            }
            // String.valueOf turns a null joy into "null", which is not empty, so a null joy also
            // rejects the frame.
            if (!String.valueOf(type.getField("joy").get(frame)).isEmpty()) {
                return false;
            }
            type.getField("begging").setBoolean(frame, false);
            type.getField("ranged").setBoolean(frame, false);
            type.getField("use").set(frame, "");
            type.getField("mainCategory").set(frame, "");
            type.getField("offCategory").set(frame, "");
            type.getField("swing").setFloat(frame, 0F);
            type.getField("cancelSwing").setBoolean(frame, true);
            type.getField("yaw").setFloat(frame, 0F);
            type.getField("pitch").setFloat(frame, 0F);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unsupported THLMM prayer frame", e);
        }
    }

    /**
     * Unlike prepare, a null frame here throws NullPointerException instead of returning false.
     */
    public static boolean canBlendOut(Object frame) {
        try {
            Class<?> type = frame.getClass();
            for (String flag : new String[] { "dead", "sleeping", "climbing", "carried", "boat", "riding" }) {
                if (type.getField(flag).getBoolean(frame)) {
                    return false;
                }
            }
            return String.valueOf(type.getField("joy").get(frame)).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unsupported THLMM prayer frame", e);
        }
    }

    private EtherPrayerPose() {
    }
}
