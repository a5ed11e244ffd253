// Stand-in for Forge (net.minecraftforge.event.entity): only what this project calls.
package net.minecraftforge.event.entity;

public class EntityJoinWorldEvent extends EntityEvent {
    public final net.minecraft.world.World world;
    public EntityJoinWorldEvent(net.minecraft.entity.Entity entity, net.minecraft.world.World world) { super(entity); this.world = world; }
}
