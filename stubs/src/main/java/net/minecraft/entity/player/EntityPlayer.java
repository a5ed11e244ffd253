// Stand-in for Minecraft (net.minecraft.entity.player): only what this project calls.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ChunkCoordinates;

public class EntityPlayer extends net.minecraft.entity.EntityLivingBase implements net.minecraft.command.ICommandSender {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final com.mojang.authlib.GameProfile profile;
    private final net.minecraft.util.FoodStats foodStats = new net.minecraft.util.FoodStats();
    private final java.util.Map<Integer, ChunkCoordinates> spawnChunks = new java.util.HashMap<>();
    private final java.util.Map<net.minecraft.stats.StatBase, Integer> stats = new java.util.HashMap<>();
    private ItemStack field_71074_e;
    private int field_71072_f;
    private boolean sleeping;
    private int sleepTimer;
    private int experienceTotal;
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public net.minecraft.inventory.Container field_71069_bz = new net.minecraft.inventory.ContainerPlayer(field_71071_by, false, this);
    public net.minecraft.inventory.Container field_71070_bA = field_71069_bz;
    public int field_71068_ca;

    public EntityPlayer(net.minecraft.world.World a0, com.mojang.authlib.GameProfile a1) { super(a0); profile = a1; func_70105_a(0.6F, 1.8F); } // standing size: SwimmingPose120
    /** A player's attributes include its attack damage (base 1). */
    @Override protected void func_110147_ax() { super.func_110147_ax(); func_110140_aT().func_111150_b(net.minecraft.entity.SharedMonsterAttributes.field_111264_e); }
    /** Its own eye height, whose returns SwimmingPoseASM hooks: the top of its box (the project states no eye factor). */
    @Override public float func_70047_e() { return field_70131_O; }

