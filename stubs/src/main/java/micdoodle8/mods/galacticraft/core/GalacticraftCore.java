// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.core): only what this project calls.
package micdoodle8.mods.galacticraft.core;

/** The mod: in preInit makes and registers, under "GalacticraftCore" as "item.NAME", the items of GCItems. */
@cpw.mods.fml.common.Mod(modid = "GalacticraftCore", name = "Galacticraft Core")
public class GalacticraftCore {
    @cpw.mods.fml.common.Mod.EventHandler
    public void preInit(cpw.mods.fml.common.event.FMLPreInitializationEvent event) throws IllegalAccessException {
        for (java.lang.reflect.Field f : micdoodle8.mods.galacticraft.core.items.GCItems.class.getFields()) {
            net.minecraft.item.Item item = new net.minecraft.item.Item().func_77655_b(f.getName()).func_77627_a(true);
            f.set(null, item);
            cpw.mods.fml.common.registry.GameRegistry.registerItem(item, "item." + f.getName());
        }
    }
    public static micdoodle8.mods.galacticraft.core.proxy.CommonProxyCore proxy = new micdoodle8.mods.galacticraft.core.proxy.CommonProxyCore();
    public static micdoodle8.mods.galacticraft.api.galaxies.Planet planetOverworld;
}
