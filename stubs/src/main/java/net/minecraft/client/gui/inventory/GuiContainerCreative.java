// Stand-in for Minecraft (net.minecraft.client.gui.inventory): only what this project calls.
package net.minecraft.client.gui.inventory;

public class GuiContainerCreative extends net.minecraft.client.gui.inventory.GuiContainer {
    private final net.minecraft.entity.player.EntityPlayer player;
    /** The selected tab's items, shown nine to a row from the scrolled-to row on in the grid's 9 by 5 slots. */
    private final java.util.List<net.minecraft.item.ItemStack> items = new java.util.ArrayList<>();
    private final net.minecraft.inventory.InventoryBasic grid = new net.minecraft.inventory.InventoryBasic("", false, 45);
    private int row;
    /** The page of tabs shown: twelve tabs a page, in the order made. */
    private static int page;
    /** The screen's own container (window 0), whose slots are those of the selected tab; the screen is 195 by 136. */
    public GuiContainerCreative(net.minecraft.entity.player.EntityPlayer player) { super(new net.minecraft.inventory.Container()); this.player = player; field_146999_f = 195; field_147000_g = 136; }
    private static final net.minecraft.util.ResourceLocation TABS = new net.minecraft.util.ResourceLocation("textures/gui/container/creative_inventory/tabs.png");
    private static net.minecraft.creativetab.CreativeTabs selectedTab = net.minecraft.creativetab.CreativeTabs.field_78036_m;
    /** Opens on the tab selected last; with more than twelve tabs, buttons above the screen turn the pages. */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        if (net.minecraft.creativetab.CreativeTabs.field_78032_a.length > 12) {
            field_146292_n.add(new net.minecraft.client.gui.GuiButton(101, field_147003_i, field_147009_r - 50, 20, 20, "<"));
            field_146292_n.add(new net.minecraft.client.gui.GuiButton(102, field_147003_i + field_146999_f - 20, field_147009_r - 50, 20, 20, ">"));
        }
        func_147050_b(selectedTab);
    }
    @Override
    protected void func_146284_a(net.minecraft.client.gui.GuiButton button) {
        if (button.field_146127_k == 101) page = Math.max(0, page - 1);
        if (button.field_146127_k == 102) page = Math.min((net.minecraft.creativetab.CreativeTabs.field_78032_a.length - 1) / 12, page + 1);
    }
    /** A tab's place: the page's first six tabs in columns 28 wide along the top of the screen, the next six along its bottom, each 32 high; a click there selects it. */
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        for (net.minecraft.creativetab.CreativeTabs tab : net.minecraft.creativetab.CreativeTabs.field_78032_a) {
            int place = tab.func_78021_a() - page * 12, x = mouseX - field_147003_i - place % 6 * 28;
            int y = place < 6 ? field_147009_r - 1 - mouseY : mouseY - field_147009_r - field_147000_g;
            if (place >= 0 && place < 12 && x >= 0 && x < 28 && y >= 0 && y < 32) { func_147050_b(tab); return; }
        }
        super.func_73864_a(mouseX, mouseY, button);
    }
    /** The mouse wheel scrolls the grid a row at a time. */
    @Override
    public void func_146274_d() {
        super.func_146274_d();
        int wheel = org.lwjgl.input.Mouse.getEventDWheel();
        if (wheel == 0 || selectedTab == net.minecraft.creativetab.CreativeTabs.field_78036_m) return;
        row = Math.max(0, Math.min((items.size() + 8) / 9 - 5, row + (wheel > 0 ? -1 : 1)));
        scroll();
    }
    private void scroll() { for (int i = 0; i < 45; i++) grid.func_70299_a(i, row * 9 + i < items.size() ? items.get(row * 9 + i) : null); }
    /**
     * Selects the tab whose items are shown. The inventory tab holds a slot over each slot of the player's inventory container
     * (taking what that slot takes), then the destroy slot, which keeps nothing put in it; another tab holds the grid over its
     * items (its func_78018_a), from the top row, then the player's hotbar.
     */
    protected void func_147050_b(net.minecraft.creativetab.CreativeTabs tab) {
        if (tab == null) return;
        selectedTab = tab;
        java.util.List<net.minecraft.inventory.Slot> slots = field_147002_h.field_75151_b;
        slots.clear();
        field_147002_h.field_75153_a.clear();
        items.clear();
        row = 0;
        if (player == null) return;
        if (tab != net.minecraft.creativetab.CreativeTabs.field_78036_m) {
            tab.func_78018_a(items);
            for (int i = 0; i < 45; i++) slots.add(new net.minecraft.inventory.Slot(grid, i, 9 + i % 9 * 18, 18 + i / 9 * 18));
            for (int i = 0; i < 9; i++) slots.add(new net.minecraft.inventory.Slot(player.field_71071_by, i, 9 + i * 18, 112));
            scroll();
        } else {
            for (net.minecraft.inventory.Slot slot : player.field_71069_bz.field_75151_b) slots.add(new net.minecraft.inventory.Slot(slot.field_75224_c, slot.getSlotIndex(), slot.field_75223_e, slot.field_75221_f) {
                @Override public boolean func_75214_a(net.minecraft.item.ItemStack a0) { return slot.func_75214_a(a0); }
                @Override public int func_75219_a() { return slot.func_75219_a(); }
                @Override public boolean func_82869_a(net.minecraft.entity.player.EntityPlayer a0) { return slot.func_82869_a(a0); }
                @Override public void func_82870_a(net.minecraft.entity.player.EntityPlayer a0, net.minecraft.item.ItemStack a1) { slot.func_82870_a(a0, a1); }
            });
            slots.add(new net.minecraft.inventory.Slot(new net.minecraft.inventory.InventoryBasic("", false, 1), 0, 0, 0) {
                @Override public void func_75215_d(net.minecraft.item.ItemStack a0) { }
            });
        }
        for (int i = 0; i < slots.size(); i++) { slots.get(i).field_75222_d = i; field_147002_h.field_75153_a.add(null); }
    }
    /**
     * A click on the grid puts a copy of its stack on the cursor, or with a stack held clears the cursor. Any other click runs on the
     * screen's container, and each slot of the player's inventory container it changed goes to the server (func_78761_a).
     */
    @Override
    protected void func_146984_a(net.minecraft.inventory.Slot slot, int slotId, int button, int mode) {
        if (slot != null && slot.field_75224_c == grid) {
            player.field_71071_by.func_70437_b(player.field_71071_by.func_70445_o() == null ? net.minecraft.item.ItemStack.func_77944_b(slot.func_75211_c()) : null);
            return;
        }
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
