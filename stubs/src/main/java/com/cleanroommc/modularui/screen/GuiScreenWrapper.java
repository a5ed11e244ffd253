// Stand-in for ModularUI (com.cleanroommc.modularui.screen): only what this project calls.
package com.cleanroommc.modularui.screen;

/** The game's screen that shows a ModularScreen: opened, sized and closed with it; keys go to it first. */
public class GuiScreenWrapper extends net.minecraft.client.gui.inventory.GuiContainer {
    private final ModularScreen screen;
    private boolean opened;

    public GuiScreenWrapper(ModularContainer container, ModularScreen screen) {
        super(container);
        this.screen = screen;
        screen.getMainPanel().bindSyncHandlers(container.syncManager);
        // Centred at the main panel's size, as the panel shows.
        field_146999_f = screen.getMainPanel().getArea().w();
        field_147000_g = screen.getMainPanel().getArea().h();
    }

    public ModularScreen getScreen() {
        return screen;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        if (!opened) {
            opened = true;
            screen.onOpen();
        }
        screen.onResize(field_146294_l, field_146295_m);
    }

    /** Each time it is drawn, the screen's frame update runs first. */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        screen.onFrameUpdate();
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /** Mouse presses and releases go to the screen first. */
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        screen.context.updateMouse(mouseX, mouseY);
        if (!screen.onMousePressed(button)) super.func_73864_a(mouseX, mouseY, button);
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        screen.context.updateMouse(mouseX, mouseY);
        if (state < 0 || !screen.onMouseReleased(state)) super.func_146286_b(mouseX, mouseY, state);
    }

    /** A click reaches a slot only where a panel that takes presses shows it. */
    @Override
    protected void func_146984_a(net.minecraft.inventory.Slot slot, int slotId, int button, int mode) {
        if (screen.showsSlot(slot)) super.func_146984_a(slot, slotId, button, mode);
    }

    @Override
    protected void func_73869_a(char c, int key) {
        if (!screen.onKeyPressed(c, key)) super.func_73869_a(c, key);
    }

    @Override
    public void func_146281_b() {
        screen.onClose();
        super.func_146281_b();
    }
}
