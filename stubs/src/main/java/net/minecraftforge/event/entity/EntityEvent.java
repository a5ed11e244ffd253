// Stand-in for Forge (net.minecraftforge.event.entity): only what this project calls.
package net.minecraftforge.event.entity;

public class EntityEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.entity.Entity entity;
    public EntityEvent(net.minecraft.entity.Entity entity) { this.entity = entity; }
    public static class EntityConstructing extends EntityEvent {
        public EntityConstructing(net.minecraft.entity.Entity entity) { super(entity); }
    }
}
