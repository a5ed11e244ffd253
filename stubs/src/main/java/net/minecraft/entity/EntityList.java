// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityList {
    /** Entity classes by their registered names, filled as mod entities are registered. */
    public static final java.util.Map<String, Class<?>> field_75625_b = new java.util.HashMap<>();
    /** The registered name of the entity's class ("modid.name" for mod entities); null when it is not registered. */
    public static String func_75621_b(Entity a0) {
        cpw.mods.fml.common.registry.EntityRegistry.EntityRegistration r = cpw.mods.fml.common.registry.EntityRegistry.instance().lookupModSpawn(a0.getClass(), false);
        return r == null ? null : name(r.mod, r.name);
    }
    public static String name(Object mod, String name) {
        cpw.mods.fml.common.Mod m = mod == null ? null : mod.getClass().getAnnotation(cpw.mods.fml.common.Mod.class);
        return m == null ? name : m.modid() + "." + name;
    }
    /** Makes the entity of the tag's "id" in the world and loads it from the tag; null for an unknown id. */
    public static Entity func_75615_a(net.minecraft.nbt.NBTTagCompound a0, net.minecraft.world.World a1) {
        Class<?> type = field_75625_b.get(a0.func_74779_i("id"));
        if (type == null) return null;
        try { Entity e = (Entity) type.getConstructor(net.minecraft.world.World.class).newInstance(a1); e.func_70020_e(a0); return e; }
        catch (ReflectiveOperationException | RuntimeException x) { return null; }
    }
}
