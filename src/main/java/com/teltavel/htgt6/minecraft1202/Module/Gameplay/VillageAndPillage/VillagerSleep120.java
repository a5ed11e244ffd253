/*
 * Lets villagers sleep in home beds at night. The sleeping state is kept in three places: a flag
 * bit plus bed direction in the villager's WATCHER byte, a flag plus bed coordinates in the entity
 * data, and a SLEEPING bit in the bed block's metadata that marks it as taken. A SleepAI goal,
 * installed once per server-side villager, finds or claims a home and paths to it, then calls
 * sleep once in reach. While the villager is asleep the goal calls maintain on every tick, and
 * stopping the goal calls wake, which clears the bed bit and moves the villager beside the bed.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.VillagePoiData120;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class VillagerSleep120 {
    // Watcher byte: low two bits hold the bed direction, SLEEPING bit marks a sleeping villager.
    public static final int WATCHER = 31;
    /**
     * Shared bit value: set in the watcher byte for a sleeping villager and in bed metadata for an
     * occupied bed, above the two direction bits.
     */
    private static final int SLEEPING = 4;
    private static final String NBT_SLEEPING = "HTGT6VillagerSleeping";
    private static final String NBT_BED_X = "HTGT6VillagerBedX";
    private static final String NBT_BED_Y = "HTGT6VillagerBedY";
    private static final String NBT_BED_Z = "HTGT6VillagerBedZ";
    private static final int INIT_WATCHER = 1;
    private static final int INIT_AI = 2;
    /**
     * Remembers which villagers already got SleepAI, so repeated post-construction calls never add
     * a second goal; weak keys let entries vanish with their villager.
     */
    private static final Map<EntityVillager, Boolean> AI_INSTALLED = Collections.synchronizedMap(new WeakHashMap<EntityVillager, Boolean>());

    public static void initializeWatcher(final EntityVillager villager) {
        // Registering the slot twice throws IllegalArgumentException, which is swallowed so the
        // first registration and its value stand.
        try { villager.func_70096_w().func_75682_a(WATCHER, Byte.valueOf((byte) 0)); }
        catch (IllegalArgumentException ignored) { }
    }

    public static void initializeAfterConstruction(final EntityVillager villager) {
        // The plan always includes the watcher, and includes AI only on a server-side world
        // (non-null and not flagged by field_72995_K) for a villager not yet in AI_INSTALLED.
        final int plan = initializationPlan(false, villager.field_70170_p != null && !villager.field_70170_p.field_72995_K, AI_INSTALLED.containsKey(villager));
        if ((plan & INIT_WATCHER) != 0) { initializeWatcher(villager); }
        if ((plan & INIT_AI) != 0) {
            villager.field_70714_bg.func_75776_a(0, new SleepAI(villager));
            HeroGiftGoal120.attach(villager);
            AI_INSTALLED.put(villager, Boolean.TRUE);
        }
    }

    public static boolean isSleeping(final EntityVillager villager) {
        try { return (villager.func_70096_w().func_75683_a(WATCHER) & SLEEPING) != 0; }
        catch (RuntimeException missingWatcher) { return false; }
    }

    public static int bedDirection(final EntityVillager villager) {
        try { return villager.func_70096_w().func_75683_a(WATCHER) & 0x03; }
        catch (RuntimeException missingWatcher) { return 0; }
    }

    /**
     * Uses the time within the 24000-tick day: 36005 gives 12005, which is rest; 24005 gives 5,
     * which is also rest; 10 through 11999 is not. A negative time leaves a negative remainder,
     * which is below 10 and so counts as rest.
     */
    public static boolean isRestTime(final long worldTime) { final long dayTime = worldTime % 24000L; return dayTime >= 12000L || dayTime < 10L; }
    public static boolean maySleep(final EntityVillager villager) { return isRestTime(villager.field_70170_p.func_72820_D()) && villager.field_70737_aN == 0 && villager.func_70089_S() && !villager.func_70940_q() && !villager.func_70027_ad() && !villager.func_70090_H() && villager.func_70638_az() == null; }

    public static boolean bedAvailable(final World world, final VillagePoiData120.Entry home, final EntityVillager villager) {
        if (home == null || !home.loaded(world) || !VillagePoiType120.isHomeHead(world, home.x, home.y, home.z)) return false;
        // A bed without the SLEEPING bit is free; an occupied one is available only to the
        // villager whose stored flag and coordinates point at that exact bed.
        if ((world.func_72805_g(home.x, home.y, home.z) & SLEEPING) == 0) return true;
        return villager.getEntityData().func_74767_n(NBT_SLEEPING)
            && villager.getEntityData().func_74762_e(NBT_BED_X) == home.x
            && villager.getEntityData().func_74762_e(NBT_BED_Y) == home.y
            && villager.getEntityData().func_74762_e(NBT_BED_Z) == home.z;
    }

    public static boolean canReachBed(final EntityVillager villager, final VillagePoiData120.Entry home) {
        if (home == null) return false;
        final double dx = home.x + 0.5D - villager.field_70165_t, dy = home.y + 0.5625D - villager.field_70163_u, dz = home.z + 0.5D - villager.field_70161_v;
        // Reach means within 1.5 blocks (2.25 squared) of a point at the bed's center, 0.5625
        // above its base.
        if (dx * dx + dy * dy + dz * dz > 2.25D) return false;
        final MovingObjectPosition hit = villager.field_70170_p.func_72933_a(Vec3.func_72443_a(villager.field_70165_t, villager.field_70163_u + villager.func_70047_e(), villager.field_70161_v), Vec3.func_72443_a(home.x + 0.5D, home.y + 0.8D, home.z + 0.5D));
        // A ray from the villager's eye height to the top of the bed cell must hit nothing, or hit
        // the bed cell itself.
        return hit == null || (hit.field_72311_b == home.x && hit.field_72312_c == home.y && hit.field_72309_d == home.z);
    }

    public static void sleep(final EntityVillager villager, final VillagePoiData120.Entry home) {
        if (!bedAvailable(villager.field_70170_p, home, villager) || !canReachBed(villager, home)) return;
        // The low two bits of bed metadata are the direction; for example 2 gives a yaw of 180 and
        // offsets of 0.5 and 0.1.
        final int dir = villager.field_70170_p.func_72805_g(home.x, home.y, home.z) & 0x03;
        villager.func_70661_as().func_75499_g();
        setSleepingPosition(villager, home.x, home.y, home.z, dir);
        villager.field_70177_z = dir * 90.0F;
        final int metadata = villager.field_70170_p.func_72805_g(home.x, home.y, home.z);
        // The bed bit and the stored data must both be set before the watcher byte, because
        // bedAvailable and wake read them back.
        if ((metadata & SLEEPING) == 0) villager.field_70170_p.func_72921_c(home.x, home.y, home.z, metadata | SLEEPING, 3);
        villager.getEntityData().func_74757_a(NBT_SLEEPING, true);
        villager.getEntityData().func_74768_a(NBT_BED_X, home.x);
        villager.getEntityData().func_74768_a(NBT_BED_Y, home.y);
        villager.getEntityData().func_74768_a(NBT_BED_Z, home.z);
        villager.func_70096_w().func_75692_b(WATCHER, Byte.valueOf((byte) (SLEEPING | dir)));
    }

    public static void wake(final EntityVillager villager) {
        // Either the watcher bit or the stored flag is enough to go on, so a villager whose
        // watcher and data disagree is still cleared.
        if (!isSleeping(villager) && !villager.getEntityData().func_74767_n(NBT_SLEEPING)) return;
        final int previousDirection = bedDirection(villager);
        final World world = villager.field_70170_p;
        final int x = villager.getEntityData().func_74762_e(NBT_BED_X);
        final int y = villager.getEntityData().func_74762_e(NBT_BED_Y);
        final int z = villager.getEntityData().func_74762_e(NBT_BED_Z);
        int dir = previousDirection;
        // The bed is touched only if its chunk is loaded and it is still a home head; otherwise
        // the direction from the watcher byte is kept. x >> 4 rounds toward negative, so x = -1
        // falls in chunk -1.
        if (world.func_72863_F().func_73149_a(x >> 4, z >> 4) && VillagePoiType120.isHomeHead(world, x, y, z)) {
            final int metadata = world.func_72805_g(x, y, z);
            dir = metadata & 0x03;
            if ((metadata & SLEEPING) != 0) world.func_72921_c(x, y, z, metadata & ~SLEEPING, 3);
        }
        villager.func_70096_w().func_75692_b(WATCHER, Byte.valueOf((byte) dir));
        villager.getEntityData().func_74757_a(NBT_SLEEPING, false);
        final double dx = villager.field_70165_t - x - 0.5D, dz = villager.field_70161_v - z - 0.5D;
        // No relocation when the villager is over 3 blocks away on the ground plane, over 2 away
        // in height, or the bed chunk is unloaded.
        if (dx * dx + dz * dz > 9.0D || Math.abs(villager.field_70163_u - y) > 2.0D || !world.func_72863_F().func_73149_a(x >> 4, z >> 4)) return;
        // Search rings around the bed for a free standing spot.
        boolean moved = false;
        for (int radius = 1; radius <= 2 && !moved; ++radius)
            for (int xo = -radius; xo <= radius && !moved; ++xo)
                for (int zo = -radius; zo <= radius && !moved; ++zo) {
                    // Only cells on the edge of each square count: 8 at radius 1, then 16 at
                    // radius 2, tried with xo then zo ascending, and the first fit wins.
                    if (Math.max(Math.abs(xo), Math.abs(zo)) != radius) continue;
                    final int px = x + xo, pz = z + zo;
                    // A cell fits when its chunk is loaded, it and the cell above pass
                    // func_147437_c, and the cell below passes World.func_147466_a.
                    if (!world.func_72863_F().func_73149_a(px >> 4, pz >> 4) || !world.func_147437_c(px, y, pz) || !world.func_147437_c(px, y + 1, pz) || !World.func_147466_a(world, px, y - 1, pz)) continue;
                    villager.func_70107_b(px + 0.5D, y, pz + 0.5D); moved = true;
                }
        // When no ring cell fits, the villager stands one block above the bed cell, if that cell
        // passes the same check.
        if (!moved && world.func_147437_c(x, y + 1, z)) villager.func_70107_b(x + 0.5D, y + 1, z + 0.5D);
    }

    static void maintain(final EntityVillager villager) {
        if (!isSleeping(villager)) return;
        villager.func_70661_as().func_75499_g();
        // Three double fields and field_70143_R are zeroed each tick so the sleeper stays put.
        villager.field_70179_y = villager.field_70181_x = villager.field_70159_w = 0.0D;
        villager.field_70143_R = 0.0F;
        final int x = villager.getEntityData().func_74762_e(NBT_BED_X), y = villager.getEntityData().func_74762_e(NBT_BED_Y), z = villager.getEntityData().func_74762_e(NBT_BED_Z);
        final double dx = villager.field_70165_t - x - 0.5D, dz = villager.field_70161_v - z - 0.5D;
        // The same 3-block and 2-block box as wake: drifting out of it or losing the bed chunk
        // wakes the villager; otherwise it is put back on the bed.
        if (dx * dx + dz * dz > 9.0D || Math.abs(villager.field_70163_u - y) > 2.0D || !villager.field_70170_p.func_72863_F().func_73149_a(x >> 4, z >> 4)) { wake(villager); return; }
        setSleepingPosition(villager, x, y, z, bedDirection(villager));
    }

    /**
     * The sleeping height is 15/16 of a block above the bed base; the offsets move the villager
     * 0.4 from the center along the bed's direction.
     */
    private static void setSleepingPosition(final EntityVillager villager, final int x, final int y, final int z, final int dir) { villager.func_70107_b(x + sleepOffsetX(dir), y + 15.0D / 16.0D, z + sleepOffsetZ(dir)); }
    private static double sleepOffsetX(final int dir) { return dir == 1 ? 0.1D : dir == 3 ? 0.9D : 0.5D; }
    private static double sleepOffsetZ(final int dir) { return dir == 0 ? 0.9D : dir == 2 ? 0.1D : 0.5D; }
    public static float renderYaw(final EntityVillager villager) { return renderYaw(bedDirection(villager)); }
    /**
     * Direction 0 gives 90, 1 gives 0, 2 gives 270, and any other value gives 180.
     */
    private static float renderYaw(final int dir) { switch (dir) { case 0: return 90.0F; case 1: return 0.0F; case 2: return 270.0F; default: return 180.0F; } }

    public static void assertFixture() {
        if (!isRestTime(12000L) || !isRestTime(18000L) || !isRestTime(0L) || isRestTime(10L) || isRestTime(11999L)) throw new IllegalStateException("villager REST schedule differs from 1.20");
        // 4 | i for i from 0 to 3 gives 4 to 7, so the direction bits never push the byte below
        // SLEEPING.
        for (int i = 0; i < 4; ++i) if ((byte) (SLEEPING | i) < SLEEPING) throw new IllegalStateException("villager sleep watcher lost bed direction");
        final double[] expX = { 0.5D, 0.1D, 0.5D, 0.9D }, expZ = { 0.9D, 0.5D, 0.1D, 0.5D }; final float[] expY = { 90.0F, 0.0F, 270.0F, 180.0F };
        for (int i = 0; i < 4; ++i) if (sleepOffsetX(i) != expX[i] || sleepOffsetZ(i) != expZ[i] || renderYaw(i) != expY[i]) throw new IllegalStateException("villager sleeping transform differs from the 1.7 bed contract");
        // Checks that building the entity installs only the watcher, a fresh server villager gets
        // both, and client-side or already-equipped villagers get no AI.
        if (initializationPlan(true, true, false) != INIT_WATCHER || initializationPlan(false, true, false) != (INIT_WATCHER | INIT_AI) || initializationPlan(false, false, false) != INIT_WATCHER || initializationPlan(false, true, true) != INIT_WATCHER) throw new IllegalStateException("villager initialization order/idempotence regression");
        // With a null world, initializeAfterConstruction's plan would exclude AI; here only the
        // watcher path is exercised, twice, to prove the second call leaves 0.
        final EntityVillager villager = new EntityVillager((World) null);
        initializeWatcher(villager); initializeWatcher(villager);
        if (villager.func_70096_w().func_75683_a(WATCHER) != 0) throw new IllegalStateException("villager watcher initialization is not idempotent");
    }

    private static int initializationPlan(final boolean constructing, final boolean server, final boolean aiInstalled) { return INIT_WATCHER | (!constructing && server && !aiInstalled ? INIT_AI : 0); }
    private VillagerSleep120() { }

    private static final class SleepAI extends EntityAIBase {
        private final EntityVillager villager;
        private VillagePoiData120.Entry home;
        /**
         * retry throttles both lookups and path requests, travelTicks counts update calls spent
         * walking, and failedPaths counts path requests that failed in a row.
         */
        private int retry, travelTicks, failedPaths;
        private SleepAI(final EntityVillager value) { villager = value; func_75248_a(7); }
        @Override public boolean func_75250_a() {
            if (!maySleep(villager)) return false;
            // After a failed lookup or a stop, the start check declines for that many calls on
            // which the villager may sleep, before looking again.
            if (retry > 0) { --retry; return false; }
            final VillagePoiData120 data = VillagePoiData120.get(villager.field_70170_p);
            final String owner = villager.func_110124_au().toString();
            home = data.homeOwnedBy(villager.field_70170_p, owner);
            // The owner string comes from func_110124_au; a home already owned is preferred, and
            // only without one is the nearest home claimed.
            if (home == null) home = data.claimNearestHome(villager.field_70170_p, villager.field_70165_t, villager.field_70163_u, villager.field_70161_v, owner);
            if (!bedAvailable(villager.field_70170_p, home, villager)) { retry = 20; return false; }
            return true;
        }
        /**
         * Travel gives up after 600 update calls or 5 path failures in a row, but once asleep
         * those limits no longer apply.
         */
        @Override public boolean func_75253_b() { return maySleep(villager) && bedAvailable(villager.field_70170_p, home, villager) && (isSleeping(villager) || (travelTicks < 600 && failedPaths < 5)); }
        @Override public void func_75249_e() { retry = 0; travelTicks = 0; failedPaths = 0; villager.func_70661_as().func_75499_g(); }
        @Override public void func_75246_d() {
            if (isSleeping(villager)) { maintain(villager); return; }
            ++travelTicks;
            if (canReachBed(villager, home)) { sleep(villager, home); return; }
            // retry starts at 0, so the first call asks for a path; after that it counts 20 down
            // to 0, so paths are asked for on every 21st call.
            if (retry-- <= 0) {
                retry = 20;
                if (villager.func_70661_as().func_75492_a(home.x + 0.5D, home.y, home.z + 0.5D, 0.8D)) failedPaths = 0;
                else ++failedPaths;
            }
        }
        @Override public void func_75251_c() {
            villager.func_70661_as().func_75499_g();
            if (isSleeping(villager)) wake(villager);
            home = null;
            // After stopping, the goal waits 100 qualifying calls before it may start again.
            retry = 100;
        }
    }
}