    public com.mojang.authlib.GameProfile func_146103_bH() { return profile; }
    /** A player's tick lies between its own tick events; a sleeping player counts the ticks it has lain asleep, up to 100; an item in use runs down while it stays in the hand, and ends when its count reaches 0 (on the server). */
    @Override public void func_70071_h_() {
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.TickEvent.PlayerTickEvent(cpw.mods.fml.common.gameevent.TickEvent.Phase.START, this));
        if (sleeping && sleepTimer < 100) sleepTimer++;
        super.func_70071_h_();
        if (field_71074_e != null && field_71074_e != func_71045_bC()) func_71041_bz();
        else if (field_71074_e != null && --field_71072_f == 0 && field_70170_p != null && !field_70170_p.field_72995_K) func_71036_o();
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.TickEvent.PlayerTickEvent(cpw.mods.fml.common.gameevent.TickEvent.Phase.END, this));
    }
    public String func_70005_c_() { return profile == null ? super.func_70005_c_() : profile.getName(); }
    public net.minecraft.world.World func_130014_f_() { return field_70170_p; }
    public net.minecraft.util.FoodStats func_71024_bL() { return foodStats; }
    public boolean func_71043_e(boolean a0) { return (a0 || foodStats.func_75121_c()) && !field_71075_bZ.field_75102_a; }
    public ItemStack func_71045_bC() { return field_71071_by.func_70448_g(); }
    /** The held stack is used up: its slot empties. */
    public void func_71028_bD() { field_71071_by.func_70299_a(field_71071_by.field_70461_c, null); }
    public ItemStack func_70694_bm() { return field_71071_by.func_70448_g(); }
    public ItemStack func_71124_b(int a0) { return a0 == 0 ? field_71071_by.func_70448_g() : field_71071_by.field_70460_b[a0 - 1]; }
    public void func_70062_b(int a0, ItemStack a1) { if (a0 == 0) field_71071_by.field_70462_a[field_71071_by.field_70461_c] = a1; else field_71071_by.field_70460_b[a0 - 1] = a1; }
    public boolean func_82247_a(int a0, int a1, int a2, int a3, ItemStack a4) { return field_71075_bZ.field_75099_e; }
    public ItemStack func_71011_bu() { return field_71074_e; }
    public int func_71057_bx() { return field_71074_e == null ? 0 : (int) field_71074_e.func_77988_m() - field_71072_f; }
    public boolean func_71039_bw() { return field_71074_e != null; }
    public void func_71008_a(ItemStack a0, int a1) { if (a0 != func_71045_bC()) return; field_71074_e = a0; field_71072_f = a1; }
    public void func_71041_bz() { field_71074_e = null; field_71072_f = 0; }
    public net.minecraft.entity.item.EntityItem func_71019_a(ItemStack a0, boolean a1) { return func_70099_a(a0, func_70047_e()); }
    public net.minecraft.entity.item.EntityItem func_146097_a(ItemStack a0, boolean a1, boolean a2) { return a0 == null ? null : func_70099_a(a0, func_70047_e()); }
    public void func_71001_a(net.minecraft.entity.Entity a0, int a1) { }
    /** The player's attack: Forge may cancel it; else the target takes the attack damage from the player, and the held item hits it. */
    public void func_71059_n(net.minecraft.entity.Entity a0) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.AttackEntityEvent(this, a0))) return;
        float damage = (float) func_110140_aT().func_111150_b(net.minecraft.entity.SharedMonsterAttributes.field_111264_e).func_111126_e();
        ItemStack held = func_71045_bC();
        if (damage > 0.0F && a0.func_70097_a(net.minecraft.util.DamageSource.func_76365_a(this), damage) && held != null && a0 instanceof net.minecraft.entity.EntityLivingBase) {
            held.func_77961_a((net.minecraft.entity.EntityLivingBase) a0, this);
            if (held.field_77994_a <= 0) field_71071_by.func_70299_a(field_71071_by.field_70461_c, null);
        }
    }
    public boolean func_70608_bn() { return sleeping; }
    /** Fully asleep: it has lain asleep 100 ticks. */
    public boolean func_71026_bH() { return sleeping && sleepTimer >= 100; }
    public void func_70999_a(boolean a0, boolean a1, boolean a2) { sleeping = false; sleepTimer = 0; }
    /** Lies down in the bed whose head is at x, y, z: asleep from now (its count at 0), on the bed's top. */
    public void sleepIn(int a0, int a1, int a2) { sleeping = true; sleepTimer = 0; func_70107_b(a0 + 0.5D, a1 + 0.5625D, a2 + 0.5D); }
    public void func_71053_j() { field_71070_bA = field_71069_bz; }
    public void func_146100_a(net.minecraft.tileentity.TileEntitySign a0) { }
    public void func_71007_a(net.minecraft.inventory.IInventory a0) { }
    /** On the server, trading with the villager: its merchant container becomes the open one, the player's client shows the merchant's screen, and the player listens to it. */
    public void func_71030_a(net.minecraft.entity.passive.EntityVillager a0, String a1) {
        if (field_70170_p == null || field_70170_p.field_72995_K) return;
        field_71070_bA = new net.minecraft.inventory.ContainerMerchant(field_71071_by, a0, field_70170_p);
        if (this instanceof net.minecraft.entity.player.EntityPlayerMP mp && mp.field_71135_a != null) { mp.field_71135_a.sendOpenMerchant(a0.func_145782_y(), field_71070_bA.field_75152_c = mp.nextWindowId()); field_71070_bA.func_75132_a(mp); }
    }
    /** On the server, the mod's registered GUI handler builds the container, which becomes the open one. */
    public void openGui(Object a0, int a1, net.minecraft.world.World a2, int a3, int a4, int a5) {
        cpw.mods.fml.common.network.IGuiHandler handler = cpw.mods.fml.common.network.NetworkRegistry.INSTANCE.getGuiHandler(a0);
        if (handler == null || a2 == null || a2.field_72995_K) return;
        Object container = handler.getServerGuiElement(a1, this, a2, a3, a4, a5);
        if (!(container instanceof net.minecraft.inventory.Container)) return;
        field_71070_bA = (net.minecraft.inventory.Container) container;
        // As the game's open-window message: the player's client opens the mod's screen for the same id and place, under the next window id.
        // Then, as FML does, the player listens to the container.
        if (this instanceof net.minecraft.entity.player.EntityPlayerMP mp && mp.field_71135_a != null) { mp.field_71135_a.sendOpenGui(a0, a1, a3, a4, a5, field_71070_bA.field_75152_c = mp.nextWindowId()); field_71070_bA.func_75132_a(mp); }
    }
    public void func_71029_a(net.minecraft.stats.StatBase a0) { func_71064_a(a0, 1); }
    public void func_71064_a(net.minecraft.stats.StatBase a0, int a1) { if (a0 != null) stats.merge(a0, a1, Integer::sum); }
    public void func_71023_q(int a0) { experienceTotal += a0; }
    public ChunkCoordinates getBedLocation(int a0) { return spawnChunks.get(a0); }
    public void func_71063_a(ChunkCoordinates a0, boolean a1) { setSpawnChunk(a0, a1, field_71093_bK); }
    public void setSpawnChunk(ChunkCoordinates a0, boolean a1, int a2) { if (a0 == null) spawnChunks.remove(a2); else spawnChunks.put(a2, new ChunkCoordinates(a0.field_71574_a, a0.field_71572_b, a0.field_71573_c)); }
    public static ChunkCoordinates func_71056_a(net.minecraft.world.World a0, ChunkCoordinates a1, boolean a2) { return a1; }
    public ChunkCoordinates func_82114_b() { return new ChunkCoordinates((int) Math.floor(field_70165_t), (int) Math.floor(field_70163_u + 0.5D), (int) Math.floor(field_70161_v)); }
    /** A player's eyes sit at nine tenths of its height. */
    /** A blocking player takes half the damage. */
    @Override protected void func_70665_d(net.minecraft.util.DamageSource a0, float a1) { if (func_70632_aY() && a1 > 0.0F) a1 *= 0.5F; super.func_70665_d(a0, a1); }
    public boolean func_70632_aY() { return field_71074_e != null && field_71074_e.func_77975_n() == net.minecraft.item.EnumAction.block; }
    /** A right click on an entity: Forge may cancel it; else the entity answers first, then the held item may act on a living one. */
    public boolean func_70998_m(net.minecraft.entity.Entity a0) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.EntityInteractEvent(this, a0))) return false;
        ItemStack held = func_71045_bC();
        boolean used = a0.func_130002_c(this) || held != null && a0 instanceof net.minecraft.entity.EntityLivingBase && held.func_111282_a(this, (net.minecraft.entity.EntityLivingBase) a0);
        if (used && held != null && held == func_71045_bC() && held.field_77994_a <= 0 && !field_71075_bZ.field_75098_d) field_71071_by.func_70299_a(field_71071_by.field_70461_c, null);
        return used;
    }
    /** The item in use ends: what it turns into (Forge may change that) takes its place in the hand. */
    protected void func_71036_o() {
        if (field_71074_e == null) return;
        int size = field_71074_e.field_77994_a;
        ItemStack result = field_71074_e.func_77973_b().func_77654_b(field_71074_e, field_70170_p, this);
        net.minecraftforge.event.entity.player.PlayerUseItemEvent.Finish event = new net.minecraftforge.event.entity.player.PlayerUseItemEvent.Finish(this, field_71074_e, field_71072_f, result);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        result = event.result;
        if (result != field_71074_e || result != null && result.field_77994_a != size) field_71071_by.func_70299_a(field_71071_by.field_70461_c, result != null && result.field_77994_a == 0 ? null : result);
        func_71041_bz();
    }
    /** Letting go of the item in use tells the item how long is left. */
    public void func_71034_by() {
        if (field_71074_e != null) field_71074_e.func_77973_b().func_77615_a(field_71074_e, field_70170_p, this, field_71072_f);
        func_71041_bz();
    }
    /** Touches the entities just around it (so it picks items and orbs up). */
    @Override public void func_70636_d() {
        super.func_70636_d();
        if (func_110143_aJ() <= 0.0F || field_70170_p == null) return;
        for (Object o : field_70170_p.func_72839_b(this, field_70121_D.func_72314_b(1.0D, 0.5D, 1.0D))) if (!((net.minecraft.entity.Entity) o).field_70128_L) ((net.minecraft.entity.Entity) o).func_70100_b_(this);
    }
    /** On the server, unless the keepInventory rule holds, the inventory falls out; Forge may cancel the drops. */
    @Override public void func_70645_a(net.minecraft.util.DamageSource a0) {
        super.func_70645_a(a0);
        if (!field_70729_aU || field_70170_p == null || field_70170_p.field_72995_K || field_70170_p.func_82736_K().func_82766_b("keepInventory")) return;
        java.util.ArrayList<net.minecraft.entity.item.EntityItem> drops = new java.util.ArrayList<>();
        for (int i = 0; i < field_71071_by.func_70302_i_(); i++) {
            ItemStack s = field_71071_by.func_70304_b(i);
            if (s != null) drops.add(new net.minecraft.entity.item.EntityItem(field_70170_p, field_70165_t, field_70163_u + func_70047_e() - 0.3D, field_70161_v, s));
        }
        if (!net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerDropsEvent(this, a0, drops, field_70718_bc > 0)))
            for (net.minecraft.entity.item.EntityItem e : drops) field_70170_p.func_72838_d(e);
    }
    /** Whether the player can harvest the block, as Forge's harvest check leaves it. */
    public boolean func_146099_a(net.minecraft.block.Block a0) {
        net.minecraftforge.event.entity.player.PlayerEvent.HarvestCheck event = new net.minecraftforge.event.entity.player.PlayerEvent.HarvestCheck(this, a0, field_71071_by.func_146025_b(a0));
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        return event.success;
    }
    /** The held item's dig speed, a fifth in water or off the ground, as Forge's break speed leaves it (0 when canceled). */
    public float getBreakSpeed(net.minecraft.block.Block a0, boolean a1, int a2, int a3, int a4, int a5) {
        ItemStack held = func_71045_bC();
        float speed = held == null ? 1.0F : held.func_77973_b().getDigSpeed(held, a0, a2);
        if (func_70055_a(net.minecraft.block.material.Material.field_151586_h)) speed /= 5.0F;
        if (!field_70122_E) speed /= 5.0F;
        net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed event = new net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed(this, a0, a2, speed, a3, a4, a5);
        return net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event) ? 0.0F : Math.max(0.0F, event.newSpeed);
    }
}
