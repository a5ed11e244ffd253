// Stand-in for Minecraft (net.minecraft.network): only what this project calls.
package net.minecraft.network;

public class NetHandlerPlayServer implements net.minecraft.network.INetHandler {
    public net.minecraft.network.NetworkManager field_147371_a;
    public net.minecraft.entity.player.EntityPlayerMP field_147369_b;
    /** A chat line from the client: one starting with / runs as the player's command, any other goes to every player as its chat, as Forge's ServerChatEvent leaves it (unless cancelled). */
    public void func_147354_a(net.minecraft.network.play.client.C01PacketChatMessage packet) {
        String line = packet.func_149439_c().trim();
        net.minecraft.server.MinecraftServer server = net.minecraft.server.MinecraftServer.func_71276_C();
        if (line.startsWith("/")) { server.func_71187_D().func_71556_a(field_147369_b, line); return; }
        if (line.isEmpty()) return;
        net.minecraftforge.event.ServerChatEvent chat = new net.minecraftforge.event.ServerChatEvent(field_147369_b, line, new net.minecraft.util.ChatComponentText("<" + field_147369_b.func_70005_c_() + "> " + line));
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(chat) || chat.component == null) return;
        server.func_71203_ab().func_148539_a(chat.component);
    }
    /** The chat's text so far: the player's completions of a command line (a leading / with no space: the matching command names with /; after a space: the command's own) go back to the client. */
    public void handleTabComplete(net.minecraft.network.play.client.C14PacketTabComplete packet) {
        String text = packet.text();
        java.util.List<String> values = new java.util.ArrayList<>();
        if (text.startsWith("/")) for (String value : net.minecraft.server.MinecraftServer.func_71276_C().func_71187_D().func_71558_b(field_147369_b, text.substring(1))) values.add(text.contains(" ") ? value : "/" + value);
        func_147359_a(new net.minecraft.network.play.server.S3APacketTabComplete(values.toArray(new String[0])));
    }
    /** A chat message to the client at the other end of the connection. */
    public void sendChat(net.minecraft.util.IChatComponent a0) { if (client() != null) client().handleChat(a0); }
    /** The player's game mode, to the client at the other end. */
    public void sendGameMode(net.minecraft.world.WorldSettings.GameType a0) { if (client() != null) client().handleGameMode(a0); }
    /** A mod's GUI opened for the player under the window id, to the client at the other end. */
    public void sendOpenGui(Object mod, int id, int x, int y, int z, int windowId) { if (client() != null) client().handleOpenGui(mod, id, x, y, z, windowId); }
    /** The workbench at the place opened for the player under the window id, to the client at the other end. */
    public void sendOpenWorkbench(int x, int y, int z, int windowId) { if (client() != null) client().handleOpenWorkbench(x, y, z, windowId); }
    /** A chest of the name and size opened for the player under the window id, to the client at the other end. */
    public void sendOpenChest(String title, boolean customName, int size, int windowId) { if (client() != null) client().handleOpenChest(title, customName, size, windowId); }
    /** Trading with the villager of the entity id opened for the player under the window id, to the client at the other end. */
    public void sendOpenMerchant(int entityId, int windowId) { if (client() != null) client().handleOpenMerchant(entityId, windowId); }
    /** The sign editor opened for the player for the sign at the place, to the client at the other end. */
    public void sendOpenSignEditor(int x, int y, int z) { if (client() != null) client().handleOpenSignEditor(x, y, z); }
    /**
     * A sign's lines from the client's sign editor: taken only from the sign's editor, while the sign is editable and the
     * player within reach; each line keeps the characters that chat allows. The sign then takes no more lines, is marked,
     * and its update goes to the clients.
     */
    public void handleSignLines(net.minecraft.network.play.client.SignLinesPacket a0) {
        net.minecraft.entity.player.EntityPlayerMP player = field_147369_b;
        int x = a0.x(), y = a0.y(), z = a0.z();
        if (player == null || player.func_70092_e(x + 0.5D, y + 0.5D, z + 0.5D) >= 64.0D) return;
        net.minecraft.world.World world = player.field_70170_p;
        if (!(world.func_147438_o(x, y, z) instanceof net.minecraft.tileentity.TileEntitySign sign) || !sign.editable || sign.editor != player) return;
        for (int i = 0; i < 4; i++) {
            StringBuilder kept = new StringBuilder();
            for (char c : a0.lines()[i].toCharArray()) if (net.minecraft.util.ChatAllowedCharacters.func_71566_a(c)) kept.append(c);
            sign.field_145915_a[i] = kept.toString();
        }
        sign.editable = false;
        sign.func_70296_d();
        world.func_147471_g(x, y, z);
    }
    private net.minecraft.client.network.NetHandlerPlayClient client() {
        return field_147371_a != null && field_147371_a.peer != null && field_147371_a.peer.func_150729_e() instanceof net.minecraft.client.network.NetHandlerPlayClient c ? c : null;
    }
    /** Moves the player to the position and rotation, and places the client's player there. */
    public void func_147364_a(double a0, double a1, double a2, float a3, float a4) {
        if (field_147369_b != null) field_147369_b.func_70012_b(a0, a1, a2, a3, a4);
        func_147359_a(new net.minecraft.network.play.server.S08PacketPlayerPosLook(a0, a1, a2, a3, a4));
    }
    /** Sends a packet to the client at the other end of the connection. */
    public void func_147359_a(net.minecraft.network.Packet a0) { if (field_147371_a != null) field_147371_a.func_150725_a(a0); }
    public void func_147360_c(String a0) { if (field_147371_a != null) field_147371_a.func_150718_a(new net.minecraft.util.ChatComponentText(a0)); }
    /**
     * A right click: on a block within reach the player's item-in-world manager uses it; side 255 uses the held item in
     * the air, unless Forge denies the item's use; after a click on a block the client is sent the block there and the one on the clicked face.
     * A used-up stack leaves the hotbar, and the held slot is resent when it differs from the client's.
     */
    public void func_147346_a(net.minecraft.network.play.client.C08PacketPlayerBlockPlacement a0) {
        net.minecraft.entity.player.EntityPlayerMP player = field_147369_b;
        if (player == null) return;
        net.minecraft.world.World world = player.field_70170_p;
        net.minecraft.entity.player.InventoryPlayer inventory = player.field_71071_by;
        net.minecraft.item.ItemStack held = inventory.func_70448_g();
        int x = a0.getX(), y = a0.getY(), z = a0.getZ();
        if (a0.getFace() == 255) {
            net.minecraftforge.event.entity.player.PlayerInteractEvent air = new net.minecraftforge.event.entity.player.PlayerInteractEvent(player, net.minecraftforge.event.entity.player.PlayerInteractEvent.Action.RIGHT_CLICK_AIR, 0, 0, 0, -1, world);
            if (held != null && !net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(air) && air.useItem != cpw.mods.fml.common.eventhandler.Event.Result.DENY) player.field_71134_c.func_73085_a(player, world, held);
        } else if (player.func_70092_e(x + 0.5D, y + 0.5D, z + 0.5D) < 64.0D) {
            player.field_71134_c.func_73078_a(player, world, held, x, y, z, a0.getFace(), a0.getHitX(), a0.getHitY(), a0.getHitZ());
            net.minecraftforge.common.util.ForgeDirection face = net.minecraftforge.common.util.ForgeDirection.getOrientation(a0.getFace());
            func_147359_a(new net.minecraft.network.play.server.S23PacketBlockChange(x, y, z, world));
            func_147359_a(new net.minecraft.network.play.server.S23PacketBlockChange(x + face.offsetX, y + face.offsetY, z + face.offsetZ, world));
        }
        held = inventory.func_70448_g();
        if (held != null && held.field_77994_a <= 0) inventory.field_70462_a[inventory.field_70461_c] = held = null;
        player.field_71137_h = true;
        net.minecraft.inventory.Slot slot = player.field_71070_bA.func_75147_a(inventory, inventory.field_70461_c);
        player.field_71070_bA.func_75142_b();
        player.field_71137_h = false;
        if (!net.minecraft.item.ItemStack.func_77989_b(held, a0.getStack())) func_147359_a(new net.minecraft.network.play.server.S2FPacketSetSlot(player.field_71070_bA.field_75152_c, slot.field_75222_d, held));
    }
    /** The client's selected hotbar slot: the player holds that slot. */
    public void handleHeldItemChange(net.minecraft.network.play.client.C09PacketHeldItemChange a0) {
        if (field_147369_b != null && a0.slot() >= 0 && a0.slot() < net.minecraft.entity.player.InventoryPlayer.func_70451_h()) field_147369_b.field_71071_by.field_70461_c = a0.slot();
    }
    /** A creative-mode player sets a slot (1 up to the main slots plus the hotbar) of the player's own inventory container. */
    public void func_147344_a(net.minecraft.network.play.client.C10PacketCreativeInventoryAction a0) {
        net.minecraft.entity.player.EntityPlayerMP player = field_147369_b;
        if (player == null || player.field_71134_c.func_73081_b() != net.minecraft.world.WorldSettings.GameType.CREATIVE) return;
        int slot = a0.func_149627_c();
        net.minecraft.item.ItemStack stack = a0.func_149625_d();
        boolean inRange = slot >= 1 && slot < 36 + net.minecraft.entity.player.InventoryPlayer.func_70451_h();
        boolean validStack = stack == null || stack.func_77973_b() != null && stack.field_77994_a > 0 && stack.field_77994_a <= 64;
        if (inRange && validStack && slot < player.field_71069_bz.field_75151_b.size()) {
            player.field_71069_bz.func_75139_a(slot).func_75215_d(stack);
            player.field_71069_bz.func_75142_b();
        }
    }
    /** A click in the open container: the click runs; when its result differs from what the client expected, the whole container is resent. */
    public void func_147351_a(net.minecraft.network.play.client.C0EPacketClickWindow a0) {
        net.minecraft.entity.player.EntityPlayerMP player = field_147369_b;
        if (player == null || player.field_71070_bA.field_75152_c != a0.getWindowId()) return;
        net.minecraft.item.ItemStack result = player.field_71070_bA.func_75144_a(a0.getSlot(), a0.getButton(), a0.getMode(), player);
        if (net.minecraft.item.ItemStack.func_77989_b(a0.getClickedItem(), result)) {
            player.field_71137_h = true;
            player.field_71070_bA.func_75142_b();
            player.field_71137_h = false;
        } else {
            player.func_71110_a(player.field_71070_bA, player.field_71070_bA.func_75138_a());
        }
    }
    /** The client closed its window: the open container closes, and the player's inventory container is open again. */
    public void func_147356_a(net.minecraft.network.play.client.C0DPacketCloseWindow a0) {
        if (field_147369_b == null) return;
        field_147369_b.field_71070_bA.func_75134_a(field_147369_b);
        field_147369_b.field_71070_bA = field_147369_b.field_71069_bz;
    }
    /** A button of the open window: the window's container takes the button id, and its changes go out. */
    public void func_147338_a(net.minecraft.network.play.client.C11PacketEnchantItem a0) {
        net.minecraft.entity.player.EntityPlayerMP player = field_147369_b;
        if (player == null || player.field_71070_bA.field_75152_c != a0.func_149539_c()) return;
        player.field_71070_bA.func_75140_a(player, a0.func_149537_d());
        player.field_71070_bA.func_75142_b();
    }
    /**
     * The client's player moved: the server's player goes by the offset from its place to the client's, which is its
     * motion for the tick; the blocks' collision boxes stop it, the blocks it then stands in act on it, and it stands
     * on the ground as the client says.
     */
    public void func_147347_a(net.minecraft.network.play.client.C03PacketPlayer a0) {
        net.minecraft.entity.player.EntityPlayerMP player = field_147369_b;
        if (player == null) return;
        player.field_70159_w = a0.x() - player.field_70165_t;
        player.field_70181_x = a0.y() - player.field_70163_u;
        player.field_70179_y = a0.z() - player.field_70161_v;
        player.func_70091_d(player.field_70159_w, player.field_70181_x, player.field_70179_y);
        player.field_70122_E = a0.func_149465_i();
    }
    /** An action of the client's player: leaving the bed (3) wakes the player. */
    public void handleEntityAction(net.minecraft.network.play.client.C0BPacketEntityAction a0) {
        if (field_147369_b != null && a0.action() == 3 && field_147369_b.func_70608_bn()) field_147369_b.func_70999_a(false, true, true);
    }
    /** The client opened its inventory: the player earns "Taking Inventory". The client asks to respawn: a dead player comes back as a fresh one through the player list, keeping this connection. */
    public void func_147342_a(net.minecraft.network.play.client.C16PacketClientStatus a0) {
        if (a0.state() == net.minecraft.network.play.client.C16PacketClientStatus.EnumState.OPEN_INVENTORY_ACHIEVEMENT) field_147369_b.func_71029_a(net.minecraft.stats.AchievementList.field_76004_f);
        if (a0.state() != net.minecraft.network.play.client.C16PacketClientStatus.EnumState.PERFORM_RESPAWN || field_147369_b.func_110143_aJ() > 0.0F) return;
        field_147369_b = net.minecraft.server.MinecraftServer.func_71276_C().func_71203_ab().func_72368_a(field_147369_b, field_147369_b.field_71093_bK, false);
    }
}
