// Stand-in for Minecraft (net.minecraft.client.multiplayer): only what this project calls.
package net.minecraft.client.multiplayer;

public class PlayerControllerMP {
    /** A creative player set slot a1 of its inventory container to a0: the server is told. */
    public void func_78761_a(net.minecraft.item.ItemStack a0, int a1) { if (currentGameType == net.minecraft.world.WorldSettings.GameType.CREATIVE && mc != null && mc.func_147114_u() != null) mc.func_147114_u().func_147297_a(new net.minecraft.network.play.client.C10PacketCreativeInventoryAction(a1, a0)); }
    /** A button of the open window (a0) pressed: its id (a1) goes to the server. */
    public void func_78756_a(int a0, int a1) { if (mc != null && mc.func_147114_u() != null) mc.func_147114_u().func_147297_a(new net.minecraft.network.play.client.C11PacketEnchantItem(a0, a1)); }
    /** A click in the open window (a0) on slot a1: it runs on the player's open container, and the server gets it with the stack it gave. */
    public net.minecraft.item.ItemStack func_78753_a(int a0, int a1, int a2, int a3, net.minecraft.entity.player.EntityPlayer a4) {
        net.minecraft.item.ItemStack stack = a4.field_71070_bA.func_75144_a(a1, a2, a3, a4);
        if (mc != null && mc.func_147114_u() != null) mc.func_147114_u().func_147297_a(new net.minecraft.network.play.client.C0EPacketClickWindow(a0, a1, a2, a3, stack));
        return stack;
    }
    private final net.minecraft.client.Minecraft mc;
    private int stepSoundTicks;
    public PlayerControllerMP(net.minecraft.client.Minecraft mc, net.minecraft.client.network.NetHandlerPlayClient net) { this.mc = mc; }
    private int sentSlot;
    /** The local player's selected hotbar slot goes to the server when it differs from the one last sent. */
    public void syncHeldSlot() {
        if (mc == null || mc.field_71439_g == null || mc.func_147114_u() == null || mc.field_71439_g.field_71071_by.field_70461_c == sentSlot) return;
        sentSlot = mc.field_71439_g.field_71071_by.field_70461_c;
        mc.func_147114_u().func_147297_a(new net.minecraft.network.play.client.C09PacketHeldItemChange(sentSlot));
    }
    /** At a respawn the server's fresh player holds slot 0: the slot last sent is forgotten, so the next sync sends the client's. */
    public void forgetHeldSlot() { sentSlot = -1; }
    /** Each tick the player keeps digging a block: the held slot is synced first, and the block's step sound plays every fourth tick. */
    public void func_78759_c(int x, int y, int z, int side) {
        syncHeldSlot();
        if (mc == null || mc.field_71441_e == null) return;
        if (stepSoundTicks++ % 4 != 0) return;
        net.minecraft.block.Block.SoundType sound = mc.field_71441_e.func_147439_a(x, y, z).field_149762_H;
        mc.field_71441_e.func_72980_b(x + 0.5D, y + 0.5D, z + 0.5D, sound.func_150498_e(), (sound.func_150497_c() + 1.0F) / 8.0F, sound.func_150494_d() * 0.5F, false);
    }
    private net.minecraft.world.WorldSettings.GameType currentGameType = net.minecraft.world.WorldSettings.GameType.SURVIVAL;
    /** Whether the local player is in creative mode. */
    public boolean func_78758_h() { return currentGameType == net.minecraft.world.WorldSettings.GameType.CREATIVE; }
    /** How far the local player reaches: 5 blocks in creative, else 4.5. */
    public float func_78757_d() { return func_78758_h() ? 5.0F : 4.5F; }
    /** Sets the local player's game mode, with its abilities. */
    public void func_78746_a(net.minecraft.world.WorldSettings.GameType type) {
        if (type == null) return;
        currentGameType = type;
        if (mc != null && mc.field_71439_g != null) type.func_77147_a(mc.field_71439_g.field_71075_bZ);
    }
}
