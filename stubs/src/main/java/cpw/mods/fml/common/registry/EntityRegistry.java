// Stand-in for FML (cpw.mods.fml.common.registry): only what this project calls.
package cpw.mods.fml.common.registry;

public class EntityRegistry {
    public static int findGlobalUniqueEntityId() { return 0; }
    public static void registerModEntity(Class a0, String a1, int a2, Object a3, int a4, int a5, boolean a6) { }
    public static Object instance() { return null; }
    public static void addSpawn(Class a0, int a1, int a2, int a3, Object a4, net.minecraft.world.biome.BiomeGenBase[] a5) { }
    public static void registerGlobalEntityID(Class a0, String a1, int a2, int a3, int a4) { }
}
