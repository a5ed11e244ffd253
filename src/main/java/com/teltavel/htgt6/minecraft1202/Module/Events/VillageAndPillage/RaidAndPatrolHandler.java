package com.teltavel.htgt6.minecraft1202.Module.Events.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityPillager;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.RaidWavePlan145;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillageEffects120;
import com.teltavel.htgt6.minecraft1202.Module.Network.VillageAndPillage.RaidNetwork150;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Patrols, Bad Omen and raids. Killing a patrol captain gives the killer Bad Omen (one level more,
 * up to 5). A player with Bad Omen inside a village (at least {@link #VILLAGERS} villagers within
 * {@link #VILLAGE_RADIUS} blocks) starts a raid there: the waves of RaidWavePlan145 come one after
 * another. The raid is won when every wave is beaten, and the
 * players around get Hero of the Village; it is lost when no villager is left. Players within
 * {@link #HUD_RANGE} blocks are sent the raid's state for their HUD. Every {@link #PATROL_INTERVAL}
 * ticks a patrol of pillagers led by a captain may appear near a player. Registered on both buses:
 * ticks are FML events, deaths Forge events.
 */
public final class RaidAndPatrolHandler {
    public static final int VILLAGERS = 3;
    public static final double VILLAGE_RADIUS = 32.0D;
    public static final double HUD_RANGE = 96.0D;
    public static final int PATROL_INTERVAL = 12000;
    public static final int OMEN_TICKS = 120000, HERO_TICKS = 48000;

    /** One raid: its centre, omen level, waves and the raiders of the current wave. */
    public static final class Raid {
        public final World world;
        public final double x, y, z;
        public final int level, waves;
        public int wave;
        public int status;
        public int endTicks;
        public final List<Entity> raiders = new ArrayList<>();

        Raid(World world, double x, double y, double z, int level, int waves) {
            this.world = world; this.x = x; this.y = y; this.z = z; this.level = level; this.waves = waves;
        }

        public int remaining() {
            int alive = 0;
            for (Entity e : raiders) if (e.func_70089_S()) alive++;
            return alive;
        }

        public float progress() {
            return waves <= 0 ? 1.0F : Math.min(1.0F, (wave - (raiders.isEmpty() ? 0 : remaining() / (float) raiders.size())) / waves);
        }
    }

    public final List<Raid> raids = new ArrayList<>();
    private long nextPatrol = PATROL_INTERVAL;

    /** Waves of a raid: 3, 5 or 7 for easy, normal and hard, one more when the omen is above 1. */
    public static int waves(EnumDifficulty difficulty, int omen) {
        int base = difficulty == EnumDifficulty.EASY ? 3 : difficulty == EnumDifficulty.HARD ? 7 : 5;
        return base + (omen > 1 ? 1 : 0);
    }

    public static boolean inVillage(World world, double x, double y, double z) {
        AxisAlignedBB box = AxisAlignedBB.func_72330_a(x - VILLAGE_RADIUS, y - 16, z - VILLAGE_RADIUS, x + VILLAGE_RADIUS, y + 16, z + VILLAGE_RADIUS);
        return world.func_72872_a(EntityVillager.class, box).size() >= VILLAGERS;
    }

    public Raid raidAt(World world, double x, double z) {
        for (Raid raid : raids) {
            double dx = raid.x - x, dz = raid.z - z;
            if (raid.world == world && dx * dx + dz * dz < VILLAGE_RADIUS * VILLAGE_RADIUS * 4) return raid;
        }
        return null;
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        if (!(event.entityLiving instanceof EntityPillager) || !((EntityPillager) event.entityLiving).isCaptain()) return;
        Entity killer = event.source.func_76346_g();
        if (!(killer instanceof EntityPlayer) || killer.field_70170_p.field_72995_K) return;
        EntityPlayer player = (EntityPlayer) killer;
        // A captain of a running raid gives no omen.
        if (raidAt(player.field_70170_p, event.entityLiving.field_70165_t, event.entityLiving.field_70161_v) != null) return;
        int level = Math.min(5, VillageEffects120.omenLevel(player) + 1);
        player.func_82170_o(VillageEffects120.badOmen.field_76415_H);
        player.func_70690_d(new PotionEffect(VillageEffects120.badOmen.field_76415_H, OMEN_TICKS, level - 1));
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        EntityPlayer player = event.player;
        if (event.phase != TickEvent.Phase.END || player.field_70170_p.field_72995_K || player.field_70173_aa % 20 != 0) return;
        int omen = VillageEffects120.omenLevel(player);
        if (omen <= 0 || player.field_70170_p.field_73013_u == EnumDifficulty.PEACEFUL
                || !inVillage(player.field_70170_p, player.field_70165_t, player.field_70163_u, player.field_70161_v)) return;
        player.func_82170_o(VillageEffects120.badOmen.field_76415_H);
        if (raidAt(player.field_70170_p, player.field_70165_t, player.field_70161_v) != null) return;
        raids.add(new Raid(player.field_70170_p, player.field_70165_t, player.field_70163_u, player.field_70161_v,
            omen, waves(player.field_70170_p.field_73013_u, omen)));
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) return;
        for (Iterator<Raid> it = raids.iterator(); it.hasNext();) {
            Raid raid = it.next();
            if (raid.world != event.world) continue;
            if (tick(raid)) it.remove();
        }
        if (event.world.func_82737_E() >= nextPatrol) {
            nextPatrol = event.world.func_82737_E() + PATROL_INTERVAL + event.world.field_73012_v.nextInt(1200);
            spawnPatrol(event.world);
        }
    }

    /** One tick of a raid; true when it is over and its HUD has been cleared. */
    boolean tick(Raid raid) {
        if (raid.status != 0) {
            if (--raid.endTicks <= 0) { broadcast(raid, false); return true; }
            broadcast(raid, true);
            return false;
        }
        if (!inVillage(raid.world, raid.x, raid.y, raid.z)) {
            raid.status = 2;
            raid.endTicks = 100;
        } else if (raid.remaining() == 0) {
            if (raid.wave >= raid.waves) {
                raid.status = 1;
                raid.endTicks = 100;
                for (EntityPlayer player : near(raid, VILLAGE_RADIUS * 2))
                    player.func_70690_d(new PotionEffect(VillageEffects120.heroOfTheVillage.field_76415_H, HERO_TICKS, raid.level - 1));
            } else {
                spawnWave(raid);
            }
        }
        broadcast(raid, true);
        return false;
    }

    private void spawnWave(Raid raid) {
        raid.raiders.clear();
        double angle = raid.world.field_73012_v.nextDouble() * Math.PI * 2;
        boolean first = true;
        for (RaidWavePlan145.Type type : RaidWavePlan145.wave(raid.wave, raid.level)) {
            EntityLiving raider = type.create(raid.world);
            double px = raid.x + Math.cos(angle) * VILLAGE_RADIUS + raid.world.field_73012_v.nextGaussian() * 2;
            double pz = raid.z + Math.sin(angle) * VILLAGE_RADIUS + raid.world.field_73012_v.nextGaussian() * 2;
            raider.func_70012_b(px, raid.world.func_72976_f((int) Math.floor(px), (int) Math.floor(pz)), pz, raid.world.field_73012_v.nextFloat() * 360F, 0F);
            // The last wave is led by a captain.
            if (first && raider instanceof EntityPillager) ((EntityPillager) raider).setCaptain(raid.wave == raid.waves - 1);
            first = false;
            raider.func_110163_bv();
            if (raid.world.func_72838_d(raider)) raid.raiders.add(raider);
        }
        raid.wave++;
    }

    private static List<EntityPlayer> near(Raid raid, double range) {
        List<EntityPlayer> out = new ArrayList<>();
        for (Object o : raid.world.field_73010_i) {
            EntityPlayer player = (EntityPlayer) o;
            double dx = player.field_70165_t - raid.x, dz = player.field_70161_v - raid.z;
            if (dx * dx + dz * dz <= range * range) out.add(player);
        }
        return out;
    }

    private static void broadcast(Raid raid, boolean visible) {
        for (EntityPlayer player : near(raid, HUD_RANGE)) {
            if (player instanceof EntityPlayerMP)
                RaidNetwork150.send((EntityPlayerMP) player, new RaidNetwork150.Snapshot(raid.world.field_73011_w == null ? 0 : raid.world.field_73011_w.field_76574_g,
                    visible, raid.status, raid.remaining(), raid.progress()));
        }
    }

    /** A patrol of one to five pillagers, led by a captain, 24 to 48 blocks from a random player outside villages. */
    void spawnPatrol(World world) {
        if (world.field_73010_i.isEmpty() || world.field_73013_u == EnumDifficulty.PEACEFUL) return;
        EntityPlayer player = (EntityPlayer) world.field_73010_i.get(world.field_73012_v.nextInt(world.field_73010_i.size()));
        if (inVillage(world, player.field_70165_t, player.field_70163_u, player.field_70161_v)) return;
        double distance = 24 + world.field_73012_v.nextInt(25), angle = world.field_73012_v.nextDouble() * Math.PI * 2;
        double x = player.field_70165_t + Math.cos(angle) * distance, z = player.field_70161_v + Math.sin(angle) * distance;
        int size = 1 + world.field_73012_v.nextInt(5);
        for (int i = 0; i < size; i++) {
            EntityPillager pillager = new EntityPillager(world);
            double px = x + world.field_73012_v.nextGaussian(), pz = z + world.field_73012_v.nextGaussian();
            pillager.func_70012_b(px, world.func_72976_f((int) Math.floor(px), (int) Math.floor(pz)), pz, world.field_73012_v.nextFloat() * 360F, 0F);
            pillager.setCaptain(i == 0);
            world.func_72838_d(pillager);
        }
    }
}
