// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemMap extends net.minecraft.item.Item {
    /** Redraws the map's colours around the holder: drawing only, so nothing here. */
    public void func_77872_a(net.minecraft.world.World a0, net.minecraft.entity.Entity a1, net.minecraft.world.storage.MapData a2) { }

}
