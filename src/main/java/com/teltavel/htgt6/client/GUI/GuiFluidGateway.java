/*
 * Client screen for a multiblock fluid gateway. It creates a ContainerFluidGateway and reads
 * everything from it: the gateway reference plus fields such as amount, capacity, selected tank,
 * selector, lock and auto-output flags. Buttons change nothing locally; a click only sends its id
 * to the server, and the screen shows whatever the container fields hold. Ids 0 and 1 are the tank
 * arrows, 2 the selector on input gateways, 3 the auto-output button on other gateways and 4 the
 * selector lock.
 */
package com.teltavel.htgt6.client.GUI;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.inventory.ContainerFluidGateway;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

import org.lwjgl.opengl.GL11;

public final class GuiFluidGateway extends GuiContainer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/gui/GatewayTankGT5.png");
    /**
     * Field initialisers run after super(...) has stored the container, so this cast sees the
     * ContainerFluidGateway built in the constructor.
     */
    private final ContainerFluidGateway container = (ContainerFluidGateway) this.field_147002_h;

    public GuiFluidGateway(InventoryPlayer inventory, TileEntityMultiblockGateway tile) {
        super(new ContainerFluidGateway(inventory, tile));
        this.field_146999_f = 176;
        this.field_147000_g = 166;
    }

    public void func_73866_w_() {
        super.func_73866_w_();
        // Clearing first keeps a repeated initGui, e.g. after a resize, from stacking duplicate
        // buttons.
        this.field_146292_n.clear();

        // The tank arrows only appear when there is more than one tank to page through.
        if (this.container.gateway.getFluidTankCount() > 1) {
            this.field_146292_n.add(new GuiButton(0, this.field_147003_i + 100, this.field_147009_r + 17, 20, 20, "<"));
            this.field_146292_n
                .add(new GuiButton(1, this.field_147003_i + 148, this.field_147009_r + 17, 20, 20, ">"));
        }

        // Input gateways get the selector button (id 2) plus the lock button (id 4); every other
        // type gets the auto-output button (id 3) in the same spot.
        boolean isInput = this.container.gateway.getGatewayType() == GatewayType.FLUID_INPUT;
        this.field_146292_n.add(new GuiFluidGateway.OverlayButton((isInput ? 2 : 3), this.field_147003_i + 100, this.field_147009_r + 42));
        if (isInput) {
            this.field_146292_n.add(new GuiFluidGateway.OverlayButton(4, this.field_147003_i + 126, this.field_147009_r + 42));
        }

    }

    protected void func_146284_a(GuiButton button) {
        // A disabled button sends nothing; otherwise its id goes to the server together with the
        // container's window id.
        if (button.field_146124_l) {
            this.field_146297_k.field_71442_b.func_78756_a(this.container.field_75152_c, button.field_146127_k);
        }

    }

    protected void func_146976_a(float partial, int x, int y) {
        // Copies the 176 by 166 area at the texture's origin from a 256 by 256 sheet.
        GuiTextureRenderer.drawRegion(TEXTURE, this.field_147003_i, this.field_147009_r, this.field_146999_f, this.field_147000_g, 0.0F, 0.0F, (float) this.field_146999_f, (float) this.field_147000_g, 256.0F, 256.0F);
    }

    protected void func_146979_b(int x, int y) {
        // The gateway name is cut to 160 pixels so it fits on the title line.
        this.field_146289_q.func_78276_b(this.field_146289_q.func_78269_a(this.container.gateway.getLocalizedGatewayName(), 160), 8, 5, 4210752);
        this.field_146289_q.func_78276_b(StatCollector.func_74838_a("ui.htgt6.gateway.amount"), 10, 20, 16777215);
        this.field_146289_q.func_78276_b(Integer.toString(this.container.amount), 10, 30, 16777215);
        this.field_146289_q.func_78276_b(StatCollector.func_74838_a("container.inventory"), 8, 73, 4210752);
        if (this.container.gateway.getFluidTankCount() > 1) {
            // selectedTank counts from zero, so the first of three tanks reads 1/3.
            this.field_146289_q.func_78276_b((this.container.selectedTank + 1) + "/" + this.container.gateway.getFluidTankCount(), 123, 23, 4210752);
        }

        if (this.container.gateway.getGatewayType() == GatewayType.FLUID_INPUT) {
            // The selector value is printed next to the lock button, and only on input gateways.
            this.field_146289_q.func_78276_b(Integer.toString(this.container.selector), 150, 48, 4210752);
        }

        this.field_146289_q.func_78276_b(StatCollector.func_74838_a(this.container.connected ? "ui.htgt6.gateway.connected_short" : "ui.htgt6.gateway.disconnected_short"), 100, 65, this.container.connected ? 2254370 : 11149858);
    }

    public void func_73863_a(int x, int y, float partial) {
        super.func_73863_a(x, y, partial);
        // Hovering over the amount area, 8 to 76 across and 17 to 39 down, shows amount over
        // capacity in L.
        if (x >= this.field_147003_i + 8 && x < this.field_147003_i + 77 && y >= this.field_147009_r + 17 && y < this.field_147009_r + 40) {
            this.drawHoveringText(Arrays.asList(this.container.amount + " / " + this.container.capacity + " L"), x, y, this.field_146289_q);
        }

        // This box matches the overlay button at 100,42; its hint depends on the gateway type and,
        // for output gateways, on autoOutput.
        if (x >= this.field_147003_i + 100 && x < this.field_147003_i + 120 && y >= this.field_147009_r + 42 && y < this.field_147009_r + 62) {
            this.drawHoveringText(Arrays.asList(StatCollector.func_74838_a(this.container.gateway.getGatewayType() == GatewayType.FLUID_INPUT ? "ui.htgt6.gateway.selector_hint" : (this.container.autoOutput ? "ui.htgt6.gateway.auto_output_on" : "ui.htgt6.gateway.auto_output_off"))), x, y, this.field_146289_q);
        }

        // The lock hint shows only on input gateways, over the id 4 button.
        if (this.container.gateway.getGatewayType() == GatewayType.FLUID_INPUT && x >= this.field_147003_i + 126 && x < this.field_147003_i + 146 && y >= this.field_147009_r + 42 && y < this.field_147009_r + 62) {
            this.drawHoveringText(Arrays.asList(StatCollector.func_74838_a(this.container.selectorLocked ? "ui.htgt6.gateway.selector_locked" : "ui.htgt6.gateway.selector_unlocked")), x, y, this.field_146289_q);
        }

    }

    /**
     * Twenty-pixel button with no label; it draws a 16 by 16 icon chosen by its id over the normal
     * button face.
     */
    private final class OverlayButton extends GuiButton {
        OverlayButton(int id, int x, int y) {
            super(id, x, y, 20, 20, "");
        }

        public void func_146112_a(Minecraft mc, int x, int y) {
            // The enabled state is refreshed on every draw: only the selector button (id 2) is
            // ever disabled, and only while the selector is locked.
            this.field_146124_l = this.field_146127_k != 2 || !GuiFluidGateway.this.container.selectorLocked;

            super.func_146112_a(mc, x, y);
            // Id 2 shows the circuit icon, id 3 the auto-output icon, and any other id the locked
            // or unlocked recipe icon.
            String icon = this.field_146127_k == 2 ? "int_circuit" : (this.field_146127_k == 3 ? "autooutput_fluid" : (GuiFluidGateway.this.container.selectorLocked ? "recipe_locked" : "recipe_unlocked"));
            boolean active = false;
            if (this.field_146127_k == 3) {
                active = GuiFluidGateway.this.container.autoOutput;
            } else {
                active = this.field_146127_k == 4 ? GuiFluidGateway.this.container.selectorLocked : this.field_146124_l;
            }

            // Only the auto-output button fills its face with a colour that follows whether auto
            // output is on.
            if (this.field_146127_k == 3) {
                func_73734_a(this.field_146128_h + 1, this.field_146129_i + 1, this.field_146128_h + 19, this.field_146129_i + 19, active ? -12290236 : -11184811);
            }

            mc.func_110434_K().func_110577_a(new ResourceLocation("htgt6", "textures/gui/overlays/gt5_" + icon + ".png"));
            // A disabled button draws its icon at half brightness.
            GL11.glColor4f(this.field_146124_l ? 1.0F : 0.5F, this.field_146124_l ? 1.0F : 0.5F, this.field_146124_l ? 1.0F : 0.5F, 1.0F);
            GL11.glEnable(3042);
            GL11.glBlendFunc(770, 771);
            this.func_146110_a(this.field_146128_h + 2, this.field_146129_i + 2, 0.0F, 0.0F, 16, 16, 16.0F, 16.0F);
            GL11.glDisable(3042);
            // Resets the colour so later drawing is not tinted.
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
