// Stand-in for Forge (net.minecraftforge.event): only what this project calls.
package net.minecraftforge.event;

public class ForgeEventFactory {
    public static cpw.mods.fml.common.eventhandler.Event.Result canEntitySpawn(net.minecraft.entity.passive.EntityAnimal a0, net.minecraft.world.World a1, float a2, float a3, float a4) { return null; }
    public static boolean doSpecialSpawn(net.minecraft.entity.passive.EntityAnimal a0, net.minecraft.world.World a1, float a2, float a3, float a4) { return false; }
}
