// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class Item {
    public static final net.minecraft.util.RegistryNamespaced<Item> field_150901_e = new net.minecraft.util.RegistryNamespaced<>();
    public static int func_150891_b(Item a0) { return a0 == null ? 0 : field_150901_e.func_148757_b(a0); }

    public net.minecraft.util.IIcon field_77791_bV;
    private String unlocalizedName;
    private int maxDamage;
    private boolean hasSubtypes;
    private net.minecraft.creativetab.CreativeTabs tab;
    public Item func_77655_b(String a0) { unlocalizedName = a0; return this; }
    /**
     * Minecraft finds a block's item by looking up the block's registry name in the item registry.
     * This stub asks the mod registry instead, and falls back to blocks given an item through
     * registerBlockItem.
     */
    public static Item func_150898_a(net.minecraft.block.Block block) {
        cpw.mods.fml.common.registry.GameRegistry.UniqueIdentifier id = cpw.mods.fml.common.registry.GameRegistry.findUniqueIdentifierFor(block);
        return id == null ? BLOCK_ITEMS.get(block) : cpw.mods.fml.common.registry.GameRegistry.findItem(id.modId, id.name);
    }
    private static final java.util.Map<net.minecraft.block.Block, Item> BLOCK_ITEMS = new java.util.IdentityHashMap<>();
    /** Gives a block that the mod registry does not hold (a vanilla one) its item form, registered with it: under its name when it has one, else by number. */
    public static void registerBlockItem(net.minecraft.block.Block block, Item item) {
        BLOCK_ITEMS.put(block, item);
        String name = net.minecraft.block.Block.field_149771_c.func_148750_c(block);
        if (name != null) field_150901_e.func_82595_a(name, item); else field_150901_e.func_148757_b(item);
    }
    protected String field_111218_cA;
    public Item func_111206_d(String a0) { field_111218_cA = a0; return this; }
    protected static java.util.Random field_77697_d = new java.util.Random();
    private Item containerItem;
    public Item func_77642_a(Item a0) { containerItem = a0; return this; }
    public Item func_77668_q() { return containerItem; }
    public boolean func_77648_a(net.minecraft.item.ItemStack a0, net.minecraft.entity.player.EntityPlayer a1, net.minecraft.world.World a2, int a3, int a4, int a5, int a6, float a7, float a8, float a9) { return false; }
    public net.minecraft.item.EnumAction func_77661_b(net.minecraft.item.ItemStack a0) { return net.minecraft.item.EnumAction.none; }
    public int func_77626_a(net.minecraft.item.ItemStack a0) { return 0; }
    public boolean func_82789_a(net.minecraft.item.ItemStack a0, net.minecraft.item.ItemStack a1) { return false; }
    /**
     * This always returns false here. Forge instead accepts armour whose type matches the slot,
     * and a pumpkin or skull for the head slot.
     */
    public boolean isValidArmor(net.minecraft.item.ItemStack a0, int a1, net.minecraft.entity.Entity a2) { return false; }
    private int maxStackSize = 64;
    public Item func_77625_d(int a0) { maxStackSize = a0; return this; }
    public int func_77639_j() { return maxStackSize; }
    public Item func_77656_e(int a0) { maxDamage = a0; return this; }
    public int func_77612_l() { return maxDamage; }
    /** Called when the stack hits an entity; true when it was used (the stack then wears). */
    public boolean func_77644_a(ItemStack stack, net.minecraft.entity.EntityLivingBase target, net.minecraft.entity.EntityLivingBase attacker) { return false; }
    private final java.util.Map<String, Integer> toolClasses = new java.util.HashMap<>();
    public void setHarvestLevel(String toolClass, int level) { if (level < 0) toolClasses.remove(toolClass); else toolClasses.put(toolClass, level); }
    public java.util.Set<String> getToolClasses(net.minecraft.item.ItemStack a0) { return java.util.Collections.unmodifiableSet(toolClasses.keySet()); }
    public String func_77658_a() { return "item." + unlocalizedName; }
    /** The block the player looks at within reach (a server player's reach, else 5), liquid sources too when a2 is set. */
    public net.minecraft.util.MovingObjectPosition func_77621_a(net.minecraft.world.World a0, net.minecraft.entity.player.EntityPlayer a1, boolean a2) {
        double reach = a1 instanceof net.minecraft.entity.player.EntityPlayerMP && ((net.minecraft.entity.player.EntityPlayerMP) a1).field_71134_c != null ? ((net.minecraft.entity.player.EntityPlayerMP) a1).field_71134_c.getBlockReachDistance() : 5.0D;
        net.minecraft.util.Vec3 eye = net.minecraft.util.Vec3.func_72443_a(a1.field_70165_t, a1.field_70163_u + a1.func_70047_e(), a1.field_70161_v), look = a1.func_70040_Z();
        return a0.func_147447_a(eye, eye.func_72441_c(look.field_72450_a * reach, look.field_72448_b * reach, look.field_72449_c * reach), a2, !a2, false);
    }
    public Item func_77627_a(boolean a0) { hasSubtypes = a0; return this; }
    public boolean func_77614_k() { return hasSubtypes; }
    public Item func_77637_a(net.minecraft.creativetab.CreativeTabs a0) { tab = a0; return this; }
    public com.google.common.collect.Multimap func_111205_h() { return com.google.common.collect.HashMultimap.create(); }
    public boolean func_77662_d() { return false; }
    /** The armour texture this item names for the slot and layer type; null leaves the default. */
    public String getArmorTexture(net.minecraft.item.ItemStack stack, net.minecraft.entity.Entity entity, int slot, String type) { return null; }
    public net.minecraft.item.ItemStack func_77659_a(net.minecraft.item.ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) { return a0; }
    public void func_77615_a(net.minecraft.item.ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2, int a3) { }
    public void func_77624_a(net.minecraft.item.ItemStack a0, net.minecraft.entity.player.EntityPlayer a1, java.util.List a2, boolean a3) { }
    /** Tool materials by name; mods add their own (see EnumHelper.addToolMaterial). */
    public static final class ToolMaterial {
        private static final java.util.Map<String, ToolMaterial> BY_NAME = new java.util.LinkedHashMap<>();
        // The names and damage bonuses (0, 2, 3) are the ones AttackCooldown112 states; harvest levels and speeds the game's (README).
        public static final ToolMaterial WOOD = new ToolMaterial("WOOD", 0, 0, 2.0F, 0.0F, 0);
        public static final ToolMaterial IRON = new ToolMaterial("IRON", 2, 0, 6.0F, 2.0F, 0);
        public static final ToolMaterial EMERALD = new ToolMaterial("EMERALD", 3, 0, 8.0F, 3.0F, 0);
        private final String name;
        private final int harvestLevel, maxUses, enchantability;
        private final float efficiency, damage;
        private ItemStack repair;
        public ToolMaterial(String name, int harvestLevel, int maxUses, float efficiency, float damage, int enchantability) {
            this.name = name; this.harvestLevel = harvestLevel; this.maxUses = maxUses; this.efficiency = efficiency; this.damage = damage; this.enchantability = enchantability;
            BY_NAME.put(name, this);
        }
        public static ToolMaterial valueOf(String a0) { ToolMaterial m = BY_NAME.get(a0); if (m == null) throw new IllegalArgumentException("No tool material " + a0); return m; }
        public String name() { return name; }
        public String toString() { return name; }
        public int func_77997_a() { return maxUses; }
        public float func_77998_b() { return efficiency; }
        public int func_77996_d() { return harvestLevel; }
        public int func_77995_e() { return enchantability; }
        public ToolMaterial setRepairItem(ItemStack a0) { repair = a0; return this; }
        public ItemStack getRepairItemStack() { return repair; }
    }
    public net.minecraft.util.IIcon func_77617_a(int a0) { return field_77791_bV; }
    public void func_77663_a(net.minecraft.item.ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.Entity a2, int a3, boolean a4) { }
    public int func_82790_a(ItemStack a0, int a1) { return 0xFFFFFF; }
    public net.minecraft.util.IIcon getIcon(ItemStack a0, int a1) { return func_77617_a(a0.func_77960_j()); }
    public boolean func_77623_v() { return false; }
    public int getRenderPasses(int metadata) { return func_77623_v() ? 2 : 1; }
    public String func_77667_c(net.minecraft.item.ItemStack a0) { return func_77658_a(); }
    public String func_77653_i(net.minecraft.item.ItemStack a0) { return net.minecraft.util.StatCollector.func_74838_a(func_77667_c(a0) + ".name").trim(); }
    /** Registers the item's icon under its icon name. */
    public void func_94581_a(net.minecraft.client.renderer.texture.IIconRegister a0) { field_77791_bV = a0.func_94245_a(func_111208_A()); }
    public String func_111208_A() { return field_111218_cA; }
    /** What the item lists on its creative tab: by default itself. */
    public void func_150895_a(Item a0, net.minecraft.creativetab.CreativeTabs a1, java.util.List a2) { a2.add(new ItemStack(a0, 1, 0)); }
    public net.minecraft.creativetab.CreativeTabs func_77640_w() { return tab; }
    public int func_94901_k() { return 1; }
    public boolean hasContainerItem(net.minecraft.item.ItemStack a0) { return func_77668_q() != null; }
    public net.minecraft.item.ItemStack getContainerItem(net.minecraft.item.ItemStack a0) { return hasContainerItem(a0) ? new net.minecraft.item.ItemStack(func_77668_q()) : null; }
    public boolean onItemUseFirst(net.minecraft.item.ItemStack a0, net.minecraft.entity.player.EntityPlayer a1, net.minecraft.world.World a2, int a3, int a4, int a5, int a6, float a7, float a8, float a9) { return false; }
    private int enchantability;
    public int func_77619_b() { return enchantability; }
    public net.minecraft.util.IIcon getIcon(ItemStack a0, int a1, net.minecraft.entity.player.EntityPlayer a2, ItemStack a3, int a4) { return getIcon(a0, a1); }
    public boolean onEntityItemUpdate(net.minecraft.entity.item.EntityItem a0) { return false; }
    public boolean doesSneakBypassUse(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.player.EntityPlayer a4) { return false; }
    public boolean func_77651_p() { return false; }
    public boolean hasEffect(ItemStack a0, int a1) { return a1 == 0 && a0.func_77948_v(); }
    public net.minecraft.util.IIcon func_77650_f(ItemStack a0) { return func_77617_a(a0.func_77960_j()); }
    public net.minecraft.util.IIcon func_77618_c(int a0, int a1) { return func_77617_a(a0); }
    public int getHarvestLevel(ItemStack a0, String a1) { Integer l = toolClasses.get(a1); return l == null ? -1 : l; }
    private String potionEffect;
    public Item func_77631_c(String a0) { potionEffect = a0; return this; }
    public String func_150896_i(ItemStack a0) { return potionEffect; }
    /** Whether the item brews into something: it has a potion effect recipe. */ public boolean func_150892_m(ItemStack a0) { return func_150896_i(a0) != null; }
    /** What the stack becomes once its use has run its time. */
    public ItemStack func_77654_b(ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) { return a0; }
    /** Used on a living entity; true when it did something. */
    public boolean func_111207_a(ItemStack a0, net.minecraft.entity.player.EntityPlayer a1, net.minecraft.entity.EntityLivingBase a2) { return false; }
    /** How fast the item digs the block: 1 unless the item says otherwise. */
    public float func_150893_a(ItemStack a0, net.minecraft.block.Block a1) { return 1.0F; }
    public float getDigSpeed(ItemStack a0, net.minecraft.block.Block a1, int a2) { return func_150893_a(a0, a1); }
    /** Whether the item lets its holder harvest a block that needs a tool. */
    public boolean func_150897_b(net.minecraft.block.Block a0) { return false; }
}
