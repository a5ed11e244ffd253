/*
 * Ties villagers to village points of interest held in the per-world VillagePoiData120. Block
 * placements and breaks that touch POI blocks are queued into that data. worldTick drains the
 * queue on every end-phase tick, and when func_82737_E is a multiple of 20 it walks a snapshot of
 * loaded villagers to claim homes, manage sleep and claim or drop workstations. Lifecycle events
 * wake villagers, set up their sleep and career data, and release a villager's claims when it dies
 * or appears in a new dimension. Chunk loads repair colored-bed and barrel tile entities and let
 * the POI data migrate the chunk, and wandering traders are skipped throughout.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockColoredBed120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityColoredBed120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityVillageBarrel120;
import com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.VillagePoiData120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWanderingTrader120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.VillagerCareers112;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillagePoiType120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillagerEconomy145;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillagerSleep120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.BlockBed;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ChunkEvent;

public final class VillagePoiHandler120 {
    /**
     * Dimension id each villager was last processed in; weak keys let an entry go once its
     * villager is otherwise unreachable, and a missing or changed value makes worldTick release
     * that villager's claims in other worlds.
     */
    private final Map<EntityVillager, Integer> observedDimensions = new WeakHashMap<EntityVillager, Integer>();

    /**
     * Two passes on each chunk load where field_72995_K is false: colored beds with no tile entity
     * get a new bed tile entity, then exact TileEntityChest instances standing on the barrel block
     * are replaced.
     */
    @SubscribeEvent
    public void migrateBarrels(ChunkEvent.Load event) {
        if (event.world.field_72995_K)
            return;
        Chunk chunk = event.getChunk();
        // Give colored beds without a tile entity a fresh one
        for (ExtendedBlockStorage section : chunk.func_76587_i()) {
            // Null or func_76663_a sections are skipped without scanning their 4096 positions.
            if (section == null || section.func_76663_a())
                continue;
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        if (section.func_150819_a(x, y, z) instanceof BlockColoredBed120) {
                            // Shifting the chunk coordinate left by 4 multiplies it by 16, so
                            // chunk x 3 with local x 5 gives world x 53; y adds the section base
                            // from func_76662_d.
                            int wx = (chunk.field_76635_g << 4) + x;
                            int wy = section.func_76662_d() + y;
                            int wz = (chunk.field_76647_h << 4) + z;
                            // Tile entity map keys use chunk-local x/z and absolute y
                            if (!chunk.field_150816_i.containsKey(new ChunkPosition(x, wy, z))) {
                                TileEntity tile = new TileEntityColoredBed120();
                                tile.field_145851_c = wx;
                                tile.field_145848_d = wy;
                                tile.field_145849_e = wz;
                                chunk.func_150813_a(tile);
                            }
                        }
                    }
                }
            }
        }

        // Replace plain chest tile entities standing on barrel blocks with barrel tile entities
        List<?> current = new ArrayList<Object>(event.getChunk().field_150816_i.values());
        // The values were copied into a separate list, so adding barrel tile entities to the chunk
        // inside this loop does not change what is being iterated.
        for (Object raw : current) {
            // The exact class comparison skips nulls and every subclass, so a barrel tile entity
            // placed here is never converted a second time.
            if (raw == null || raw.getClass() != TileEntityChest.class)
                continue;
            TileEntity old = (TileEntity) raw;
            // Masking with 15 turns world x and z into chunk-local values, negatives included: 53
            // & 15 = 5 and -3 & 15 = 13.
            if (chunk.func_150810_a(old.field_145851_c & 15, old.field_145848_d, old.field_145849_e & 15)
                    != VillagePillageContent.barrel)
                continue;
            // The chest's state is written into a tag and read by the new barrel, so whatever the
            // chest saves carries over.
            NBTTagCompound tag = new NBTTagCompound();
            old.func_145841_b(tag);
            TileEntityVillageBarrel120 next = new TileEntityVillageBarrel120();
            next.func_145839_a(tag);
            chunk.func_150813_a(next);
        }
    }

    @SubscribeEvent
    public void worldTick(TickEvent.WorldTickEvent event) {
        World world = event.world;
        if (event.phase != TickEvent.Phase.END || world.field_72995_K)
            return;
        // Pending block updates are processed before the 20-step throttle below, so queued changes
        // never wait for the villager pass.
        VillagePoiData120 data = VillagePoiData120.get(world);
        data.processPendingUpdates(world);
        // With func_82737_E at 40 the pass runs; at 41 it returns.
        if (world.func_82737_E() % 20L != 0)
            return;

        // Iterating a copied array keeps the loop stable if entities are added or removed while
        // villagers are handled.
        for (Object raw : stableIterationSnapshot(world.field_72996_f)) {
            if (!(raw instanceof EntityVillager) || raw instanceof EntityWanderingTrader120)
                continue;
            EntityVillager villager = (EntityVillager) raw;
            if (villager.field_70170_p != world || !villager.func_70089_S())
                continue;
            // Villagers whose func_70946_n is outside 0 to 5 get no home, sleep or job handling.
            if (villager.func_70946_n() < 0 || villager.func_70946_n() > 5)
                continue;

            VillagerSleep120.initializeAfterConstruction(villager);
            VillagerCareers112.refreshVisualData(villager);
            String owner = villager.func_110124_au().toString();
            // put returns the prior dimension; null on first sighting, or a different id, drops
            // this villager's claims in other loaded worlds before this world's homes and jobs are
            // updated.
            Integer previousDimension = observedDimensions.put(villager,
                    Integer.valueOf(world.field_73011_w.field_76574_g));
            if (previousDimension == null || previousDimension.intValue() != world.field_73011_w.field_76574_g) {
                releaseClaimsInOtherWorlds(world, owner, DimensionManager.getWorlds());
            }
            updateHomeAndSleep(data, villager, owner);

            // Home and sleep were already updated, so rest time and children skip only the job
            // logic below.
            long day = world.func_72820_D();
            if (VillagerSleep120.isRestTime(day) || villager.func_70631_g_())
                continue;

            String modern = VillagerCareers112.getModernProfession(villager);
            if ("nitwit".equals(modern))
                continue;
            boolean traded = VillagerCareers112.hasTraded(villager);
            // Job order: keep an owned POI; an employed villager seeks one matching its
            // profession; an untraded one that finds none becomes "none"; an unemployed untraded
            // one then claims the nearest POI of any type. An untraded "farmer" with no free
            // farmer POI thus becomes "none", claims a nearby librarian POI and takes that
            // profession below.
            VillagePoiData120.Entry poi = data.ownedBy(world, owner);
            boolean unemployed = modern.length() == 0 || "none".equals(modern);
            if (poi == null && !unemployed) {
                poi = data.claimNearest(world, villager.field_70165_t, villager.field_70163_u, villager.field_70161_v,
                        owner, modern);
            }

            // A villager that has traded keeps its profession without a workstation and reaches
            // workTick with a null POI.
            if (poi == null && !unemployed && !traded) {
                VillagerCareers112.setModernProfession(villager, "none");
                modern = "none";
                unemployed = true;
            }

            if (poi == null && unemployed && !traded) {
                poi = data.claimNearest(world, villager.field_70165_t, villager.field_70163_u, villager.field_70161_v,
                        owner, null);
            }

            // On a type mismatch an untraded villager takes the POI's profession, while a traded
            // one gives up the job claim and works with no POI.
            if (poi != null && !poi.type.equals(modern)) {
                if (mayAdoptPoiProfession(traded, modern, poi.type))
                    VillagePoiType120.applyProfession(villager, poi.type);
                else {
                    data.releaseJob(owner);
                    poi = null;
                }
            }
            VillagerEconomy145.workTick(villager, poi);
        }
    }

    /**
     * Releases the owner's claims in each non-null loaded world, other than current, whose
     * field_72995_K is false and whose field_76574_g differs; a null current or array returns at
     * once.
     */
    public static void releaseClaimsInOtherWorlds(World current, String owner, World[] loadedWorlds) {
        if (current == null || current.field_72995_K || loadedWorlds == null)
            return;
        for (World old : loadedWorlds) {
            if (old != null && !old.field_72995_K && old != current
                    && old.field_73011_w.field_76574_g != current.field_73011_w.field_76574_g)
                VillagePoiData120.get(old).releaseOwner(owner);
        }
    }

    private static void updateHomeAndSleep(VillagePoiData120 data, EntityVillager villager, String owner) {
        VillagePoiData120.Entry home = data.homeOwnedBy(villager.field_70170_p, owner);
        if (home != null) {
            double dx = home.x + 0.5 - villager.field_70165_t;
            double dz = home.z + 0.5 - villager.field_70161_v;
            // Horizontal distance is compared squared: offsets of 30 and 40 give 2500, above 48
            // squared (2304), so the home is released and the nearest one claimed instead.
            if (dx * dx + dz * dz > 48.0 * 48.0) {
                data.releaseHome(owner);
                home = null;
            }
        }
        if (home == null) {
            home = data.claimNearestHome(villager.field_70170_p, villager.field_70165_t, villager.field_70163_u,
                    villager.field_70161_v, owner);
        }
        // A claimed home that is not loaded wakes the villager and ends the sleep checks.
        if (home != null && !home.loaded(villager.field_70170_p)) {
            VillagerSleep120.wake(villager);
            return;
        }
        // The villager is left as it is only when maySleep and bedAvailable both hold, with home
        // possibly null; any other outcome wakes it.
        if (VillagerSleep120.maySleep(villager)
                && VillagerSleep120.bedAvailable(villager.field_70170_p, home, villager))
            return;
        VillagerSleep120.wake(villager);
    }

    /**
     * Runs on every living update with no field_72995_K check, so tickUnhappy is called on both
     * sides.
     */
    @SubscribeEvent
    public void animateRefusal(LivingEvent.LivingUpdateEvent event) {
        if (event.entityLiving instanceof EntityVillager && !(event.entityLiving instanceof EntityWanderingTrader120))
            VillagerCareers112.tickUnhappy((EntityVillager) event.entityLiving);
    }

    @SubscribeEvent
    public void entityConstructing(EntityEvent.EntityConstructing event) {
        if (event.entity instanceof EntityVillager && !(event.entity instanceof EntityWanderingTrader120))
            VillagerSleep120.initializeWatcher((EntityVillager) event.entity);
    }

    /**
     * Repeats the sleep and career setup that worldTick also applies, so a villager is ready as
     * soon as it joins rather than at the next 20-step pass.
     */
    @SubscribeEvent
    public void entityJoinedWorld(EntityJoinWorldEvent event) {
        if (event.entity instanceof EntityVillager && !(event.entity instanceof EntityWanderingTrader120)) {
            VillagerSleep120.initializeAfterConstruction((EntityVillager) event.entity);
            VillagerCareers112.refreshVisualData((EntityVillager) event.entity);
        }
    }

    /**
     * Placement and breaking share queueBlockChange, so both feed the same pending queue.
     */
    @SubscribeEvent
    public void blockPlaced(BlockEvent.PlaceEvent event) {
        queueBlockChange(event);
    }

    @SubscribeEvent
    public void blockBroken(BlockEvent.BreakEvent event) {
        queueBlockChange(event);
    }

    private static void queueBlockChange(BlockEvent event) {
        if (event.world.field_72995_K)
            return;
        VillagePoiData120 data = VillagePoiData120.get(event.world);
        // A change is queued when the block has a POI type or an entry already exists there, so
        // breaking a recorded POI is still seen when forBlock gives null.
        if (VillagePoiType120.forBlock(event.block) == null && !data.hasEntry(event.x, event.y, event.z))
            return;
        data.queueUpdate(event.x, event.y, event.z);
        // A bed spans two blocks, so the neighbouring half may change as well
        if (event.block instanceof BlockBed) {
            // All four horizontal neighbours are queued because the direction of the other half is
            // not read here.
            data.queueUpdate(event.x - 1, event.y, event.z);
            data.queueUpdate(event.x + 1, event.y, event.z);
            data.queueUpdate(event.x, event.y, event.z - 1);
            data.queueUpdate(event.x, event.y, event.z + 1);
        }
    }

    /**
     * Lowest priority plus the cancel check means claims are released only after earlier handlers
     * had the chance to cancel the death.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void livingDeath(LivingDeathEvent event) {
        if (!event.isCanceled() && event.entityLiving instanceof EntityVillager
                && !(event.entityLiving instanceof EntityWanderingTrader120)
                && !event.entityLiving.field_70170_p.field_72995_K) {
            VillagerSleep120.wake((EntityVillager) event.entityLiving);
            // Only claims in the world where the villager died are released.
            VillagePoiData120.get(event.entityLiving.field_70170_p)
                    .releaseOwner(event.entityLiving.func_110124_au().toString());
        }
    }

    @SubscribeEvent
    public void livingHurt(LivingHurtEvent event) {
        if (event.entityLiving instanceof EntityVillager && !(event.entityLiving instanceof EntityWanderingTrader120)
                && !event.entityLiving.field_70170_p.field_72995_K)
            VillagerSleep120.wake((EntityVillager) event.entityLiving);
    }

    /**
     * Listens to the same chunk load as migrateBarrels but hands the chunk to the POI data's own
     * migration.
     */
    @SubscribeEvent
    public void chunkLoad(ChunkEvent.Load event) {
        if (!event.world.field_72995_K)
            VillagePoiData120.get(event.world).migrateChunkOnLoad(event.world, event.getChunk());
    }

    /**
     * (false, "none", "librarian") gives true; traded, a null poiType or one equal to current
     * gives false.
     */
    public static boolean mayAdoptPoiProfession(boolean traded, String current, String poiType) {
        return !traded && poiType != null && !poiType.equals(current);
    }

    /**
     * A null list yields an empty array; otherwise toArray returns a new array the caller can walk
     * while the list changes.
     */
    public static Object[] stableIterationSnapshot(List<?> entities) {
        return entities == null ? new Object[0] : entities.toArray();
    }
}
