/*
 * Creates three biomes with consecutive ids from EndOfTheWorld.biomeBase, indexed by kind 0, 1 and
 * 2, and registers each in the Forge biome dictionary, kind 2 as swamp and the others as
 * wasteland.
 */
package com.teltavel.htgt6.endoftheworld;

import net.minecraft.init.Blocks;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.BiomeDictionary;

/** The three future-world biomes: wasteland, silent cities and toxic marsh. */
public final class FutureBiome extends BiomeGenBase {
	public static final FutureBiome[] BIOMES = new FutureBiome[3];
	public final int kind;
	private FutureBiome(int id, int kind) {
		super(id);
		this.kind = kind;
		func_76735_a(new String[] { "Future Wasteland", "Silent Cities", "Toxic Marsh" }[kind]);
		// Kind 2, the marsh, is cooler, wetter, lower and flatter, while the other two share warm,
		// dry, slightly raised terrain.
		func_76732_a(kind == 2 ? .8F : 1.1F, kind == 2 ? .9F : .12F);
		field_76748_D = kind == 2 ? -.15F : .12F;
		field_76749_E = kind == 2 ? .04F : .18F;
		field_76752_A = EndOfTheWorld.ash;
		field_76753_B = Blocks.field_150346_d;
		field_76759_H = 0x637c32;
		// All four vanilla spawn lists are emptied, so cyborgs are the only spawns: groups of one
		// to two, or up to three in kind 1.
		field_76761_J.clear(); field_76762_K.clear(); field_76755_L.clear(); field_82914_M.clear();
		field_76761_J.add(new BiomeGenBase.SpawnListEntry(EntityCyborg.class, 1, 1, kind == 1 ? 3 : 2));
		// A tree count of -999 and no flowers or grass leave the decorator placing no vegetation.
		field_76760_I.field_76832_z = -999; field_76760_I.field_76802_A = 0; field_76760_I.field_76803_B = 0;
	}
	public static void register() {
		for (int i = 0; i < 3; i++) {
			BIOMES[i] = new FutureBiome(EndOfTheWorld.biomeBase + i, i);
			BiomeDictionary.registerBiomeType(BIOMES[i],
					i == 2 ? BiomeDictionary.Type.SWAMP : BiomeDictionary.Type.WASTELAND);
		}
	}
	/**
	 * Grass, foliage and sky colours are fixed and ignore position and temperature.
	 */
	@Override public int func_150558_b(int x, int y, int z) { return kind == 2 ? 0x6a7140 : 0x8c8062; }
	@Override public int func_150571_c(int x, int y, int z) { return 0x656344; }
	public int func_76731_a(float t) { return 0x958675; }
}
