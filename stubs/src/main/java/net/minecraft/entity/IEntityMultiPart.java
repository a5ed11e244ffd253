// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

/** An entity made of parts: the world that it stands in. */
public interface IEntityMultiPart {
    net.minecraft.world.World func_82194_d();
}
