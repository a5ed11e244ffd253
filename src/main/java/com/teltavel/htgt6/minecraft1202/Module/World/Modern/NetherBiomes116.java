/*
 * Defines five biomes, one per kind constant; the kind index picks the name from KEYS and the
 * color from FOG and selects a fixed monster spawn list. register creates them once at consecutive
 * IDs, and get returns them after that. fogAt and kindAt resolve a world column to a kind,
 * deferring to NetherliciousCompat116 for biomes it reports as foreign.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityHoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityZombifiedPiglin116;

import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.entity.monster.EntityGhast;
import net.minecraft.entity.monster.EntityMagmaCube;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.BiomeDictionary;

/** 提供五个下界生物群系，并集中处理外来群系兼容、雾色与刷怪数据。 */
public final class NetherBiomes116 extends BiomeGenBase {
    public static final int WASTES = 0, SOUL = 1, CRIMSON = 2, WARPED = 3, DELTAS = 4;
    public static final String[] KEYS =
            { "nether_wastes", "soul_sand_valley", "crimson_forest", "warped_forest",
                    "basalt_deltas" };
    public static final int[] FOG =
            { 0x330808, 0x1B4745, 0x330303, 0x1A051A, 0x685F70 };

    /**
     * Filled only by register; get throws while the slots are still empty.
     */
    private static final NetherBiomes116[] BIOMES = new NetherBiomes116[5];

    public final int kind;

    private NetherBiomes116(int id, int kind) {
        super(id);
        this.kind = kind;
        func_76735_a(KEYS[kind]);
        func_76739_b(FOG[kind]);
        func_76732_a(2.0F, 0.0F);
        func_76745_m();
        // Both surface block fields are set to the same block.
        field_76752_A = field_76753_B = Blocks.field_150424_aL;
        // All four spawn lists are emptied, so only the entries added below apply.
        field_76761_J.clear();
        field_76762_K.clear();
        field_76755_L.clear();
        field_82914_M.clear();
        if (kind == WASTES) {
            // The wastes weights sum to 168, so a zombified piglin is picked with weight 100 out
            // of 168.
            monster(EntityGhast.class, 50, 4, 4);
            monster(EntityZombifiedPiglin116.class, 100, 4, 4);
            monster(EntityMagmaCube.class, 2, 4, 4);
            monster(EntityEnderman.class, 1, 4, 4);
            monster(EntityPiglin116.class, 15, 4, 4);
        }
        if (kind == SOUL) {
            monster(EntitySkeleton.class, 20, 5, 5);
            monster(EntityGhast.class, 50, 4, 4);
            monster(EntityEnderman.class, 1, 4, 4);
        }
        if (kind == CRIMSON) {
            monster(EntityZombifiedPiglin116.class, 1, 2, 4);
            monster(EntityHoglin116.class, 9, 3, 4);
            monster(EntityPiglin116.class, 5, 3, 4);
        }
        if (kind == WARPED) monster(EntityEnderman.class, 1, 4, 4);
        if (kind == DELTAS) {
            monster(EntityGhast.class, 40, 1, 1);
            monster(EntityMagmaCube.class, 100, 2, 5);
        }
    }

    @SuppressWarnings("unchecked")
    private void monster(Class type, int weight, int min, int max) {
        // Entries go only into field_76761_J, the list the constructor fills.
        field_76761_J.add(new BiomeGenBase.SpawnListEntry(type, weight, min, max));
    }

    /** 只注册一次；再次调用时必须使用相同的起始 ID。 */
    public static synchronized void register(int base) {
        // A second call with the same base returns silently, while a different base throws.
        if (BIOMES[0] != null) {
            if (BIOMES[0].field_76756_M != base)
                throw new IllegalStateException("Nether biome IDs changed during startup");
            return;
        }
        // All five IDs are checked before any biome is created; a base of 170 needs IDs 170
        // through 174 to be free.
        for (int index = 0; index < 5; index++)
            if (HTGT6Transformer.getRegisteredBiomeExact(base + index) != null)
                throw new IllegalStateException("Occupied Nether biome ID " + (base + index));
        for (int index = 0; index < 5; index++) {
            BIOMES[index] = new NetherBiomes116(base + index, index);
            BiomeDictionary.registerBiomeType(BIOMES[index], BiomeDictionary.Type.NETHER,
                    BiomeDictionary.Type.HOT, BiomeDictionary.Type.DRY);
        }
    }

    public static NetherBiomes116 get(int kind) {
        // A kind outside 0..4 throws ArrayIndexOutOfBoundsException before this check is reached.
        if (BIOMES[kind] == null) throw new IllegalStateException("Nether biomes not registered");
        return BIOMES[kind];
    }

    public static int fogAt(World world, int x, int y, int z) {
        if (world.func_72899_e(x, 64, z)) {
            BiomeGenBase biome = world.func_72807_a(x, z);
            if (NetherliciousCompat116.foreign(biome))
                return NetherliciousCompat116.fog(biome, x, y, z);
        }
        // An unknown kind (-1) falls back to the wastes fog.
        int kind = kindAt(world, x, z);
        return FOG[kind < 0 ? WASTES : kind];
    }

    public static int kindAt(World world, int x, int z) {
        if (world.func_72899_e(x, 64, z)) {
            BiomeGenBase biome = world.func_72807_a(x, z);
            // A loaded biome that is neither one of these nor foreign falls through to the chunk
            // manager lookup.
            if (biome instanceof NetherBiomes116) return ((NetherBiomes116) biome).kind;
            if (NetherliciousCompat116.foreign(biome)) return -1;
        }
        // When field_72995_K is set, or when the chunk manager is not a NetherChunkManager116, the
        // answer is always WASTES.
        if (world.field_72995_K
                || !(world.func_72959_q() instanceof NetherChunkManager116)) return WASTES;
        BiomeGenBase biome =
                world.func_72959_q().func_76935_a(x, z);
        // Any other biome from the chunk manager gives -1.
        return biome instanceof NetherBiomes116 ? ((NetherBiomes116) biome).kind : -1;
    }
}
