// Stand-in for Minecraft (net.minecraft.entity.player): only what this project calls.
package net.minecraft.entity.player;

public class EntityPlayerMP extends net.minecraft.entity.player.EntityPlayer implements net.minecraft.inventory.ICrafting {
    /** A container's every slot, then the cursor, go to the client. */
    public void func_71110_a(net.minecraft.inventory.Container a0, java.util.List a1) {
        if (field_71135_a == null) return;
        for (int i = 0; i < a1.size(); i++) field_71135_a.func_147359_a(new net.minecraft.network.play.server.S2FPacketSetSlot(a0.field_75152_c, i, (net.minecraft.item.ItemStack) a1.get(i)));
        func_71113_k();
    }
    private int windowId;
    /** The window id (1 to 100, then round again) of the next container this player opens. */
    public int nextWindowId() { return windowId = windowId % 100 + 1; }
    /** Opens a chest: its container becomes the open one under the next window id, the client is told to open the chest window under that id, and the container reports to this player. */
    @Override public void func_71007_a(net.minecraft.inventory.IInventory a0) { field_71070_bA = new net.minecraft.inventory.ContainerChest(field_71071_by, a0); field_71070_bA.field_75152_c = nextWindowId(); if (field_71135_a != null) field_71135_a.sendOpenChest(a0.func_145825_b(), a0.func_145818_k_(), a0.func_70302_i_(), field_71070_bA.field_75152_c); field_71070_bA.func_75132_a(this); }
    /** Opens the sign's editor: this player becomes the sign's editor, the sign takes lines again, and the client is told to open its sign editor for the sign's place. */
    @Override public void func_146100_a(net.minecraft.tileentity.TileEntitySign a0) { a0.editor = this; a0.editable = true; if (field_71135_a != null) field_71135_a.sendOpenSignEditor(a0.field_145851_c, a0.field_145848_d, a0.field_145849_e); }
    /** The server closes the open window: the client is told, the container closes and the inventory container is open again. */
    @Override public void func_71053_j() {
        if (field_71135_a != null) field_71135_a.func_147359_a(new net.minecraft.network.play.server.S2EPacketCloseWindow(field_71070_bA.field_75152_c));
        field_71070_bA.func_75134_a(this);
        super.func_71053_j();
    }
    /** Set while only a stack size changes, so slot updates are not sent back. */
    public boolean field_71137_h;

