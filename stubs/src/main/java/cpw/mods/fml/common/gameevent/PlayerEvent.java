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
        /**
         * Carries no fromDim or toDim, unlike FML's event.
         */
        public PlayerChangedDimensionEvent(net.minecraft.entity.player.EntityPlayer player) { super(player); }
    }
    public static class ItemCraftedEvent extends PlayerEvent {
        public final net.minecraft.item.ItemStack crafting;
        /**
         * Leaves crafting null; FML has no such constructor, and its event also carries
         * craftMatrix.
         */
        public ItemCraftedEvent(net.minecraft.entity.player.EntityPlayer player) { this(player, null); }
        public ItemCraftedEvent(net.minecraft.entity.player.EntityPlayer player, net.minecraft.item.ItemStack crafting) { super(player); this.crafting = crafting; }
    }
    public static class ItemSmeltedEvent extends PlayerEvent {
        public final net.minecraft.item.ItemStack smelting;
        /**
         * Leaves smelting null; FML has no such constructor.
         */
        public ItemSmeltedEvent(net.minecraft.entity.player.EntityPlayer player) { this(player, null); }
        public ItemSmeltedEvent(net.minecraft.entity.player.EntityPlayer player, net.minecraft.item.ItemStack smelting) { super(player); this.smelting = smelting; }
    }
    public static class ItemPickupEvent extends PlayerEvent {
        public final net.minecraft.entity.item.EntityItem pickedUp;
        public ItemPickupEvent(net.minecraft.entity.player.EntityPlayer player) { this(player, null); }
        public ItemPickupEvent(net.minecraft.entity.player.EntityPlayer player, net.minecraft.entity.item.EntityItem pickedUp) { super(player); this.pickedUp = pickedUp; }
    }
}
