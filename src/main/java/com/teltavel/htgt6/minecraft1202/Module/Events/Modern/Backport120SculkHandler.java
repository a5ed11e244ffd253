/*
 * Turns actions in the world into vibration frequencies from 1 to 15 and delivers them to sculk
 * sensor and shrieker tiles in range, then to nearby wardens. Each event handler picks a frequency
 * and a point and calls emit, which gathers listener tiles from the surrounding chunks and hands
 * them to emitTo; emitTo filters them by distance and by occluded, the same line test allays use
 * to hear note blocks. The world tick compares each living entity with its position stored in
 * previous and emits frequency 1 for movement. Deaths near a catalyst make it bloom and can spread
 * the victim's experience as charge.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SculkCatalyst;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SculkSensor;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SculkShrieker;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityAllay120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWarden120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaDeepDarkRuntime120;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.init.Blocks;
import net.minecraft.item.EnumAction;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.EntityInteractEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerUseItemEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.event.world.NoteBlockEvent;

public final class Backport120SculkHandler {
    /**
     * Resolved once when the class loads; it stays null if the lookup throws, and then experience
     * gives 0 for every non-player mob.
     */
    private static final Field EXPERIENCE = experienceField();
    /**
     * Per-entity position from the last tick. It is instance state, so movement is only detected
     * if the same handler object receives every world tick. Weak keys let entities drop out once
     * nothing else refers to them.
     */
    private final Map<Entity, Position> previous = new WeakHashMap<Entity, Position>();

    @SubscribeEvent
    public void worldTick(TickEvent.WorldTickEvent event) {
        // Runs once per tick, in the END phase, and does nothing when the world's field_72995_K
        // flag is set.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) return;
        // Iterates a copy, so changes made to the world's list while vibrations are handled cannot
        // disturb this loop.
        List<Entity> entities = new ArrayList<Entity>(event.world.field_72996_f);
        // Listener lists cached by chunk for this tick only, so entities in the same chunk share
        // one scan.
        Map<Long, List<TileEntity>> listenerCache = new HashMap<Long, List<TileEntity>>();
        for (Entity e : entities) {
            if (e.field_70128_L || !(e instanceof EntityLivingBase) || e instanceof EntityWarden120) continue;
            Position now = new Position(e.field_70165_t, e.field_70163_u, e.field_70161_v);
            Position old = previous.put(e, now);
            // A first sighting only records a position. Sneaking entities, and moves under 0.2
            // blocks (0.04 squared), emit nothing, but their position is still stored, so slow
            // creeping never adds up to a vibration.
            if (old == null || e.func_70093_af() || old.distanceSq(now) < 0.04D) continue;
            int cx = MathHelper.func_76128_c(e.field_70165_t) >> 4;
            int cz = MathHelper.func_76128_c(e.field_70161_v) >> 4;
            // Chunk x goes in the high 32 bits and chunk z in the low 32. Masking z keeps a
            // negative z's sign bits out of x: chunk (2, -1) gives 0x00000002FFFFFFFF.
            long key = ((long) cx << 32) | (cz & 0xFFFFFFFFL);
            List<TileEntity> nearby = listenerCache.get(Long.valueOf(key));
            if (nearby == null) {
                // For any point in chunk c, listeners covers chunks c-1 to c+1 on each axis, so
                // the cached list is the same whichever entity in the chunk builds it.
                nearby = listeners(event.world, e.field_70165_t, e.field_70161_v);
                listenerCache.put(Long.valueOf(key), nearby);
            }
            emitTo(event.world, nearby, e.field_70165_t, e.field_70163_u, e.field_70161_v, 1, e);
        }
    }

    @SubscribeEvent
    public void blockPlaced(BlockEvent.PlaceEvent event) {
        // 13 is the number frequencyForFixture gives "place"; breaking below uses 12, the number
        // for "destroy".
        emit(event.world, event.x + 0.5D, event.y + 0.5D, event.z + 0.5D, 13, event.player, false);
    }

    @SubscribeEvent
    public void blockBroken(BlockEvent.BreakEvent event) {
        emit(event.world, event.x + 0.5D, event.y + 0.5D, event.z + 0.5D, 12, event.getPlayer(), false);
    }

    @SubscribeEvent
    public void interact(PlayerInteractEvent event) {
        // Left clicks on blocks are silent. A right click in the air vibrates at the player, and
        // any other right click vibrates at the centre of the clicked block, with frequency 10
        // ("activate").
        if (event.world == null || event.world.field_72995_K || event.action == PlayerInteractEvent.Action.LEFT_CLICK_BLOCK) return;
        if (event.action == PlayerInteractEvent.Action.RIGHT_CLICK_AIR) {
            emit(event.world, event.entityPlayer.field_70165_t, event.entityPlayer.field_70163_u, event.entityPlayer.field_70161_v, 10, event.entityPlayer, false);
        } else {
            emit(event.world, event.x + 0.5D, event.y + 0.5D, event.z + 0.5D, 10, event.entityPlayer, false);
        }
    }

    @SubscribeEvent
    public void hurt(LivingHurtEvent event) {
        // The vibration comes from the victim's position, but its source is the entity the damage
        // source reports, which is null if there is none.
        Entity source = event.source == null ? null : event.source.func_76346_g();
        emit(event.entityLiving.field_70170_p, event.entityLiving.field_70165_t, event.entityLiving.field_70163_u, event.entityLiving.field_70161_v, 7, source, false);
    }

    @SubscribeEvent
    public void fall(LivingFallEvent event) {
        // Falls of one block or less make no sound; longer ones use 2 ("hit_ground").
        if (event.distance > 1.0F) {
            emit(event.entityLiving.field_70170_p, event.entityLiving.field_70165_t, event.entityLiving.field_70163_u, event.entityLiving.field_70161_v, 2, event.entityLiving, false);
        }
    }

    @SubscribeEvent
    public void shoot(ArrowLooseEvent event) {
        emit(event.entityPlayer.field_70170_p, event.entityPlayer.field_70165_t, event.entityPlayer.field_70163_u, event.entityPlayer.field_70161_v, 3, event.entityPlayer, false);
    }

    @SubscribeEvent
    public void entityInteract(EntityInteractEvent event) {
        emit(event.entityPlayer.field_70170_p, event.target.field_70165_t, event.target.field_70163_u, event.target.field_70161_v, 6, event.entityPlayer, false);
    }

    @SubscribeEvent
    public void finishUse(PlayerUseItemEvent.Finish event) {
        // With no item the action counts as none, which frequencyForUseAction maps to 3.
        EnumAction action = event.item == null ? EnumAction.none : event.item.func_77975_n();
        emit(event.entityPlayer.field_70170_p, event.entityPlayer.field_70165_t, event.entityPlayer.field_70163_u, event.entityPlayer.field_70161_v,
                frequencyForUseAction(action), event.entityPlayer, false);
    }

    @SubscribeEvent
    public void exploded(ExplosionEvent.Detonate event) {
        emit(event.world, event.explosion.field_77284_b, event.explosion.field_77285_c, event.explosion.field_77282_d, 15,
                event.explosion.func_94613_c(), false);
    }

    /**
     * LOWEST priority means this runs after other subscribers have seen the death.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingDeath(LivingDeathEvent event) {
        World world = event.entityLiving.field_70170_p;
        if (world.field_72995_K) return;
        Entity source = event.source == null ? null : event.source.func_76346_g();
        emit(world, event.entityLiving.field_70165_t, event.entityLiving.field_70163_u, event.entityLiving.field_70161_v, 15, source, false);
        int ox = MathHelper.func_76128_c(event.entityLiving.field_70165_t);
        int oy = MathHelper.func_76128_c(event.entityLiving.field_70163_u);
        int oz = MathHelper.func_76128_c(event.entityLiving.field_70161_v);
        int[] nearest = null;
        double best = Double.MAX_VALUE;
        // Scans a 17-block cube around the victim's block. The d <= 64 test narrows it to a
        // radius-8 sphere, and strict < keeps the first catalyst found on a tie, in y, then x,
        // then z order.
        for (int y = oy - 8; y <= oy + 8; y++) for (int x = ox - 8; x <= ox + 8; x++) for (int z = oz - 8; z <= oz + 8; z++) {
            if (world.func_72899_e(x, y, z) && world.func_147439_a(x, y, z) == Backport120Content.sculkCatalyst) {
                double d = (x - ox) * (x - ox) + (y - oy) * (y - oy) + (z - oz) * (z - oz);
                if (d <= 64.0D && d < best) { best = d; nearest = new int[] {x,y,z}; }
            }
        }
        // Without a catalyst in range, nothing blooms and no experience is taken.
        if (nearest == null) return;
        ((BlockBackport120SculkCatalyst) Backport120Content.sculkCatalyst).bloom(world, nearest[0], nearest[1], nearest[2]);
        int charge = experience(event.entityLiving);
        if (charge > 0) {
            // The flag makes remainingExperience return 0 for this entity, so the same experience
            // is not counted twice.
            event.entityLiving.getEntityData().func_74757_a("HTGT6SculkConsumedXP", true);
            FuturaDeepDarkRuntime120.spreadCharge(world, world.field_73012_v, ox, oy, oz, charge);
            if (source instanceof EntityPlayer) BackportAchievements120.complete((EntityPlayer) source, "it_spreads");
        }
    }

    /**
     * Frequencies outside 1..15 are dropped, as are calls with no world or with field_72995_K set.
     */
    public static void emit(World world, double x, double y, double z, int frequency, Entity source, boolean resonance) {
        if (world == null || world.field_72995_K || frequency < 1 || frequency > 15) return;
        emitTo(world, listeners(world, x, z), x, y, z, frequency, source);
    }

    /**
     * Cached tiles may be stale, so each one is checked again: it must still be valid, in this
     * world, pass func_72899_e, and hold a sensor or shrieker block.
     */
    private static void emitTo(World world, List<TileEntity> tiles, double x, double y, double z, int frequency, Entity source) {
        Entity responsible = responsible(source);
        for (TileEntity tile : tiles) {
            if (tile.func_145837_r() || tile.func_145831_w() != world || !world.func_72899_e(tile.field_145851_c, tile.field_145848_d, tile.field_145849_e)) continue;
            Block block = world.func_147439_a(tile.field_145851_c, tile.field_145848_d, tile.field_145849_e);
            if (!(block instanceof BlockBackport120SculkSensor || block instanceof BlockBackport120SculkShrieker)) continue;
            // Calibrated sensors hear 16 blocks and all other listeners 8, measured from the
            // tile's centre in three dimensions.
            int range = block instanceof BlockBackport120SculkSensor && ((BlockBackport120SculkSensor) block).isCalibrated() ? 16 : 8;
            double dx = tile.field_145851_c + 0.5D - x, dy = tile.field_145848_d + 0.5D - y, dz = tile.field_145849_e + 0.5D - z;
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (distance > range || occluded(world, x, y, z, tile.field_145851_c + 0.5D, tile.field_145848_d + 0.5D, tile.field_145849_e + 0.5D)) continue;
            // Delay is the distance rounded up, at least 1; a distance of 5.3 gives 6. Only
            // shriekers take the delay and the responsible entity, while sensors get the raw
            // distance.
            int delay = Math.max(1, MathHelper.func_76143_f(distance));
            if (block instanceof BlockBackport120SculkSensor) {
                ((BlockBackport120SculkSensor) block).receiveVibration(world, tile.field_145851_c, tile.field_145848_d, tile.field_145849_e, frequency, distance);
            } else {
                ((BlockBackport120SculkShrieker) block).receiveVibration(world, tile.field_145851_c, tile.field_145848_d, tile.field_145849_e, delay, responsible);
            }
        }
        // Wardens are checked on every emit, even when no sculk tile heard it, and they receive
        // the original source.
        notifyWardens(world, x, y, z, frequency, source);
    }

    private static void notifyWardens(World world, double x, double y, double z, int frequency, Entity source) {
        // Vibrations a warden causes are never fed back to wardens.
        if (source instanceof EntityWarden120) return;
        List<EntityWarden120> wardens = world.func_72872_a(EntityWarden120.class,
                AxisAlignedBB.func_72330_a(x - 16.0D, y - 16.0D, z - 16.0D, x + 16.0D, y + 16.0D, z + 16.0D));
        for (EntityWarden120 warden : wardens) {
            // The box query is a cube of ±16; the squared distance of 256 trims it to a 16-block
            // sphere, and the occlusion test runs to the warden's eye height.
            if (warden.func_70092_e(x, y, z) > 256.0D) continue;
            if (occluded(world, x, y, z, warden.field_70165_t, warden.field_70163_u + warden.func_70047_e(), warden.field_70161_v)) continue;
            warden.queueVibration(source, x, y, z, frequency);
        }
    }

    private static Entity responsible(Entity source) {
        // Arrows and throwables are replaced by their shooter or thrower when one is set, so
        // shriekers see who fired rather than the projectile.
        if (source instanceof EntityArrow && ((EntityArrow) source).field_70250_c != null) return ((EntityArrow) source).field_70250_c;
        if (source instanceof EntityThrowable && ((EntityThrowable) source).func_85052_h() != null) return ((EntityThrowable) source).func_85052_h();
        return source;
    }

    private static List<TileEntity> listeners(World world, double x, double z) {
        List<TileEntity> result = new ArrayList<TileEntity>();
        // Chunk span for ±16 blocks in x and z; height is not filtered here and is handled by the
        // distance check in emitTo.
        int minX = MathHelper.func_76128_c(x - 16.0D) >> 4, maxX = MathHelper.func_76128_c(x + 16.0D) >> 4;
        int minZ = MathHelper.func_76128_c(z - 16.0D) >> 4, maxZ = MathHelper.func_76128_c(z + 16.0D) >> 4;
        for (int cx = minX; cx <= maxX; cx++) for (int cz = minZ; cz <= maxZ; cz++) {
            // Chunks that fail the provider's func_73149_a check are skipped before their tile map
            // is read.
            if (!world.func_72863_F().func_73149_a(cx, cz)) continue;
            for (Object raw : world.func_72964_e(cx, cz).field_150816_i.values()) {
                TileEntity tile = (TileEntity) raw;
                if (tile.func_145837_r()) continue;
                Block b = tile.func_145838_q();
                if (!(b instanceof BlockBackport120SculkSensor || b instanceof BlockBackport120SculkShrieker)) continue;
                result.add(tile);
            }
        }
        return result;
    }

    @SubscribeEvent
    public void note(NoteBlockEvent.Play event) {
        if (event.world.field_72995_K) return;
        // The box runs from 16 below to 17 above the note block's coordinates, 16 blocks either
        // side of its cell. No sphere check follows; occlusion is traced from the block centre to
        // the allay's feet.
        for (Object o : event.world.func_72872_a(EntityAllay120.class, AxisAlignedBB.func_72330_a(event.x - 16, event.y - 16, event.z - 16, event.x + 17, event.y + 17, event.z + 17))) {
            EntityAllay120 allay = (EntityAllay120) o;
            if (!occluded(event.world, event.x + 0.5D, event.y + 0.5D, event.z + 0.5D, allay.field_70165_t, allay.field_70163_u, allay.field_70161_v)) allay.hearNote(event.x, event.y, event.z);
        }
    }

    static boolean occluded(World world, double ax, double ay, double az, double bx, double by, double bz) {
        double dx = bx - ax;
        double dy = by - ay;
        double dz = bz - az;

        // Samples the segment four times per block. For a length of 2.0, steps is 8 and points t =
        // 1/8 to 7/8 are tested. Both ends are excluded, so lengths of 0.25 or less test nothing
        // and return false.
        int steps = Math.max(1, MathHelper.func_76143_f(Math.sqrt(dx * dx + dy * dy + dz * dz) * 4.0D));

        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            int x = MathHelper.func_76128_c(ax + dx * t);
            int y = MathHelper.func_76128_c(ay + dy * t);
            int z = MathHelper.func_76128_c(az + dz * t);
            // A sample where func_72899_e fails counts as blocked, as does a Blocks.field_150325_L
            // block.
            if (!world.func_72899_e(x, y, z) || world.func_147439_a(x, y, z) == Blocks.field_150325_L) return true;
        }

        return false;
    }

    public static int remainingExperience(int original, Entity entity) {
        return entity.getEntityData().func_74767_n("HTGT6SculkConsumedXP") ? 0 : original;
    }

    private static int experience(EntityLivingBase living) {
        if (living instanceof EntityPlayer) {
            // Players give nothing when keepInventory is on, otherwise 7 per level capped at 100:
            // level 10 gives 70 and level 20 gives 100.
            return living.field_70170_p.func_82736_K().func_82766_b("keepInventory") ? 0 : Math.max(0, Math.min(100, ((EntityPlayer) living).field_71068_ca * 7));
        }
        // Mobs give nothing when doMobLoot is off. Otherwise the reflected field is read, negative
        // values become 0, and any reflection failure yields 0; other living types give 0.
        if (!living.field_70170_p.func_82736_K().func_82766_b("doMobLoot")) return 0;
        if (living instanceof EntityLiving && EXPERIENCE != null) {
            try { return Math.max(0, EXPERIENCE.getInt(living)); } catch (Exception ignored) { return 0; }
        }
        return 0;
    }

    private static Field experienceField() {
        try { return ReflectionHelper.findField(EntityLiving.class, "experienceValue", "field_70728_aV"); }
        catch (Exception ignored) { return null; }
    }

    public static int frequencyForUseAction(EnumAction action) {
        // Eating and drinking give 8 ("eat", "drink"); every other action, including none, gives 3
        // ("item_interact_finish").
        return action == EnumAction.eat || action == EnumAction.drink ? 8 : 3;
    }

    public static int frequencyForFixture(String event) {
        // The index of a group plus one is its frequency: "step" gives 1, "eat" 8, "die" 15.
        String[] groups = {"step swim flap","projectile_land hit_ground splash","item_interact_finish projectile_shoot instrument_play",
                "roar shake glide","dismount equip","interact shear mount","damage","drink eat","close deactivate detach",
                "open activate attach prime","block_change","destroy fluid_pickup","place fluid_place","entity_place lightning teleport","die explode"};
        // Matches whole space-separated names exactly, so partial names and unknown events return
        // 0.
        for (int i = 0; i < groups.length; i++) for (String n : groups[i].split(" ")) if (n.equals(event)) return i + 1;
        return 0;
    }

    /**
     * Immutable snapshot of a point; distanceSq skips the square root because callers compare
     * against squared thresholds.
     */
    private static final class Position {
        final double x, y, z;
        Position(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
        double distanceSq(Position p) { double a = x - p.x, b = y - p.y, c = z - p.z; return a*a+b*b+c*c; }
    }
}
