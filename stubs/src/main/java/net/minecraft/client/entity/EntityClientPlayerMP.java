// Stand-in for Minecraft (net.minecraft.client.entity): only what this project calls.
package net.minecraft.client.entity;

public class EntityClientPlayerMP extends EntityPlayerSP {
    public net.minecraft.client.network.NetHandlerPlayClient field_71174_a;
    private final net.minecraft.stats.StatFileWriter stats = new net.minecraft.stats.StatFileWriter();
    public EntityClientPlayerMP(net.minecraft.world.World world, com.mojang.authlib.GameProfile profile) { super(world, profile); }
    public int func_70086_ai() { return 0; }
    public net.minecraft.stats.StatFileWriter func_146107_m() { return stats; }
    /** Says the line in chat: it goes to the server. */
    public void func_71165_d(String a0) { if (field_71174_a != null) field_71174_a.func_147297_a(new net.minecraft.network.play.client.C01PacketChatMessage(a0)); }
    /** Closes the open window: the server is told, the cursor empties, the inventory container is open again and the screen closes. */
    @Override public void func_71053_j() {
        if (field_71174_a != null) field_71174_a.func_147297_a(new net.minecraft.network.play.client.C0DPacketCloseWindow(field_71070_bA.field_75152_c));
        closeNoPacket();
    }
    /** Closes the open window without telling the server (as when the server closed it): the cursor empties, the inventory container is open again and the screen closes. */
    public void closeNoPacket() {
        field_71071_by.func_70437_b(null);
        super.func_71053_j();
        net.minecraft.client.Minecraft.func_71410_x().func_147108_a(null);
    }
    /** A message to the client's own player is shown in its chat. */
    @Override public void func_145747_a(net.minecraft.util.IChatComponent a0) { net.minecraft.client.Minecraft.func_71410_x().showChat(a0); }
    /** The client's own player may run the commands open to everyone (level 0), such as client commands. */
    @Override public boolean func_70003_b(int level, String command) { return level <= 0; }
}
