// Stand-in for Minecraft (net.minecraft.client.gui.inventory): only what this project calls.
package net.minecraft.client.gui.inventory;

public class GuiContainerCreative extends net.minecraft.client.gui.inventory.GuiContainer {
    private final net.minecraft.entity.player.EntityPlayer player;
    /** The screen's own container (window 0), whose slots are those of the selected tab. */
    public GuiContainerCreative(net.minecraft.entity.player.EntityPlayer player) { super(new net.minecraft.inventory.Container()); this.player = player; }
    private static final net.minecraft.util.ResourceLocation TABS = new net.minecraft.util.ResourceLocation("textures/gui/container/creative_inventory/tabs.png");
    private static net.minecraft.creativetab.CreativeTabs selectedTab = net.minecraft.creativetab.CreativeTabs.field_78036_m;
    /** Opens on the tab selected last. */
    @Override
    public void func_73866_w_() { super.func_73866_w_(); func_147050_b(selectedTab); }
    /**
     * Selects the tab whose items are shown. The inventory tab holds a slot over each slot of the player's inventory container
     * (taking what that slot takes), then the destroy slot, which keeps nothing put in it; the other tabs' item lists are not kept here.
     */
    protected void func_147050_b(net.minecraft.creativetab.CreativeTabs tab) {
        if (tab == null) return;
        selectedTab = tab;
        java.util.List<net.minecraft.inventory.Slot> slots = field_147002_h.field_75151_b;
        slots.clear();
        field_147002_h.field_75153_a.clear();
        if (tab != net.minecraft.creativetab.CreativeTabs.field_78036_m || player == null) return;
        for (net.minecraft.inventory.Slot slot : player.field_71069_bz.field_75151_b) slots.add(new net.minecraft.inventory.Slot(slot.field_75224_c, slot.getSlotIndex(), slot.field_75223_e, slot.field_75221_f) {
            @Override public boolean func_75214_a(net.minecraft.item.ItemStack a0) { return slot.func_75214_a(a0); }
            @Override public int func_75219_a() { return slot.func_75219_a(); }
            @Override public boolean func_82869_a(net.minecraft.entity.player.EntityPlayer a0) { return slot.func_82869_a(a0); }
            @Override public void func_82870_a(net.minecraft.entity.player.EntityPlayer a0, net.minecraft.item.ItemStack a1) { slot.func_82870_a(a0, a1); }
        });
        slots.add(new net.minecraft.inventory.Slot(new net.minecraft.inventory.InventoryBasic("", false, 1), 0, 0, 0) {
            @Override public void func_75215_d(net.minecraft.item.ItemStack a0) { }
        });
        for (int i = 0; i < slots.size(); i++) { slots.get(i).field_75222_d = i; field_147002_h.field_75153_a.add(null); }
    }
    /** A click runs on the screen's container, and each slot of the player's inventory container it changed goes to the server (func_78761_a). */
    @Override
    protected void func_146984_a(net.minecraft.inventory.Slot slot, int slotId, int button, int mode) {
        java.util.List<net.minecraft.inventory.Slot> inventory = player.field_71069_bz.field_75151_b;
        net.minecraft.item.ItemStack[] before = new net.minecraft.item.ItemStack[inventory.size()];
        for (int i = 0; i < before.length; i++) before[i] = net.minecraft.item.ItemStack.func_77944_b(inventory.get(i).func_75211_c());
        field_147002_h.func_75144_a(slotId, button, mode, player);
        for (int i = 0; i < before.length; i++) {
            net.minecraft.item.ItemStack now = inventory.get(i).func_75211_c();
            if (!net.minecraft.item.ItemStack.func_77989_b(before[i], now) && field_146297_k != null && field_146297_k.field_71442_b != null) field_146297_k.field_71442_b.func_78761_a(now, i);
        }
    }
    /** Background: the tab texture is bound and the player is drawn beside the slots; drawing does nothing here. */
    protected void func_146976_a(float partial, int mouseX, int mouseY) {
        if (field_146297_k == null || field_146297_k.field_71439_g == null) return;
        GuiInventory.func_147046_a(field_147003_i + 43, field_147009_r + 45, 20, field_147003_i + 43 - mouseX, field_147009_r + 15 - mouseY, field_146297_k.field_71439_g);
    }
}
