// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

/** An entity made of parts. */
public interface IEntityMultiPart {
}
