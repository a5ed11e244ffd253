// Stand-in for Minecraft (net.minecraft.client.entity): only what this project calls.
package net.minecraft.client.entity;

public class EntityClientPlayerMP extends EntityPlayerSP {
    public net.minecraft.client.network.NetHandlerPlayClient field_71174_a;
    private final net.minecraft.stats.StatFileWriter stats = new net.minecraft.stats.StatFileWriter();
    public EntityClientPlayerMP(net.minecraft.world.World world, com.mojang.authlib.GameProfile profile) { super(world, profile); }
    public int func_70086_ai() { return 0; }
    public net.minecraft.stats.StatFileWriter func_146107_m() { return stats; }
    public void func_71165_d(String a0) { }
    /** The client's own player may run the commands open to everyone (level 0), such as client commands. */
    @Override public boolean func_70003_b(int level, String command) { return level <= 0; }
}
