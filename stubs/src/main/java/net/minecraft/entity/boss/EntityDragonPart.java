// Stand-in for Minecraft (net.minecraft.entity.boss): only what this project calls.
package net.minecraft.entity.boss;

/** One part of a many-part entity; field_70259_a is the whole that it belongs to. */
public class EntityDragonPart extends net.minecraft.entity.Entity {
    public final net.minecraft.entity.IEntityMultiPart field_70259_a;
    public EntityDragonPart(net.minecraft.entity.IEntityMultiPart a0) { field_70259_a = a0; }
}
