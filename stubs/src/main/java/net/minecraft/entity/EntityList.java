// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityList {
    /** The registered name of the entity's class ("modid.name" for mod entities); null when it is not registered. */
    public static String func_75621_b(Entity a0) {
        cpw.mods.fml.common.registry.EntityRegistry.EntityRegistration r = cpw.mods.fml.common.registry.EntityRegistry.instance().lookupModSpawn(a0.getClass(), false);
        if (r == null) return null;
        cpw.mods.fml.common.Mod mod = r.mod == null ? null : r.mod.getClass().getAnnotation(cpw.mods.fml.common.Mod.class);
        return mod == null ? r.name : mod.modid() + "." + r.name;
    }
}
