// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class RenderPlayerEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.entity.player.EntityPlayer entityPlayer;
    public final float partialRenderTick;
    public RenderPlayerEvent(net.minecraft.entity.player.EntityPlayer player, float partial) { this.entityPlayer = player; this.partialRenderTick = partial; }
    public static class Pre extends RenderPlayerEvent { public Pre(net.minecraft.entity.player.EntityPlayer p, float t) { super(p, t); } }
    public static class Post extends RenderPlayerEvent { public Post(net.minecraft.entity.player.EntityPlayer p, float t) { super(p, t); } }
    public static class Specials extends RenderPlayerEvent {
        /**
         * Only the cape flag exists; Forge's event also has renderHelmet and renderItem flags.
         */
        public boolean renderCape = true;
        public Specials(net.minecraft.entity.player.EntityPlayer p, float t) { super(p, t); }
        public static class Pre extends Specials { public Pre(net.minecraft.entity.player.EntityPlayer p, float t) { super(p, t); } }
    }
}
