/*
 * A flying sentry that patrols an eight-leg route around a stored home point, sweeps a scanning
 * beam and, when it sees a player, alerts nearby EntityCyborg instances. Whenever func_70619_bc
 * runs, tickPatrol anchors the home on first use, counts down the alarm and cooldown, refreshes
 * the cruise height every 10 ticks, steers toward the current waypoint and calls scan every 5
 * ticks. scan writes the beam yaw, pitch, length and alarm into slots 20 to 23 of field_70180_af.
 * The partial-tick getters read those slots back, blending from the previous values captured in
 * func_70636_d. Motion is applied in func_70612_e only when clearFlight accepts the swept box.
 */
package com.teltavel.htgt6.endoftheworld;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Spectator120;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityFlying;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

public class EntityCitySentryDrone extends EntityFlying implements IMob, CyborgFaction {
    /**
     * Longest beam and detection reach in blocks. scan shortens it one block at a time while the
     * path touches unloaded chunks, and its square bounds the player search.
     */
    public static final float SCAN_RANGE = 24f;

    /**
     * Keys into field_70180_af, registered in func_70088_a with the defaults 0, 0f, 0f and 12f.
     * ALARM must keep being written as an int and the other three as floats.
     */
    private static final int ALARM = 20, SCAN_LENGTH = 21, SCAN_YAW = 22, SCAN_PITCH = 23;
    /**
     * Offsets from home in blocks. The even entries are four points 24 blocks out along +x, +z, -x
     * and -z, and each odd entry returns to home, so one loop is eight legs of out and back.
     */
    private static final int[][] ROUTE = {{24, 0}, {0, 0}, {0, 24}, {0, 0},
            {-24, 0}, {0, 0}, {0, -24}, {0, 0}};

    /**
     * False until setPatrolHome runs. It is saved, so a reload keeps the old home, while a save
     * without the tag re-anchors wherever the drone is on its next patrol tick.
     */
    private boolean anchored;
    /**
     * waypoint indexes ROUTE (0..7). routeTicks counts ticks on the current leg, scanDelay counts
     * down to the next scan, alarmCooldown blocks new detections for 100 ticks after one, and
     * blockedTicks counts consecutive ticks whose look-ahead move was blocked.
     */
    private int homeX, homeY, homeZ, waypoint, routeTicks, scanDelay, alarmCooldown, blockedTicks;
    /**
     * Target cruise height. updateFlightHeight recomputes it, and anchoring or loading resets it
     * to homeY.
     */
    private double flightY;
    /**
     * Beam angles from the previous tick, used as the start of the interpolation. Pitch starts at
     * 12 to match the registered default.
     */
    private float previousScanYaw, previousScanPitch = 12f;

