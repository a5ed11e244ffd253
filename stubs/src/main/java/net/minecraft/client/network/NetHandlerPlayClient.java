// Stand-in for Minecraft (net.minecraft.client.network): only what this project calls.
package net.minecraft.client.network;

public class NetHandlerPlayClient implements net.minecraft.network.INetHandler {
    private final net.minecraft.network.NetworkManager manager;
    public NetHandlerPlayClient(net.minecraft.network.NetworkManager manager) { this.manager = manager; }
    public net.minecraft.network.NetworkManager func_147298_b() { return manager; }
    /** Sends a packet to the server at the other end of the connection, through the client's channel (a right click after the player controller's held-slot sync); the single-player server, on this same thread, then processes what it received (each message calls its handler method there). */
    public void func_147297_a(net.minecraft.network.Packet packet) {
        if (manager == null || manager.peer == null || !(manager.peer.func_150729_e() instanceof net.minecraft.network.NetHandlerPlayServer)) return;
        if (packet instanceof net.minecraft.network.play.client.C08PacketPlayerBlockPlacement && net.minecraft.client.Minecraft.func_71410_x().field_71442_b != null) net.minecraft.client.Minecraft.func_71410_x().field_71442_b.syncHeldSlot();
        manager.func_150725_a(packet);
        manager.peer.func_74428_b();
    }
    /** The player's game mode from the server: the player controller takes it. */
    public void handleGameMode(net.minecraft.world.WorldSettings.GameType mode) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        if (mc.field_71442_b != null) mc.field_71442_b.func_78746_a(mode);
    }
    /** A chat message from the server: shown unless a handler of the received-chat event cancels it. */
    public void handleChat(net.minecraft.util.IChatComponent message) {
        net.minecraftforge.client.event.ClientChatReceivedEvent event = new net.minecraftforge.client.event.ClientChatReceivedEvent(message);
        if (!net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event) && event.message != null) net.minecraft.client.Minecraft.func_71410_x().showChat(event.message);
    }
    /** A mod's GUI opened on the server: the mod's handler builds its client element for the client's player and world, and a screen is shown (a container's under the server's window id). */
    public void handleOpenGui(Object mod, int id, int x, int y, int z, int windowId) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        cpw.mods.fml.common.network.IGuiHandler handler = cpw.mods.fml.common.network.NetworkRegistry.INSTANCE.getGuiHandler(mod);
        if (handler == null || mc.field_71439_g == null || mc.field_71441_e == null) return;
        if (!(handler.getClientGuiElement(id, mc.field_71439_g, mc.field_71441_e, x, y, z) instanceof net.minecraft.client.gui.GuiScreen screen)) return;
        if (screen instanceof net.minecraft.client.gui.inventory.GuiContainer gui) gui.field_147002_h.field_75152_c = windowId;
        mc.func_147108_a(screen);
    }
    /** The workbench opened on the server: the crafting screen shows the client's own workbench container there, under the server's window id. */
    public void handleOpenWorkbench(int x, int y, int z, int windowId) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;
        net.minecraft.inventory.Container container = new net.minecraft.inventory.ContainerWorkbench(mc.field_71439_g.field_71071_by, mc.field_71441_e, x, y, z);
        container.field_75152_c = windowId;
        mc.func_147108_a(new net.minecraft.client.gui.inventory.GuiCrafting(container));
    }
    /** A chest opened on the server: the chest screen shows the client player's inventory and an inventory of the chest's name and size, under the server's window id. */
    public void handleOpenChest(String title, boolean customName, int size, int windowId) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;
        net.minecraft.client.gui.inventory.GuiChest gui = new net.minecraft.client.gui.inventory.GuiChest(mc.field_71439_g.field_71071_by, new net.minecraft.inventory.InventoryBasic(title, customName, size));
        gui.field_147002_h.field_75152_c = windowId;
        mc.func_147108_a(gui);
    }
    /** Trading opened on the server: the merchant screen shows the client's container for the client world's copy of the villager, under the server's window id. */
    public void handleOpenMerchant(int entityId, int windowId) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null || !(mc.field_71441_e.func_73045_a(entityId) instanceof net.minecraft.entity.passive.EntityVillager villager)) return;
        net.minecraft.inventory.Container container = new net.minecraft.inventory.ContainerMerchant(mc.field_71439_g.field_71071_by, villager, mc.field_71441_e);
        container.field_75152_c = windowId;
        mc.func_147108_a(new net.minecraft.client.gui.GuiMerchant(container));
    }
    /** The sign editor opened on the server: the sign editor screen shows the client world's sign at the place (a sign of its own there while the client has none yet). */
    public void handleOpenSignEditor(int x, int y, int z) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        if (mc.field_71441_e == null) return;
        net.minecraft.tileentity.TileEntitySign sign = mc.field_71441_e.func_147438_o(x, y, z) instanceof net.minecraft.tileentity.TileEntitySign there ? there : new net.minecraft.tileentity.TileEntitySign();
        sign.field_145851_c = x; sign.field_145848_d = y; sign.field_145849_e = z;
        mc.func_147108_a(new net.minecraft.client.gui.SignEditorScreen(sign));
    }
    /** A slot's stack from the server: window -1 is the cursor, window 0 the player's inventory container, another the open container of that id. */
    public void func_147266_a(net.minecraft.network.play.server.S2FPacketSetSlot a0) {
        net.minecraft.client.entity.EntityClientPlayerMP player = net.minecraft.client.Minecraft.func_71410_x().field_71439_g;
        if (player == null) return;
        int window = a0.func_149175_c();
        if (window == -1) player.field_71071_by.func_70437_b(a0.func_149174_e());
        else if (window == 0) player.field_71069_bz.func_75139_a(a0.func_149173_d()).func_75215_d(a0.func_149174_e());
        else if (window == player.field_71070_bA.field_75152_c) player.field_71070_bA.func_75139_a(a0.func_149173_d()).func_75215_d(a0.func_149174_e());
    }
    /** The server closed the window: the cursor empties, the client's player has its inventory container open again and the screen closes. */
    public void func_147276_a(net.minecraft.network.play.server.S2EPacketCloseWindow a0) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        if (mc.field_71439_g != null) mc.field_71439_g.closeNoPacket();
    }
    public java.util.List field_147303_b;
    private static net.minecraft.entity.EntityLivingBase living(int entityId) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        net.minecraft.entity.Entity entity = world == null ? null : world.func_73045_a(entityId);
        return entity instanceof net.minecraft.entity.EntityLivingBase ? (net.minecraft.entity.EntityLivingBase) entity : null;
    }
    /** An entity gained a potion effect: it is added to that entity in the client world. */
    public void handleEntityEffect(net.minecraft.network.play.server.S1DPacketEntityEffect packet) {
        net.minecraft.entity.EntityLivingBase entity = living(packet.entityId());
        if (entity == null) return;
        entity.func_70690_d(new net.minecraft.potion.PotionEffect(packet.effectId(), packet.duration(), packet.amplifier()));
    }
    /** An entity lost a potion effect: it goes from that entity in the client world. */
    public void func_147262_a(net.minecraft.network.play.server.S1EPacketRemoveEntityEffect a0) {
        net.minecraft.entity.EntityLivingBase entity = living(a0.func_149076_c());
        if (entity != null) entity.func_82170_o(a0.func_149075_d());
    }
    /** Attribute base values and modifiers of an entity: an attribute the entity lacks is registered with an open range first. */
    public void handleEntityProperties(net.minecraft.network.play.server.S20PacketEntityProperties packet) {
        net.minecraft.entity.EntityLivingBase entity = living(packet.entityId());
        if (entity == null) return;
        net.minecraft.entity.ai.attributes.BaseAttributeMap map = entity.func_110140_aT();
        for (java.util.Map.Entry<String, Double> e : packet.bases().entrySet()) {
            net.minecraft.entity.ai.attributes.IAttributeInstance instance = map.func_111152_a(e.getKey());
            if (instance == null) instance = map.func_111150_b(new net.minecraft.entity.ai.attributes.RangedAttribute(e.getKey(), 0.0D, Double.MIN_NORMAL, Double.MAX_VALUE));
            instance.func_111128_a(e.getValue());
            instance.func_142049_d();
            for (net.minecraft.entity.ai.attributes.AttributeModifier m : packet.modifiers().get(e.getKey())) instance.func_111121_a(m);
        }
    }
    /** A chunk column from the server: a full one arrives (or, with no sections, leaves), and its sections fill the client's chunk. */
    public void func_147263_a(net.minecraft.network.play.server.S21PacketChunkData a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        if (world == null) return;
        int x = a0.func_149273_e(), z = a0.func_149271_f();
        if (a0.func_149274_i()) {
            if (a0.func_149276_g() == 0) {
                world.func_73025_a(x, z, false);
                return;
            }
            world.func_73025_a(x, z, true);
        }
        fill(world, x, z, a0.func_149272_d(), a0.func_149276_g(), a0.func_149270_h(), a0.func_149274_i());
    }
    /** Whole chunk columns from the server: each arrives (an empty one too) and its sections fill the client's chunk. */
    public void handleMapChunkBulk(net.minecraft.network.play.server.S26PacketMapChunkBulk a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        if (world == null) return;
        for (int i = 0; i < a0.columns(); i++) {
            world.func_73025_a(a0.x(i), a0.z(i), true);
            fill(world, a0.x(i), a0.z(i), a0.data(i), a0.mask(i), a0.addMask(i), true);
        }
    }
    private static void fill(net.minecraft.client.multiplayer.WorldClient world, int x, int z, byte[] data, int mask, int addMask, boolean full) {
        world.func_72964_e(x, z).func_76607_a(data, mask, addMask, full);
        world.func_147458_c(x << 4, 0, z << 4, (x << 4) + 15, world.func_72800_K(), (z << 4) + 15);
    }
    /** One block changed on the server. */
    public void func_147234_a(net.minecraft.network.play.server.S23PacketBlockChange a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        if (world != null) world.func_147465_d(a0.func_148879_d(), a0.func_148878_e(), a0.func_148877_f(), a0.func_148880_c(), a0.func_148881_g(), 3);
    }
    /** A block event on the server: it runs on the client world's block too. */
    public void handleBlockAction(net.minecraft.network.play.server.S24PacketBlockAction a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        if (world != null) world.func_147452_c(a0.x(), a0.y(), a0.z(), a0.block(), a0.id(), a0.value());
    }
    /** The server's time: the client's world takes its total time and day time. */
    public void handleTimeUpdate(net.minecraft.network.play.server.S03PacketTimeUpdate a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        if (world == null) return;
        world.func_72912_H().func_82572_b(a0.totalTime());
        world.func_72877_b(a0.dayTime());
    }
    /** A change of the game's state: the client's world stops raining (1) or rains (2), and rains while the rain's strength (7) and thunders while the thunder's (8) is above 0; other states change nothing here. */
    public void handleChangeGameState(net.minecraft.network.play.server.S2BPacketChangeGameState a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        if (world == null) return;
        net.minecraft.world.storage.WorldInfo info = world.func_72912_H();
        switch (a0.state()) {
            case 1, 2 -> info.func_76084_b(a0.state() == 2);
            case 7 -> info.func_76084_b(a0.value() > 0.0F);
            case 8 -> info.func_76069_a(a0.value() > 0.0F);
            default -> { }
        }
    }
    /** Several blocks of one chunk changed on the server. */
    public void func_147287_a(net.minecraft.network.play.server.S22PacketMultiBlockChange a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        java.nio.ByteBuffer changes = java.nio.ByteBuffer.wrap(a0.func_148921_d());
        net.minecraft.world.ChunkCoordIntPair chunk = a0.func_148920_c();
        for (int i = 0; world != null && i < a0.func_148922_e(); i++) {
            short position = changes.getShort(i * 4), block = changes.getShort(i * 4 + 2);
            int y = position & 255;
            world.func_147465_d((chunk.field_77276_a << 4) + (position >> 12 & 15), y, (chunk.field_77275_b << 4) + (position >> 8 & 15),
                    net.minecraft.block.Block.func_149729_e(block >> 4 & 4095), block & 15, 3);
        }
    }
    /**
     * A tile entity's data goes to the client's tile entity already there: a tile's saved data (it names its kind by "id")
     * through its load, other data as its own description message. Saved data makes a new one only where none is there.
     */
    public void func_147273_a(net.minecraft.network.play.server.S35PacketUpdateTileEntity a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        int x = a0.func_148856_c(), y = a0.func_148855_d(), z = a0.func_148854_e();
        if (world == null || !world.func_72899_e(x, y, z)) return;
        net.minecraft.nbt.NBTTagCompound data = a0.func_148857_g();
        boolean saved = data != null && data.func_74764_b("id");
        net.minecraft.tileentity.TileEntity there = world.func_147438_o(x, y, z);
        if (there != null && saved) there.func_145839_a(data);
        else if (there != null) there.onDataPacket(manager, a0);
        else if (saved) world.func_147455_a(x, y, z, net.minecraft.tileentity.TileEntity.createAndLoadEntity(data));
    }
    /** The player now lives in another dimension: the client opens that dimension's world and moves its player into it; the player controller takes the game mode and forgets the held slot it last sent. */
    public void func_147280_a(net.minecraft.network.play.server.S07PacketRespawn a0) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        net.minecraft.client.multiplayer.WorldClient world = mc.field_71441_e;
        if (world == null || world.field_73011_w == null || world.field_73011_w.field_76574_g != a0.func_149082_c()) {
            world = new net.minecraft.client.multiplayer.WorldClient(this, new net.minecraft.world.WorldSettings(a0.seed(), a0.func_149083_e(), false, false, a0.func_149080_f()), a0.func_149082_c(), a0.func_149081_d(), null);
            mc.func_71403_a(world);
        }
        net.minecraft.client.entity.EntityClientPlayerMP player = mc.field_71439_g;
        if (player != null) {
            if (player.field_70170_p != null) { player.field_70170_p.field_72996_f.remove(player); player.field_70170_p.field_73010_i.remove(player); }
            player.field_70128_L = false;
            player.field_71093_bK = a0.func_149082_c();
            world.func_72838_d(player);
        }
        if (mc.field_71442_b != null) { mc.field_71442_b.func_78746_a(a0.func_149083_e()); mc.field_71442_b.forgetHeldSlot(); }
    }
    /** The server places the client's player. */
    public void func_147258_a(net.minecraft.network.play.server.S08PacketPlayerPosLook a0) {
        net.minecraft.client.entity.EntityClientPlayerMP player = net.minecraft.client.Minecraft.func_71410_x().field_71439_g;
        if (player != null) player.func_70012_b(a0.func_148932_c(), a0.func_148928_d(), a0.func_148933_e(), a0.func_148931_f(), a0.func_148930_g());
    }
    /** An entity the server tracks: the client makes its copy (by its EntityList name, else its class) from its saved data, at its place. */
    public void func_147281_a(net.minecraft.network.play.server.S0FPacketSpawnMob a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        if (world == null) return;
        net.minecraft.entity.Entity entity = a0.data().func_74764_b("id") ? net.minecraft.entity.EntityList.func_75615_a(a0.data(), world) : null;
        if (entity == null) {
            try {
                entity = a0.type().getConstructor(net.minecraft.world.World.class).newInstance(world);
                entity.func_70020_e(a0.data());
            } catch (ReflectiveOperationException | RuntimeException e) {
                return;
            }
        }
        entity.func_70012_b(a0.x(), a0.y(), a0.z(), a0.yaw(), a0.pitch());
        world.func_73027_a(a0.func_149024_d(), entity);
    }
    /** Entities the server no longer shows this client. */
    public void func_147238_a(net.minecraft.network.play.server.S13PacketDestroyEntities a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        if (world != null) for (int id : a0.func_149098_c()) world.func_73028_b(id);
    }
    /** An entity now rides another, or nothing. */
    public void func_147243_a(net.minecraft.network.play.server.S1BPacketEntityAttach a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        net.minecraft.entity.Entity entity = world == null ? null : world.func_73045_a(a0.func_149403_d());
        if (entity != null) entity.func_70078_a(world.func_73045_a(a0.func_149402_e()));
    }
    /** An entity's motion was set on the server: its copy takes it. */
    public void func_147244_a(net.minecraft.network.play.server.S12PacketEntityVelocity a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        net.minecraft.entity.Entity entity = world == null ? null : world.func_73045_a(a0.func_149412_c());
        if (entity != null) { entity.field_70159_w = a0.func_149411_d() / 8000.0D; entity.field_70181_x = a0.func_149410_e() / 8000.0D; entity.field_70179_y = a0.func_149409_f() / 8000.0D; }
    }
    /** Synchronised values of an entity changed on the server: its copy takes them. */
    public void func_147284_a(net.minecraft.network.play.server.S1CPacketEntityMetadata a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        net.minecraft.entity.Entity entity = world == null ? null : world.func_73045_a(a0.func_149375_d());
        if (entity != null) a0.values().forEach(entity.func_70096_w()::func_75692_b);
    }
    /** A player lay down on the server: its copy lies down in the same bed. */
    public void handleUseBed(net.minecraft.network.play.server.S0APacketUseBed a0) {
        if (living(a0.entityId()) instanceof net.minecraft.entity.player.EntityPlayer player) player.sleepIn(a0.x(), a0.y(), a0.z());
    }
    /** An entity's animation on the server: a player's copy wakes (2); the other animations change nothing here. */
    public void handleAnimation(net.minecraft.network.play.server.S0BPacketAnimation a0) {
        if (a0.type() == 2 && living(a0.entityId()) instanceof net.minecraft.entity.player.EntityPlayer player) player.func_70999_a(false, false, false);
    }
    /** The player's new stat values from the server: the client's player's stats take them. */
    public void handleStatistics(net.minecraft.network.play.server.S37PacketStatistics a0) {
        net.minecraft.client.entity.EntityClientPlayerMP player = net.minecraft.client.Minecraft.func_71410_x().field_71439_g;
        if (player != null) a0.stats().forEach((stat, value) -> player.func_146107_m().func_150873_a(player, stat, value));
    }
    /** An entity moved on the server. */
    public void func_147275_a(net.minecraft.network.play.server.S18PacketEntityTeleport a0) {
        net.minecraft.client.multiplayer.WorldClient world = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        net.minecraft.entity.Entity entity = world == null ? null : world.func_73045_a(a0.func_149451_c());
        if (entity != null) entity.func_70012_b(a0.x(), a0.y(), a0.z(), a0.yaw(), a0.pitch());
    }
}
