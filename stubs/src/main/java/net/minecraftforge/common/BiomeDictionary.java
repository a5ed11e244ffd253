// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

public class BiomeDictionary {
    private static final java.util.Map<net.minecraft.world.biome.BiomeGenBase, java.util.Set<Type>> TYPES = new java.util.HashMap<>();
    /** The biomes of each type, indexed by the type's ordinal (null until a biome has the type). */
    @SuppressWarnings("unchecked")
    private static java.util.ArrayList<net.minecraft.world.biome.BiomeGenBase>[] typeInfoList = new java.util.ArrayList[Type.values().length];
    /** Each vanilla-range biome id's entry, sharing its type set. */
    private static BiomeInfo[] biomeList = new BiomeInfo[256];
    private static class BiomeInfo {
        final java.util.EnumSet<Type> typeList;
        BiomeInfo(java.util.EnumSet<Type> types) { typeList = types; }
    }
    public static boolean registerBiomeType(net.minecraft.world.biome.BiomeGenBase biome, Type... types) {
        java.util.Set<Type> known = TYPES.computeIfAbsent(biome, b -> java.util.EnumSet.noneOf(Type.class));
        int id = biome.field_76756_M;
        if (id >= 0 && id < biomeList.length && biomeList[id] == null) biomeList[id] = new BiomeInfo((java.util.EnumSet<Type>) known);
        for (Type type : types) {
            if (!known.add(type)) continue;
            if (typeInfoList[type.ordinal()] == null) typeInfoList[type.ordinal()] = new java.util.ArrayList<>();
            typeInfoList[type.ordinal()].add(biome);
        }
        // Always true here, with no check that the biome sits in the game's biome array; Forge
        // returns false in that case.
        return true;
    }
    public static boolean isBiomeOfType(net.minecraft.world.biome.BiomeGenBase biome, Type type) {
        java.util.Set<Type> types = TYPES.get(biome);
        return types != null && types.contains(type);
    }
    public static boolean isBiomeRegistered(net.minecraft.world.biome.BiomeGenBase biome) { return TYPES.containsKey(biome); }
    public static boolean isBiomeRegistered(int id) {
        for (net.minecraft.world.biome.BiomeGenBase b : TYPES.keySet()) if (b != null && b.field_76756_M == id) return true;
        return false;
    }
    public static Type[] getTypesForBiome(net.minecraft.world.biome.BiomeGenBase biome) {
        java.util.Set<Type> types = TYPES.get(biome);
        // An unregistered biome gives no types here, where Forge first guesses its types and
        // registers them.
        return types == null ? new Type[0] : types.toArray(new Type[0]);
    }
    public enum Type {
        BEACH, DRY, FOREST, HOT, JUNGLE, MOUNTAIN, NETHER, OCEAN, PLAINS, RIVER, SNOWY, SWAMP, WASTELAND, WET
    }
}
