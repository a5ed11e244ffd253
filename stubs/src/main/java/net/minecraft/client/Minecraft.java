// Stand-in for Minecraft (net.minecraft.client): only what this project calls.
package net.minecraft.client;

public class Minecraft {
    public net.minecraft.client.multiplayer.WorldClient field_71441_e;

    public net.minecraft.client.entity.EntityClientPlayerMP field_71439_g;
    public net.minecraft.client.particle.EffectRenderer field_71452_i;
    public net.minecraft.entity.EntityLivingBase field_71451_h;
    public net.minecraft.client.settings.GameSettings field_71474_y = new net.minecraft.client.settings.GameSettings();
    public net.minecraft.client.gui.GuiScreen field_71462_r;
    public String field_71426_K = "";
    public net.minecraft.client.gui.FontRenderer field_71466_p = new net.minecraft.client.gui.FontRenderer();
    public net.minecraft.client.multiplayer.PlayerControllerMP field_71442_b;
    /** The window: the same 320 by 240 that screens are opened at below. */
    public int field_71443_c = 320;
    public int field_71440_d = 240;
    /** The in-game GUI (with the chat box), as the game has it from its start. */
    public net.minecraft.client.gui.GuiIngame field_71456_v = new net.minecraft.client.gui.GuiIngame();
    public net.minecraft.client.renderer.EntityRenderer field_71460_t = new net.minecraft.client.renderer.EntityRenderer();
    public net.minecraft.client.renderer.RenderGlobal field_71438_f;
    /** The game directory the launcher was started with. */
    public java.io.File field_71412_D = net.minecraft.launchwrapper.Launch.minecraftHome != null ? net.minecraft.launchwrapper.Launch.minecraftHome : new java.io.File(".");
    private static net.minecraft.client.Minecraft field_71432_P;
    public static synchronized net.minecraft.client.Minecraft func_71410_x() { if (field_71432_P == null) field_71432_P = new Minecraft(); return field_71432_P; }
    private final net.minecraft.client.renderer.texture.TextureManager textureManager = new net.minecraft.client.renderer.texture.TextureManager();
    private final net.minecraft.client.audio.SoundHandler soundHandler = new net.minecraft.client.audio.SoundHandler();
    /** The blocks' and the items' texture atlases. */
    private final net.minecraft.client.renderer.texture.TextureMap blockTextures = new net.minecraft.client.renderer.texture.TextureMap(0), itemTextures = new net.minecraft.client.renderer.texture.TextureMap(1);
    public void func_147108_a(net.minecraft.client.gui.GuiScreen screen) {
        net.minecraftforge.client.event.GuiOpenEvent event = new net.minecraftforge.client.event.GuiOpenEvent(screen);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return;
        screen = event.gui;
        if (field_71462_r != null && field_71462_r != screen) field_71462_r.func_146281_b();
        field_71462_r = screen;
        if (screen != null) screen.func_146280_a(this, 320, 240);
    }
    /** The connection of the client's player. */
    public net.minecraft.client.network.NetHandlerPlayClient func_147114_u() { return field_71439_g == null ? null : field_71439_g.field_71174_a; }
    /** One client tick, between the client tick events; first the packets received from the server are processed, then the window's mouse events go to the open screen (func_146274_d) and its key events (func_146282_l), or with no screen open to the key bindings (a mouse button under its button - 100), then, with no screen open, the inventory key's presses tell the server the inventory was opened and open it, the chat key's the chat and the command key's the chat with / typed, a live mount of the client world puts the client's player on its seat, the world's particles update and the player controller sends a changed held slot; after the tick the open screen is drawn once at the mouse's place in the window, scaled as its mouse events are, and, as a frame of the game ends, the window's messages are read into LWJGL's queues and key states for the next tick. */
    public void runTick() {
        if (func_147114_u() != null && func_147114_u().func_147298_b() != null) func_147114_u().func_147298_b().func_74428_b();
        while (org.lwjgl.input.Mouse.isCreated() && org.lwjgl.input.Mouse.next()) {
            if (field_71462_r != null) field_71462_r.func_146274_d();
            else if (org.lwjgl.input.Mouse.getEventButton() != -1) keyEvent(org.lwjgl.input.Mouse.getEventButton() - 100, org.lwjgl.input.Mouse.getEventButtonState());
        }
        while (org.lwjgl.input.Keyboard.isCreated() && org.lwjgl.input.Keyboard.next()) {
            if (field_71462_r != null) field_71462_r.func_146282_l();
            else keyEvent(org.lwjgl.input.Keyboard.getEventKey(), org.lwjgl.input.Keyboard.getEventKeyState());
        }
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.TickEvent.ClientTickEvent(cpw.mods.fml.common.gameevent.TickEvent.Phase.START));
        while (field_71462_r == null && field_71439_g != null && field_71474_y.field_151445_Q.func_151468_f()) {
            if (func_147114_u() != null) func_147114_u().func_147297_a(new net.minecraft.network.play.client.C16PacketClientStatus(net.minecraft.network.play.client.C16PacketClientStatus.EnumState.OPEN_INVENTORY_ACHIEVEMENT));
            func_147108_a(new net.minecraft.client.gui.inventory.GuiInventory(field_71439_g));
        }
        while (field_71462_r == null && field_71474_y.field_74310_D.func_151468_f()) func_147108_a(new net.minecraft.client.gui.GuiChat());
        while (field_71462_r == null && field_71474_y.commandKey.func_151468_f()) func_147108_a(new net.minecraft.client.gui.GuiChat("/"));
        while (field_71462_r == null && field_71474_y.field_74322_I.func_151468_f()) { field_71460_t.func_78473_a(1.0F); func_147112_ai(); }
        net.minecraft.entity.Entity mount = field_71439_g == null ? null : field_71439_g.field_70154_o;
        if (mount != null && !mount.field_70128_L && field_71441_e != null && field_71441_e.field_72996_f.contains(mount)) mount.func_70043_V();
        if (field_71441_e != null) field_71452_i.func_78868_a();
        if (field_71442_b != null) field_71442_b.syncHeldSlot();
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.TickEvent.ClientTickEvent(cpw.mods.fml.common.gameevent.TickEvent.Phase.END));
        if (field_71462_r != null) { int[] at = field_71462_r.fromWindow(org.lwjgl.input.Mouse.getX(), org.lwjgl.input.Mouse.getY()); field_71462_r.func_73863_a(at[0], at[1], 0F); }
        if (org.lwjgl.opengl.Display.isCreated()) org.lwjgl.opengl.Display.processMessages();
    }
    /** A key or mouse button event with no screen open: its bindings take its state, and a press counts for them. */
    private static void keyEvent(int key, boolean pressed) {
        net.minecraft.client.settings.KeyBinding.func_74510_a(key, pressed);
        if (pressed) net.minecraft.client.settings.KeyBinding.func_74507_a(key);
    }
    /** A chat line: into the chat box when there is one, and onto the console. */
    public void showChat(net.minecraft.util.IChatComponent message) {
        if (field_71456_v != null) field_71456_v.func_146158_b().func_146234_a(message, 0);
        System.out.println(message.func_150260_c());
    }
    public void func_152344_a(Runnable a0) { a0.run(); }
    private final Thread mainThread = Thread.currentThread();
    public boolean func_152345_ab() { return Thread.currentThread() == mainThread; }
    public static long func_71386_F() { return System.nanoTime() / 1000000L; }
    public net.minecraft.client.audio.SoundHandler func_147118_V() { return soundHandler; }
    public boolean func_147113_T() { return false; }
    public net.minecraft.client.renderer.texture.TextureManager func_110434_K() { return textureManager; }
    public boolean func_71356_B() { return false; }
    public net.minecraft.client.multiplayer.ServerData func_147104_D() { return null; }
    public void func_71371_a(String a0, String a1, net.minecraft.world.WorldSettings a2) { }
    public void func_71403_a(net.minecraft.client.multiplayer.WorldClient a0) { field_71441_e = a0; }
    public void func_71400_g() { }
    public net.minecraft.client.shader.Framebuffer func_147110_a() { return null; }
    private final net.minecraft.client.resources.SimpleReloadableResourceManager resourceManager = new net.minecraft.client.resources.SimpleReloadableResourceManager();
    public net.minecraft.client.resources.IResourceManager func_110442_L() { return resourceManager; }
    /** The game's resource load once the mods have loaded: every reload listener, the sound handler among them, reloads. */
    public void reloadResources() { resourceManager.reload(); }
    private net.minecraft.world.storage.ISaveFormat saveLoader;
    public net.minecraft.world.storage.ISaveFormat func_71359_d() { if (saveLoader == null) saveLoader = new net.minecraft.world.storage.SaveFormatOld(new java.io.File(field_71412_D, "saves")); return saveLoader; }
    public void func_71381_h() { }
    public Object func_135016_M() { return null; }
    public net.minecraft.util.MovingObjectPosition field_71476_x;
    private final net.minecraft.client.audio.MusicTicker field_147126_aw = new net.minecraft.client.audio.MusicTicker(this);
    /** Game music while a world is open, menu music otherwise. */
    public net.minecraft.client.audio.MusicTicker.MusicType func_147109_W() { return field_71441_e != null ? net.minecraft.client.audio.MusicTicker.MusicType.GAME : net.minecraft.client.audio.MusicTicker.MusicType.MENU; }
    /** Starts the game: the options are loaded, the window opens (once per process, its GL context current on this thread) and gets its title, the sounds and texture atlases load and the tile renderers get the game's font, the particle renderer is made, FML's loading begins, then the loading screen is drawn. */
    public void func_71384_a() {
        field_71474_y.func_74300_a();
        try {
            if (!org.lwjgl.opengl.Display.isCreated()) {
                org.lwjgl.opengl.Display.setDisplayMode(new org.lwjgl.opengl.DisplayMode(field_71443_c, field_71440_d));
                org.lwjgl.opengl.Display.create();
            }
            if (!org.lwjgl.input.Keyboard.isCreated()) org.lwjgl.input.Keyboard.create();
            if (!org.lwjgl.input.Mouse.isCreated()) org.lwjgl.input.Mouse.create();
        } catch (org.lwjgl.LWJGLException e) {
            throw new IllegalStateException("Cannot open the game's window", e);
        }
        org.lwjgl.opengl.Display.setTitle("Minecraft 1.7.10");
        resourceManager.func_110542_a(soundHandler);
        resourceManager.func_110542_a(blockTextures);
        resourceManager.func_110542_a(itemTextures);
        net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher.field_147556_a.field_147557_n = field_71466_p;
        field_71452_i = new net.minecraft.client.particle.EffectRenderer();
        cpw.mods.fml.client.FMLClientHandler.instance().beginMinecraftLoading(this);
        func_71357_I();
    }
    /** Draws the loading screen; drawing does nothing here. */
    public void func_71357_I() { }
    /** Middle click: a hotbar slot that holds the block looked at is selected; else, in creative only, the block goes to the selected hotbar slot, which sits in the last nine slots of the player's container, and the server is told. */
    public void func_147112_ai() {
        net.minecraft.util.MovingObjectPosition hit = field_71476_x;
        if (field_71439_g == null || field_71442_b == null || field_71441_e == null || hit == null || hit.field_72313_a != net.minecraft.util.MovingObjectPosition.MovingObjectType.BLOCK) return;
        net.minecraft.item.ItemStack stack = field_71441_e.func_147439_a(hit.field_72311_b, hit.field_72312_c, hit.field_72309_d).getPickBlock(hit, field_71441_e, hit.field_72311_b, hit.field_72312_c, hit.field_72309_d);
        if (stack == null) return;
        net.minecraft.entity.player.InventoryPlayer inventory = field_71439_g.field_71071_by;
        for (int i = 0; i < net.minecraft.entity.player.InventoryPlayer.func_70451_h(); i++) if (stack.func_77969_a(inventory.field_70462_a[i])) { inventory.field_70461_c = i; return; }
        if (!field_71442_b.func_78758_h()) return;
        inventory.field_70462_a[inventory.field_70461_c] = stack;
        field_71442_b.func_78761_a(stack, field_71439_g.field_71069_bz.field_75151_b.size() - 9 + inventory.field_70461_c);
    }
}
