// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

/** A right click from the client: on side 0-5 of the block at x, y, z (with the hit point), or side 255 to use the held item in the air. */
public class C08PacketPlayerBlockPlacement extends net.minecraft.network.Packet {
    private final int x, y, z, face;
    private final net.minecraft.item.ItemStack stack;
    private final float hitX, hitY, hitZ;
    public C08PacketPlayerBlockPlacement(int x, int y, int z, int face, net.minecraft.item.ItemStack stack, float hitX, float hitY, float hitZ) { this.x = x; this.y = y; this.z = z; this.face = face; this.stack = stack; this.hitX = hitX; this.hitY = hitY; this.hitZ = hitZ; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public int getFace() { return face; }
    /** The held stack as the client saw it. */
    public net.minecraft.item.ItemStack getStack() { return stack; }
    public float getHitX() { return hitX; }
    public float getHitY() { return hitY; }
    public float getHitZ() { return hitZ; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.network.NetHandlerPlayServer) a0).func_147346_a(this); }
}
