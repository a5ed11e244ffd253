/*
 * Fills a chest with loot chosen by the type of its owner: the dungeon generator maps to
 * simple_dungeon and a stronghold chest corridor maps to stronghold_corridor. In a Futura world
 * those two owners fill from the named modern table. Every other case, including a null owner or a
 * non-Futura world, uses the legacy weighted list with the given roll count.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.Random;

import net.minecraft.inventory.IInventory;
import net.minecraft.util.WeightedRandomChestContent;
import net.minecraft.world.World;
import net.minecraft.world.gen.feature.WorldGenDungeons;
import net.minecraft.world.gen.structure.StructureStrongholdPieces;

/** Fills dungeon and stronghold corridor chests from modern loot tables in Futura worlds. */
public final class ChestLoot118 {
    public static void fill(Random random, WeightedRandomChestContent[] legacy,
            IInventory chest, int rolls, World world, Object owner) {
        String table = owner instanceof WorldGenDungeons ? "simple_dungeon"
                : owner instanceof StructureStrongholdPieces.ChestCorridor ? "stronghold_corridor" : null;
        if (table != null && FuturaWorldType120.isFutura(world)) {
            VillageStructureLoot120.fill(chest,
                    "minecraft:chests/" + table, random);
        } else {
            // legacy and rolls are used only on this path.
            WeightedRandomChestContent.func_76293_a(random, legacy, chest, rolls);
        }
    }

    /**
     * The private constructor leaves only the static method.
     */
    private ChestLoot118() {}
}
