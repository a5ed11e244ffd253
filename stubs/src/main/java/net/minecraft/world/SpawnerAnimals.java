// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class SpawnerAnimals {
    /** Chunks near players that take part in spawning; true marks a border chunk, which only counts for the cap. */
    private final java.util.HashMap<ChunkCoordIntPair, Boolean> eligibleChunks = new java.util.HashMap<>();

    /**
     * Natural spawning: for each category the flags allow and whose loaded count is under its cap
     * (scaled by the eligible chunks over 256), one spot per loaded inner chunk near a player is tried;
     * when the spot's material allows, a creature of the world's pick for it spawns as a group of the
     * entry's size scattered around the spot, each where the position and the entity's own rules (or a
     * CheckSpawn handler) allow and no player nor the world's spawn point is within 24 blocks. Returns how many spawned.
     */
    public int func_77192_a(WorldServer a0, boolean a1, boolean a2, boolean a3) {
        if (!a1 && !a2) return 0;
        eligibleChunks.clear();
        for (Object o : a0.field_73010_i) {
            net.minecraft.entity.Entity player = (net.minecraft.entity.Entity) o;
            int cx = net.minecraft.util.MathHelper.func_76128_c(player.field_70165_t / 16.0D), cz = net.minecraft.util.MathHelper.func_76128_c(player.field_70161_v / 16.0D);
            for (int dx = -8; dx <= 8; dx++) for (int dz = -8; dz <= 8; dz++) {
                ChunkCoordIntPair key = new ChunkCoordIntPair(cx + dx, cz + dz);
                if (Math.abs(dx) < 8 && Math.abs(dz) < 8) eligibleChunks.put(key, Boolean.FALSE);
                else eligibleChunks.putIfAbsent(key, Boolean.TRUE);
            }
        }
        int spawned = 0;
        for (net.minecraft.entity.EnumCreatureType type : net.minecraft.entity.EnumCreatureType.values()) {
            if ((type.isPeaceful() ? !a2 : !a1) || (type.isAnimal() && !a3)) continue;
            if (a0.countEntities(type, true) > type.func_75601_b() * eligibleChunks.size() / 256) continue;
            for (ChunkCoordIntPair key : new java.util.ArrayList<>(eligibleChunks.keySet())) {
                if (eligibleChunks.get(key).booleanValue() || !a0.func_72863_F().func_73149_a(key.field_77276_a, key.field_77275_b)) continue;
                int x0 = key.field_77276_a * 16 + a0.field_73012_v.nextInt(16), y = a0.field_73012_v.nextInt(a0.func_72800_K()), z0 = key.field_77275_b * 16 + a0.field_73012_v.nextInt(16);
                if (a0.func_147439_a(x0, y, z0).func_149721_r() || a0.func_147439_a(x0, y, z0).func_149688_o() != type.func_75600_c()) continue;
                net.minecraft.world.biome.BiomeGenBase.SpawnListEntry entry = a0.func_73057_a(type, x0, y, z0);
                if (entry == null) continue;
                net.minecraft.entity.IEntityLivingData group = null;
                for (int n = entry.field_76301_c + a0.field_73012_v.nextInt(1 + Math.max(0, entry.field_76299_d - entry.field_76301_c)); n > 0; n--) {
                    int x = x0 + a0.field_73012_v.nextInt(6) - a0.field_73012_v.nextInt(6), z = z0 + a0.field_73012_v.nextInt(6) - a0.field_73012_v.nextInt(6);
                    if (!a0.func_72863_F().func_73149_a(x >> 4, z >> 4) || !func_77190_a(type, a0, x, y, z)) continue;
                    double sx = x + 0.5D - a0.func_72912_H().func_76079_c(), sy = y - a0.func_72912_H().func_76075_d(), sz = z + 0.5D - a0.func_72912_H().func_76074_e();
                    if (a0.func_72977_a(x + 0.5D, y, z + 0.5D, 24.0D) != null || sx * sx + sy * sy + sz * sz < 576.0D) continue;
                    net.minecraft.entity.EntityLiving entity = create(entry, a0);
                    if (entity == null) break;
                    entity.func_70012_b(x + 0.5D, y, z + 0.5D, a0.field_73012_v.nextFloat() * 360.0F, 0.0F);
                    cpw.mods.fml.common.eventhandler.Event.Result result = net.minecraftforge.event.ForgeEventFactory.canEntitySpawn(entity, a0, x + 0.5F, y, z + 0.5F);
                    if (result == cpw.mods.fml.common.eventhandler.Event.Result.DENY || (result == cpw.mods.fml.common.eventhandler.Event.Result.DEFAULT && !entity.func_70601_bi())) continue;
                    if (!a0.func_72838_d(entity)) continue;
                    spawned++;
                    if (!net.minecraftforge.event.ForgeEventFactory.doSpecialSpawn(entity, a0, x + 0.5F, y, z + 0.5F)) group = entity.func_110161_a(group);
                }
            }
        }
        return spawned;
    }
    /** A new living of the entry's class in the world, or null when it can't be made. */
    private static net.minecraft.entity.EntityLiving create(net.minecraft.world.biome.BiomeGenBase.SpawnListEntry entry, World world) {
        try { return (net.minecraft.entity.EntityLiving) entry.field_76300_b.getConstructor(World.class).newInstance(world); }
        catch (ReflectiveOperationException e) { return null; }
    }
    /**
     * A populated chunk's creatures: one group of a weighted pick from the biome's creature list,
     * each member at a random column of the area (a2, a3 and a4 by a5 blocks) on its top solid or
     * liquid block where a creature may stand.
     */
    public static void func_77191_a(net.minecraft.world.World a0, net.minecraft.world.biome.BiomeGenBase a1, int a2, int a3, int a4, int a5, java.util.Random a6) {
        java.util.List list = a1 == null ? null : a1.func_76747_a(net.minecraft.entity.EnumCreatureType.creature);
        int total = 0;
        if (list != null) for (Object o : list) total += ((net.minecraft.world.biome.BiomeGenBase.SpawnListEntry) o).field_76292_a;
        if (total <= 0) return;
        net.minecraft.world.biome.BiomeGenBase.SpawnListEntry entry = null;
        for (int pick = a6.nextInt(total), i = 0; entry == null; i++) {
            pick -= ((net.minecraft.world.biome.BiomeGenBase.SpawnListEntry) list.get(i)).field_76292_a;
            if (pick < 0) entry = (net.minecraft.world.biome.BiomeGenBase.SpawnListEntry) list.get(i);
        }
        net.minecraft.entity.IEntityLivingData group = null;
        for (int n = entry.field_76301_c + a6.nextInt(1 + Math.max(0, entry.field_76299_d - entry.field_76301_c)); n > 0; n--) {
            int x = a2 + a6.nextInt(a4), z = a3 + a6.nextInt(a5), y = a0.func_72825_h(x, z);
            if (!func_77190_a(net.minecraft.entity.EnumCreatureType.creature, a0, x, y, z)) continue;
            net.minecraft.entity.EntityLiving entity = create(entry, a0);
            if (entity == null) return;
            entity.func_70012_b(x + 0.5D, y, z + 0.5D, a6.nextFloat() * 360.0F, 0.0F);
            a0.func_72838_d(entity);
            group = entity.func_110161_a(group);
        }
    }
    /** Whether a creature of the kind can stand at the spot: water kinds in water under non-solid, others on a solid top in open space. */
    public static boolean func_77190_a(net.minecraft.entity.EnumCreatureType a0, net.minecraft.world.World a1, int a2, int a3, int a4) {
        if (a0.func_75600_c() == net.minecraft.block.material.Material.field_151586_h)
            return a1.func_147439_a(a2, a3, a4).func_149688_o().func_76224_d() && a1.func_147439_a(a2, a3 - 1, a4).func_149688_o().func_76224_d() && !a1.func_147439_a(a2, a3 + 1, a4).func_149721_r();
        if (!World.func_147466_a(a1, a2, a3 - 1, a4)) return false;
        net.minecraft.block.Block at = a1.func_147439_a(a2, a3, a4);
        return !at.func_149721_r() && !at.func_149688_o().func_76224_d() && !a1.func_147439_a(a2, a3 + 1, a4).func_149721_r();
    }
}