    public net.minecraft.network.NetHandlerPlayServer field_71135_a;
    /** Each tick, an open container that refuses the player is closed, the open container's changes go out, then the chunks to send that are ready. */
    @Override public void func_70071_h_() { super.func_70071_h_(); if (field_71070_bA != field_71069_bz && !field_71070_bA.func_75145_c(this)) func_71053_j(); field_71070_bA.func_75142_b(); sendChunks(); }
    /** The chunks this player watches that its client has not got yet. */
    public final java.util.List<net.minecraft.world.ChunkCoordIntPair> field_71129_f = new java.util.LinkedList<>();
    /** The chunks to send that are loaded and populated leave the list and go to the client together, then their tile entities; then ChunkWatchEvent.Watch for each. */
    private void sendChunks() {
        if (field_71129_f.isEmpty() || !(field_70170_p instanceof net.minecraft.world.WorldServer world)) return;
        java.util.List<net.minecraft.world.chunk.Chunk> ready = new java.util.ArrayList<>();
        for (java.util.Iterator<net.minecraft.world.ChunkCoordIntPair> it = field_71129_f.iterator(); it.hasNext(); ) {
            net.minecraft.world.ChunkCoordIntPair c = it.next();
            if (!world.func_72863_F().func_73149_a(c.field_77276_a, c.field_77275_b)) continue;
            net.minecraft.world.chunk.Chunk chunk = world.func_72964_e(c.field_77276_a, c.field_77275_b);
            if (!chunk.field_76646_k) continue;
            ready.add(chunk);
            it.remove();
        }
        if (ready.isEmpty()) return;
        if (field_71135_a != null) {
            field_71135_a.func_147359_a(new net.minecraft.network.play.server.S26PacketMapChunkBulk(ready));
            for (net.minecraft.world.chunk.Chunk chunk : ready) for (Object t : new java.util.ArrayList<Object>(chunk.field_150816_i.values())) sendTile((net.minecraft.tileentity.TileEntity) t);
        }
        for (net.minecraft.world.chunk.Chunk chunk : ready)
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.ChunkWatchEvent.Watch(new net.minecraft.world.ChunkCoordIntPair(chunk.field_76635_g, chunk.field_76647_h), this));
    }
    /** The tile entity's saved data, then its own description message, to the client. */
    public void sendTile(net.minecraft.tileentity.TileEntity t) {
        if (field_71135_a == null || t == null || t.func_145837_r()) return;
        net.minecraft.nbt.NBTTagCompound saved = new net.minecraft.nbt.NBTTagCompound();
        t.func_145841_b(saved);
        field_71135_a.func_147359_a(new net.minecraft.network.play.server.S35PacketUpdateTileEntity(t.field_145851_c, t.field_145848_d, t.field_145849_e, 0, saved));
        net.minecraft.network.Packet description = t.func_145844_m();
        if (description != null) field_71135_a.func_147359_a(description);
    }
    private final net.minecraft.stats.StatFileWriter stats = new net.minecraft.stats.StatFileWriter();
    public EntityPlayerMP(net.minecraft.server.MinecraftServer a0, net.minecraft.world.WorldServer a1, com.mojang.authlib.GameProfile a2, net.minecraft.server.management.ItemInWorldManager a3) { super(a1, a2); field_71134_c = a3; if (a3 != null) { a3.field_73090_b = this; if (a3.field_73092_a == null) a3.field_73092_a = a1; } }
    public net.minecraft.server.management.ItemInWorldManager field_71134_c;
    /** A game mode brings its abilities; the client is told. */
    public void func_71033_a(net.minecraft.world.WorldSettings.GameType mode) { field_71134_c.func_73076_a(mode); mode.func_77147_a(field_71075_bZ); if (field_71135_a != null) field_71135_a.sendGameMode(mode); }
    /** Moves the player, its client's player too. */
    @Override public void func_70634_a(double a0, double a1, double a2) { if (field_71135_a != null) field_71135_a.func_147364_a(a0, a1, a2, field_70177_z, field_70125_A); else super.func_70634_a(a0, a1, a2); }
    /** Rides the entity (or, given null, gets off); the client is told. */
    @Override public void func_70078_a(net.minecraft.entity.Entity a0) {
        net.minecraft.entity.Entity old = field_70154_o;
        super.func_70078_a(a0);
        if (field_70154_o != old && field_71135_a != null) field_71135_a.func_147359_a(new net.minecraft.network.play.server.S1BPacketEntityAttach(0, this, field_70154_o));
    }
    /** The server's player moves as its client tells it, not by itself; as when it takes that move, the blocks it stands in act on it. */
    @Override public void func_70612_e(float a0, float a1) { func_145775_I(); }
    /** A message to the player goes to its client, when it has one. */
    @Override public void func_145747_a(net.minecraft.util.IChatComponent a0) { if (field_71135_a != null) field_71135_a.sendChat(a0); }
    public void func_71016_p() { }
    /** Lies down, and its client's player with it. */
    @Override public void sleepIn(int a0, int a1, int a2) { super.sleepIn(a0, a1, a2); if (field_71135_a != null) field_71135_a.func_147359_a(new net.minecraft.network.play.server.S0APacketUseBed(this, a0, a1, a2)); }
    /** A sleeping player wakes, and its client's player with it. */
    @Override public void func_70999_a(boolean a0, boolean a1, boolean a2) { if (func_70608_bn() && field_71135_a != null) field_71135_a.func_147359_a(new net.minecraft.network.play.server.S0BPacketAnimation(this, 2)); super.func_70999_a(a0, a1, a2); }
    public net.minecraft.stats.StatFileWriter func_147099_x() { return stats; }
    /**
     * Adds to the stat in this player's stats file too. An achievement earned for the first time is told to every player
     * in chat (the player's name and the achievement's), and its new value goes to this player's client.
     */
    @Override public void func_71064_a(net.minecraft.stats.StatBase a0, int a1) {
        super.func_71064_a(a0, a1);
        if (a0 == null) return;
        boolean earnedBefore = a0 instanceof net.minecraft.stats.Achievement a && stats.func_77443_a(a);
        stats.func_150873_a(this, a0, stats.func_77444_a(a0) + a1);
        if (earnedBefore || !(a0 instanceof net.minecraft.stats.Achievement a) || !stats.func_77443_a(a)) return;
        net.minecraft.util.IChatComponent line = new net.minecraft.util.ChatComponentTranslation("chat.type.achievement", new net.minecraft.util.ChatComponentText(func_70005_c_()), a.func_150951_e());
        net.minecraft.server.MinecraftServer server = net.minecraft.server.MinecraftServer.func_71276_C();
        if (server != null) server.func_71203_ab().func_148539_a(line);
        if (field_71135_a != null) field_71135_a.func_147359_a(new net.minecraft.network.play.server.S37PacketStatistics(java.util.Map.of(a0, stats.func_77444_a(a0))));
    }
    /** The cursor's stack goes to the client, unless only a stack size changed. */
    public void func_71113_k() { if (!field_71137_h && field_71135_a != null) field_71135_a.func_147359_a(new net.minecraft.network.play.server.S2FPacketSetSlot(-1, -1, field_71071_by.func_70445_o())); }
    /** Operators may run every command, and so may the single-player world's owner when the world allows cheats. */
    @Override public boolean func_70003_b(int a0, String a1) {
        net.minecraft.server.MinecraftServer server = net.minecraft.server.MinecraftServer.func_71276_C();
        if (server != null && server.func_71264_H() && func_70005_c_().equals(server.func_71214_G()) && field_70170_p != null && field_70170_p.func_72912_H().func_76086_u()) return true;
        return server != null && server.func_71203_ab().func_152603_m().func_152683_b(func_146103_bH()) != null;
    }

    /** A changed slot goes to the client, unless it is a crafting result or only a stack size changed. */
    public void func_71111_a(net.minecraft.inventory.Container a0, int a1, net.minecraft.item.ItemStack a2) {
        if (!(a0.func_75139_a(a1) instanceof net.minecraft.inventory.SlotCrafting) && !field_71137_h && field_71135_a != null) field_71135_a.func_147359_a(new net.minecraft.network.play.server.S2FPacketSetSlot(a0.field_75152_c, a1, a2));
    }
    public void func_71112_a(net.minecraft.inventory.Container a0, int a1, int a2) { }
    /** A new, changed or ended effect goes to the client too. */
    @Override protected void func_70670_a(net.minecraft.potion.PotionEffect a0) { super.func_70670_a(a0); if (field_71135_a != null) field_71135_a.func_147359_a(new net.minecraft.network.play.server.S1DPacketEntityEffect(func_145782_y(), a0)); }
    @Override protected void func_70695_b(net.minecraft.potion.PotionEffect a0, boolean a1) { super.func_70695_b(a0, a1); if (field_71135_a != null) field_71135_a.func_147359_a(new net.minecraft.network.play.server.S1DPacketEntityEffect(func_145782_y(), a0)); }
    @Override protected void func_70688_c(net.minecraft.potion.PotionEffect a0) { super.func_70688_c(a0); if (field_71135_a != null) field_71135_a.func_147359_a(new net.minecraft.network.play.server.S1EPacketRemoveEntityEffect(func_145782_y(), a0)); }
}