    public EntityCitySentryDrone(World world) {
        super(world);

        func_70105_a(1.1f, 0.65f);
        field_70178_ae = true;
        func_110163_bv();
        field_70728_aV = 5;
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();

        field_70180_af.func_75682_a(ALARM, 0);
        field_70180_af.func_75682_a(SCAN_LENGTH, 0f);
        field_70180_af.func_75682_a(SCAN_YAW, 0f);
        field_70180_af.func_75682_a(SCAN_PITCH, 12f);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();

        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(24d);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.24d);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(24d);
        func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(0.5d);
    }

    @Override
    protected boolean func_70650_aV() {
        return true;
    }

    @Override
    protected boolean func_70692_ba() {
        return false;
    }

    @Override
    public boolean func_70601_bi() {
        return false;
    }

    @Override
    public boolean func_70648_aU() {
        return true;
    }

    @Override
    public int func_70658_aO() {
        return 4;
    }

    /**
     * Counts down by one per patrol tick from the 60 set on detection, so it reads 0 when no alarm
     * is showing.
     */
    public int getAlarmTicks() {
        return field_70180_af.func_75679_c(ALARM);
    }

    public float getScanLength() {
        return field_70180_af.func_111145_d(SCAN_LENGTH);
    }

    /**
     * Moves from previousScanYaw toward the stored SCAN_YAW by partialTicks clamped to 0..1,
     * passing the difference through func_76142_g first; getScanPitch blends the raw difference
     * instead.
     */
    public float getScanYaw(float partialTicks) {
        return previousScanYaw + MathHelper.func_76142_g(
                field_70180_af.func_111145_d(SCAN_YAW) - previousScanYaw)
                * MathHelper.func_76131_a(partialTicks, 0f, 1f);
    }

    public float getScanPitch(float partialTicks) {
        return previousScanPitch + (field_70180_af.func_111145_d(SCAN_PITCH) - previousScanPitch)
                * MathHelper.func_76131_a(partialTicks, 0f, 1f);
    }

    /**
     * Unit vector from yaw and pitch in degrees. Yaw 0 with pitch 0 gives (0, 0, 1) and yaw 90
     * gives (-1, 0, 0), while a positive pitch tilts it downward, so the fixed pitch of 12 drops
     * about 0.21 per block travelled.
     */
    public Vec3 getScanDirection(float partialTicks) {
        double yaw = Math.toRadians(getScanYaw(partialTicks));
        double pitch = Math.toRadians(getScanPitch(partialTicks));
        double horizontal = Math.cos(pitch);
        return Vec3.func_72443_a(-Math.sin(yaw) * horizontal, -Math.sin(pitch),
                Math.cos(yaw) * horizontal);
    }

    /**
     * Blends the previous and current position fields by the clamped partialTicks and lifts the
     * point by half of field_70131_O. It then pushes the point 0.45 blocks along the beam, so the
     * beam starts off the centre point.
     */
    public Vec3 getScanOrigin(float partialTicks) {
        partialTicks = MathHelper.func_76131_a(partialTicks, 0f, 1f);
        Vec3 direction = getScanDirection(partialTicks);
        return Vec3.func_72443_a(
                field_70169_q + (field_70165_t - field_70169_q) * partialTicks + direction.field_72450_a * 0.45d,
                field_70167_r + (field_70163_u - field_70167_r) * partialTicks + field_70131_O * 0.5d
                        + direction.field_72448_b * 0.45d,
                field_70166_s + (field_70161_v - field_70166_s) * partialTicks + direction.field_72449_c * 0.45d);
    }

    /**
     * Does nothing while field_72995_K is set. x and z are clamped to ±30,000,000 and y to 4..248,
     * and the route restarts at waypoint 0 from the new home.
     */
    public void setPatrolHome(int x, int y, int z) {
        if (field_70170_p.field_72995_K) return;

        homeX = MathHelper.func_76125_a(x, -30_000_000, 30_000_000);
        homeY = MathHelper.func_76125_a(y, 4, 248);
        homeZ = MathHelper.func_76125_a(z, -30_000_000, 30_000_000);
        flightY = homeY;
        anchored = true;
        waypoint = 0;
        routeTicks = 0;
    }

    /**
     * Builds a new object on each call, so changing the result does not move the home.
     */
    public ChunkCoordinates getPatrolHome() {
        return new ChunkCoordinates(homeX, homeY, homeZ);
    }

    @Override
    protected void func_70619_bc() {
        tickPatrol();
    }

    void tickPatrol() {
        if (field_70170_p.field_72995_K || !func_70089_S()) return;
        // On PEACEFUL the drone stops and clears its alarm and beam, and everything below is
        // skipped, including anchoring.
        if (field_70170_p.field_73013_u == EnumDifficulty.PEACEFUL) {
            field_70159_w = field_70181_x = field_70179_y = 0d;
            field_70180_af.func_75692_b(ALARM, 0);
            field_70180_af.func_75692_b(SCAN_LENGTH, 0f);
            return;
        }

        // The first tick without a stored home anchors the patrol at the current position.
        if (!anchored) setPatrolHome(MathHelper.func_76128_c(field_70165_t),
                MathHelper.func_76128_c(field_70163_u), MathHelper.func_76128_c(field_70161_v));
        // The cooldown of 100 outlasts the 60-tick alarm, so a new detection is possible only 40
        // ticks after the alarm reaches 0.
        if (alarmCooldown > 0) alarmCooldown--;
        if (getAlarmTicks() > 0) field_70180_af.func_75692_b(ALARM, getAlarmTicks() - 1);
        // Height is refreshed only every 10 values of field_70173_aa, so flightY can lag changes
        // in the terrain.
        if (field_70173_aa % 10 == 0) updateFlightHeight();
        steerPatrol();
        // scanDelay is 0 after construction or load, so the first scan happens on the first patrol
        // tick and then every 5 ticks.
        if (--scanDelay <= 0) {
            scanDelay = 5;
            scan();
        }
    }

    /**
     * Searches the column under the drone from top down to bottom for the first block whose
     * material passes func_76230_c, and aims 6 above it, clamped to homeY-10..homeY+12. Example:
     * homeY 64 and y 68 give top 74 and bottom 44, and ground at 62 gives a flightY of 68.
     */
    private void updateFlightHeight() {
        int x = MathHelper.func_76128_c(field_70165_t);
        int z = MathHelper.func_76128_c(field_70161_v);
        int top = Math.min(250, Math.max(homeY + 10, MathHelper.func_76128_c(field_70163_u) + 6));
        int bottom = Math.max(1, homeY - 20);
        // If any part of the column is not loaded, flightY keeps its previous value.
        if (!field_70170_p.func_72904_c(x, bottom, z, x, top, z)) return;
        for (int y = top; y >= bottom; y--) {
            if (field_70170_p.func_147439_a(x, y, z).func_149688_o().func_76230_c()) {
                flightY = MathHelper.func_151237_a(y + 6, homeY - 10, homeY + 12);
                return;
            }
        }
        // Used when no qualifying block lies in the window, for example over a deep pit.
        flightY = homeY;
    }

    private void steerPatrol() {
        // The 0.5 aims each target at a block centre.
        double targetX = homeX + 0.5 + ROUTE[waypoint][0];
        double targetZ = homeZ + 0.5 + ROUTE[waypoint][1];
        double dx = targetX - field_70165_t, dz = targetZ - field_70161_v;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal < 1) {
            waypoint = (waypoint + 1) % ROUTE.length;
            routeTicks = 0;
        } else if (++routeTicks > 260) {
            if ((waypoint & 1) == 0) waypoint = (waypoint + 1) % ROUTE.length;
            routeTicks = 0;
        }
        // Desired horizontal speed is 0.24 toward the target. Vertical speed is 8% of the height
        // error capped at ±0.18, so being 5 blocks low gives 0.4, capped to 0.18.
        double desiredX = horizontal < 0.1 ? 0 : dx / horizontal * 0.24;
        double desiredZ = horizontal < 0.1 ? 0 : dz / horizontal * 0.24;
        double desiredY = MathHelper.func_151237_a((flightY - field_70163_u) * 0.08, -0.18, 0.18);
        // Each component moves 20% of the way from the current motion to the desired one, so
        // starting from rest toward 0.24 gives 0.048 on the first tick.
        double nextX = field_70159_w + (desiredX - field_70159_w) * 0.2;
        double nextY = field_70181_x + (desiredY - field_70181_x) * 0.2;
        double nextZ = field_70179_y + (desiredZ - field_70179_y) * 0.2;
        // Looks three ticks ahead. If that is blocked, all motion stops, with a 0.12 climb only
        // when the drone is below homeY+12 and 0.6 straight up is clear.
        if (!clearFlight(nextX * 3.0, nextY * 3.0, nextZ * 3.0)) {
            nextX = nextY = nextZ = 0;
            if (field_70163_u < homeY + 12 && clearFlight(0, 0.6, 0)) nextY = 0.12;
            // Twenty blocked ticks in a row abandon an outward leg in the same way as the 260-tick
            // timeout, while on a return leg they only reset the counters.
            if (++blockedTicks >= 20) {
                if ((waypoint & 1) == 0) waypoint = (waypoint + 1) % ROUTE.length;
                routeTicks = blockedTicks = 0;
            }
        } else blockedTicks = 0;
        field_70159_w = nextX;
        field_70181_x = nextY;
        field_70179_y = nextZ;
        if (horizontal > 0.1) {
            // Subtracting 90 from atan2(dz, dx) gives a yaw for which getScanDirection's (-sin,
            // cos) points along (dx, dz). The turn is capped at 5 degrees per tick.
            float wanted = (float) (Math.atan2(dz, dx) * 180 / Math.PI) - 90f;
            field_70177_z += MathHelper.func_76131_a(MathHelper.func_76142_g(wanted - field_70177_z), -5, 5);
        }
        field_70761_aq = field_70177_z;
        field_70759_as = field_70177_z;
        field_70125_A = 0f;
    }

    /**
     * Extends the bounding box by the move and pads it by 0.05 on each side. The box must stay
     * within y 1..255, every chunk around it (plus one block) must be loaded, and func_72945_a
     * must return an empty list, so unloaded space counts as blocked.
     */
    private boolean clearFlight(double dx, double dy, double dz) {
        AxisAlignedBB swept = field_70121_D.func_72321_a(dx, dy, dz)
                .func_72314_b(0.05, 0.05, 0.05);
        return swept.field_72338_b >= 1 && swept.field_72337_e < 255 && field_70170_p.func_72904_c(
                MathHelper.func_76128_c(swept.field_72340_a) - 1, MathHelper.func_76128_c(swept.field_72338_b) - 1,
                MathHelper.func_76128_c(swept.field_72339_c) - 1, MathHelper.func_76128_c(swept.field_72336_d) + 1,
                MathHelper.func_76128_c(swept.field_72337_e) + 1, MathHelper.func_76128_c(swept.field_72334_f) + 1)
                && field_70170_p.func_72945_a(this, swept).isEmpty();
    }

    @Override
    public void func_70612_e(float strafe, float forward) {
        if (field_70170_p.field_72995_K) return;
        if (clearFlight(field_70159_w, field_70181_x, field_70179_y)) func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        else field_70159_w = field_70181_x = field_70179_y = 0;
        field_70159_w *= 0.96;
        field_70181_x *= 0.96;
        field_70179_y *= 0.96;
        field_70143_R = 0f;
    }

    @Override
    public void func_70636_d() {
        // Taken before the parent update, so the getters blend from last tick's angles toward the
        // ones the next scan writes.
        previousScanYaw = field_70180_af.func_111145_d(SCAN_YAW);
        previousScanPitch = field_70180_af.func_111145_d(SCAN_PITCH);
        super.func_70636_d();
        field_70143_R = 0f;
    }

    /**
     * Checks the box spanning both points, padded by one block on every side.
     */
    private boolean loadedLine(Vec3 from, Vec3 to) {
        return field_70170_p.func_72904_c(
                MathHelper.func_76128_c(Math.min(from.field_72450_a, to.field_72450_a)) - 1,
                MathHelper.func_76128_c(Math.min(from.field_72448_b, to.field_72448_b)) - 1,
                MathHelper.func_76128_c(Math.min(from.field_72449_c, to.field_72449_c)) - 1,
                MathHelper.func_76128_c(Math.max(from.field_72450_a, to.field_72450_a)) + 1,
                MathHelper.func_76128_c(Math.max(from.field_72448_b, to.field_72448_b)) + 1,
                MathHelper.func_76128_c(Math.max(from.field_72449_c, to.field_72449_c)) + 1);
    }

    private MovingObjectPosition trace(Vec3 from, Vec3 to) {
        // Unloaded terrain counts as a blocking hit at the start point.
        if (!loadedLine(from, to)) {
            // Hit type 0 with the start point as the hit vector makes scan store a beam length of
            // 0 and reject the player.
            return new MovingObjectPosition(MathHelper.func_76128_c(from.field_72450_a),
                    MathHelper.func_76128_c(from.field_72448_b), MathHelper.func_76128_c(from.field_72449_c),
                    0, from);
        }
        // A null result means nothing blocks the line, which scan treats as line of sight.
        return field_70170_p.func_147447_a(Vec3.func_72443_a(from.field_72450_a, from.field_72448_b,
                from.field_72449_c), to, false, true, false);
    }

    void scan() {
        if (field_70170_p.field_72995_K || !func_70089_S()
                || field_70170_p.field_73013_u == EnumDifficulty.PEACEFUL) return;

        // The yaw sways ±22 degrees around the body yaw as a sine of field_70173_aa, with a period
        // of about 180 ticks (2π / 0.035).
        field_70180_af.func_75692_b(SCAN_YAW, field_70177_z + (float) Math.sin(field_70173_aa * 0.035) * 22f);
        field_70180_af.func_75692_b(SCAN_PITCH, 12f);
        Vec3 origin = getScanOrigin(1f);
        Vec3 forward = getScanDirection(1f);
        float available = SCAN_RANGE;
        Vec3 end = null;
        // Shorten the beam until its whole path lies in loaded chunks.
        while (available > 0) {
            end = Vec3.func_72443_a(origin.field_72450_a + forward.field_72450_a * available,
                    origin.field_72448_b + forward.field_72448_b * available,
                    origin.field_72449_c + forward.field_72449_c * available);
            if (loadedLine(origin, end)) break;
            available -= 1f;
        }
        // Stores 0 when no length was loaded, the full loaded length when the trace is clear, and
        // otherwise the distance to the hit, so a wall 7.3 blocks away gives 7.3.
        MovingObjectPosition wall = available > 0 ? trace(origin, end) : null;
        field_70180_af.func_75692_b(SCAN_LENGTH, available <= 0 ? 0f : wall == null ? available
                : (float) Math.min(available, origin.func_72438_d(wall.field_72307_f)));
        // During the cooldown the beam still updates, but detection is skipped.
        if (alarmCooldown > 0 || available <= 0) return;

        EntityPlayer found = null;
        // The bound starts at the loaded beam length squared and shrinks to each accepted match,
        // so the closest visible player wins, and at equal distance the later one in the list
        // replaces the earlier.
        double nearest = available * available;
        for (Object value : field_70170_p.field_73010_i) {
            EntityPlayer player = (EntityPlayer) value;
            if (!validPlayer(player)) continue;
            Vec3 point = Vec3.func_72443_a(player.field_70165_t,
                    player.field_70163_u + player.func_70047_e(), player.field_70161_v);
            double dx = point.field_72450_a - origin.field_72450_a, dy = point.field_72448_b - origin.field_72448_b,
                    dz = point.field_72449_c - origin.field_72449_c;
            double squared = dx * dx + dy * dy + dz * dz;
            // Skips a player within 0.1 blocks of the origin, whose direction would come from a
            // near-zero length.
            if (squared <= 0.01 || squared > nearest) continue;
            double dot = (dx * forward.field_72450_a + dy * forward.field_72448_b + dz * forward.field_72449_c)
                    / Math.sqrt(squared);
            // Cone of 30 degrees around the scan direction.
            if (dot < 0.8660254) continue;
            // Only a clear line to the eye point counts, and unloaded terrain also blocks it.
            if (trace(origin, point) == null) {
                found = player;
                nearest = squared;
            }
        }
        if (found == null) return;
        alarmCooldown = 100;
        field_70180_af.func_75692_b(ALARM, 60);
        int notified = 0;
        // Candidates come from a box expanded by 48 horizontally and 24 vertically, then are
        // filtered to within 48 blocks (2304 = 48²). Only cyborgs that accept the alert count
        // toward the limit of 16.
        for (Object value : field_70170_p.func_72872_a(EntityCyborg.class,
                field_70121_D.func_72314_b(48, 24, 48))) {
            EntityCyborg cyborg = (EntityCyborg) value;
            if (cyborg.func_70068_e(this) > 2304) continue;
            if (cyborg.receiveSentryAlert(found) && ++notified >= 16) break;
        }
        func_85030_a("note.pling", 0.8f, 1.4f);
    }

    private boolean validPlayer(EntityPlayer player) {
        // Rejects players in another world, players that are not alive, players with field_75102_a
        // set, and those for which Spectator120.is returns true.
        return player.field_70170_p == field_70170_p && player.func_70089_S()
                && !player.field_71075_bZ.field_75102_a && !Spectator120.is(player);
    }

    @Override
    public boolean func_70652_k(Entity target) {
        return false;
    }

    @Override
    protected void func_70628_a(boolean byPlayer, int looting) {
        // One or two of field_151042_j, plus one field_151137_ax half the time. byPlayer and
        // looting are ignored.
        func_145779_a(Items.field_151042_j, 1 + field_70146_Z.nextInt(2));

        if (field_70146_Z.nextBoolean()) func_145779_a(Items.field_151137_ax, 1);
    }

    @Override
    protected String func_70621_aR() {
        return "mob.irongolem.hit";
    }

    @Override
    protected String func_70673_aS() {
        return "random.break";
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);

        // flightY, routeTicks, blockedTicks and scanDelay are not stored, and func_70037_a resets
        // them.
        tag.func_74757_a("SentryAnchored", anchored);
        tag.func_74768_a("SentryHomeX", homeX);
        tag.func_74768_a("SentryHomeY", homeY);
        tag.func_74768_a("SentryHomeZ", homeZ);
        tag.func_74768_a("SentryWaypoint", waypoint);
        tag.func_74768_a("SentryAlarmCooldown", alarmCooldown);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);

        func_110163_bv();
        field_70145_X = false;
        FutureBunkerSpawnGuard.restored(this);
        anchored = tag.func_74767_n("SentryAnchored");
        // Clamped like setPatrolHome, so a hand-edited waypoint of 9 becomes 7 and a cooldown
        // above 100 becomes 100.
        homeX = MathHelper.func_76125_a(tag.func_74762_e("SentryHomeX"), -30_000_000, 30_000_000);
        homeY = MathHelper.func_76125_a(tag.func_74762_e("SentryHomeY"), 4, 248);
        homeZ = MathHelper.func_76125_a(tag.func_74762_e("SentryHomeZ"), -30_000_000, 30_000_000);
        flightY = homeY;
        waypoint = MathHelper.func_76125_a(tag.func_74762_e("SentryWaypoint"), 0, ROUTE.length - 1);
        alarmCooldown = MathHelper.func_76125_a(tag.func_74762_e("SentryAlarmCooldown"), 0, 100);
        blockedTicks = routeTicks = scanDelay = 0;
        // Alarm and beam start blank after a load. SCAN_YAW and previousScanYaw both take the body
        // yaw, so the first blended frame does not swing.
        field_70180_af.func_75692_b(ALARM, 0);
        field_70180_af.func_75692_b(SCAN_LENGTH, 0f);
        field_70180_af.func_75692_b(SCAN_YAW, field_70177_z);
        previousScanYaw = field_70177_z;
        previousScanPitch = 12f;
    }
}
