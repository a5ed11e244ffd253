// Stand-in for FML (cpw.mods.fml.common.gameevent): only what this project calls.
package cpw.mods.fml.common.gameevent;

public class PlayerEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.entity.player.EntityPlayer player;
    public PlayerEvent(net.minecraft.entity.player.EntityPlayer player) { this.player = player; }
    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(net.minecraft.entity.player.EntityPlayer player) { super(player); }
    }
    public static class PlayerRespawnEvent extends PlayerEvent {
        public PlayerRespawnEvent(net.minecraft.entity.player.EntityPlayer player) { super(player); }
    }
    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(net.minecraft.entity.player.EntityPlayer player) { super(player); }
    }
    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        public PlayerChangedDimensionEvent(net.minecraft.entity.player.EntityPlayer player) { super(player); }
    }
    public static class ItemCraftedEvent extends PlayerEvent {
        public ItemCraftedEvent(net.minecraft.entity.player.EntityPlayer player) { super(player); }
    }
    public static class ItemSmeltedEvent extends PlayerEvent {
        public ItemSmeltedEvent(net.minecraft.entity.player.EntityPlayer player) { super(player); }
    }
    public static class ItemPickupEvent extends PlayerEvent {
        public ItemPickupEvent(net.minecraft.entity.player.EntityPlayer player) { super(player); }
    }
}
