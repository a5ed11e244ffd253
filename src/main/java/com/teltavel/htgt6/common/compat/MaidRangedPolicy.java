/*
 * Helpers for a maid's ranged combat: a 24-block minimum range for two task ids, whether to close
 * in, the delay between shots, and angle wrapping, clamped turning and aim checks in degrees. The
 * nested Aim keeps per-target state across ticks. Call update each tick before canFire or holdsAt,
 * and call attempted after each fire attempt. A target that drops out of sight keeps hold for
 * SIGHT_GRACE ticks.
 */
package com.teltavel.htgt6.common.compat;

public final class MaidRangedPolicy {

    public static final int SIGHT_GRACE = 10;

    public static boolean supported(String task) {
        // Only these two exact task strings count; null gives false.
        return "touhou_little_maid:ranged_attack".equals(task)
            || "touhou_little_maid:crossbow_attack".equals(task);
    }

    public static double range(double upstream, String task) {
        // Raises the range to at least 24 only for supported tasks: upstream 16 gives 24, and 32
        // stays 32.
        return supported(task) ? Math.max(24.0D, upstream) : upstream;
    }

    public static int movement(double distanceSquared, boolean visible, boolean heavy) {
        // Returns 1 only when visible and within 24 blocks, compared squared (576) so no square
        // root is needed.
        return visible && distanceSquared <= 24.0D * 24.0D ? 1 : 0;
    }

    public static int shotInterval(double distanceSquared, double range) {
        // Progress is the distance-to-range ratio capped at 1: distance 12 at range 24 gives 20 +
        // 10 = 30 ticks, and any distance at or past range gives 40.
        double progress = Math.min(1.0D, Math.sqrt(distanceSquared) / range);
        return 20 + (int) (20.0D * progress);
    }

    public static float wrap(float degrees) {
        // Java % keeps the sign, so the result lands in [-180, 180): 270 becomes -90 and -540
        // becomes -180.
        degrees %= 360.0F;
        if (degrees >= 180.0F) degrees -= 360.0F;
        if (degrees < -180.0F) degrees += 360.0F;
        return degrees;
    }

    public static float turn(float current, float target, float limit) {
        // Takes the shortest signed turn and clamps it: current 170, target -170 wraps to +20, and
        // limit 10 returns 180, which is not re-wrapped.
        float delta = Math.max(-limit, Math.min(limit, wrap(target - current)));
        return current + delta;
    }

    public static boolean facing(float body, float head, float yaw) {
        return Math.abs(wrap(yaw - body)) <= 8.0F && Math.abs(wrap(yaw - head)) <= 8.0F;
    }

    public static boolean aimed(float body, float head, float yaw, float current, float pitch) {
        // Pitch is compared without wrapping, unlike the yaw checks.
        return facing(body, head, yaw) && Math.abs(pitch - current) <= 10.0F;
    }

    public static final class Aim {

        /**
         * MIN_VALUE marks "none yet" for all three fields.
         */
        private int target = Integer.MIN_VALUE;
        private int lastSight = Integer.MIN_VALUE;
        private int lastTick = Integer.MIN_VALUE;

        public boolean visible;
        public boolean hold;
        public int nextAttempt;

        public void update(int now, int runtimeId, double distanceSquared, double range, boolean upstream) {
            // A new target, or a clock that went backwards, clears the sight memory and allows an
            // attempt at once.
            if (target != runtimeId || now < lastTick) {
                target = runtimeId;
                lastSight = Integer.MIN_VALUE;
                nextAttempt = now;
            }
            lastTick = now;
            visible = upstream && distanceSquared <= range * range;
            if (visible) lastSight = now;
            // The MIN_VALUE check comes first so that now - lastSight cannot overflow. With
            // lastSight 100, hold stays true through now 110 while in range.
            hold = distanceSquared <= range * range
                && (visible || lastSight != Integer.MIN_VALUE && now - lastSight <= SIGHT_GRACE);
        }

        public boolean canFire(int now, float drawTime, int chargeTime) {
            return hold && visible && now >= nextAttempt && drawTime >= chargeTime;
        }

        public boolean holdsAt(int now) {
            return hold && lastSight != Integer.MIN_VALUE && now - lastSight <= SIGHT_GRACE;
        }

        public void attempted(int now, boolean success, double distanceSquared, double range) {
            // A failed attempt retries after 5 ticks. A success waits shotInterval, 20 to 40
            // ticks.
            nextAttempt = now + (success ? shotInterval(distanceSquared, range) : 5);
        }
    }

    private MaidRangedPolicy() {
    }
}
