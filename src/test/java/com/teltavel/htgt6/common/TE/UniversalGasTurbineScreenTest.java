package com.teltavel.htgt6.common.TE;

import static org.junit.jupiter.api.Assertions.assertEquals;

import codechicken.nei.recipe.GuiCraftingRecipe;
import com.cleanroommc.modularui.screen.GuiScreenWrapper;
import com.cleanroommc.modularui.screen.ModularContainer;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.value.sync.FluidSlotSyncHandler;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.client.GUI.TurbineFluidSlot;
import com.teltavel.htgt6.common.handler.ModItems;
import com.teltavel.htgt6.common.item.htgt6.govnoebanoe.ItemUniversalCanister;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

/**
 * In the client start, a right click on a gas turbine shows its screen; a filled canister given on the server shows in the
 * client's inventory, and picked up there and clicked on its fuel slot fills its tank, which the slot then shows and which
 * burns, while the client's cursor and inventory follow the server's; its NEI button opens the gas turbine's recipe page.
 */
class UniversalGasTurbineScreenTest {
    public static class Clicks implements Callable<String> {
        @Override
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            int[] at = Launched.besidePlayer(0, 0, 2);
            world.func_147465_d(at[0], at[1], at[2], SingleblockMachineContent.universalGasTurbine, 0, 3);
            UniversalGasTurbineTE turbine = (UniversalGasTurbineTE) world.func_147438_o(at[0], at[1], at[2]);
            Loader.instance().tick();
            Launched.rightClick(at[0], at[1], at[2], 2);
            Loader.instance().tick();
            Minecraft mc = Minecraft.func_71410_x();
            GuiScreenWrapper shown = (GuiScreenWrapper) mc.field_71462_r;
            Fluid gas = new Fluid("turbine_screen_gas").setGaseous(true).setTemperature(500);
            FluidRegistry.registerFluid(gas);
            // Given on the server, it reaches the client's inventory through the open container.
            player.field_71071_by.field_70462_a[9] = new ItemStack(ModItems.UNIVERSAL_CANISTER);
            ((ItemUniversalCanister) ModItems.UNIVERSAL_CANISTER).fill(player.field_71071_by.field_70462_a[9], new FluidStack(gas, 1000), true);
            Loader.instance().tick();
            // Picked up onto the cursor by a left click on its inventory slot in the screen.
            Slot slot = shown.field_147002_h.func_75147_a(mc.field_71439_g.field_71071_by, 9);
            Launched.click(shown, slot, false);
            click(shown, TurbineFluidSlot.class);
            String out = shown.getScreen().getMainPanel().getName() + " " + turbine.fluidTank.getFluidAmount();
            Loader.instance().tick();
            FluidStack fuel = ((FluidSlotSyncHandler) ((ModularContainer) shown.field_147002_h).syncManager.getSyncHandler("fuel", 0)).getValue();
            out += " " + (fuel != null && fuel.getFluid() == gas && fuel.amount == turbine.fluidTank.getFluidAmount());
            // The client's cursor and inventory are the server's.
            out += " " + mc.field_71439_g.field_71071_by.func_70445_o() + " " + java.util.stream.IntStream.range(0, 36)
                .allMatch(i -> ItemStack.func_77989_b(player.field_71071_by.field_70462_a[i], mc.field_71439_g.field_71071_by.field_70462_a[i]));
            click(shown, ButtonWidget.class);
            for (int i = 0; i < 4; i++) Loader.instance().tick();
            out += " " + (turbine.fluidTank.getFluidAmount() < 1000 && turbine.energy > 0) + " "
                + ((GuiCraftingRecipe) mc.field_71462_r).currenthandlers.get(0).getOverlayIdentifier();
            mc.func_147108_a(null);
            player.field_71070_bA = player.field_71069_bz;
            java.util.Arrays.asList(player.field_71071_by.field_70462_a).replaceAll(s -> s != null && s.func_77973_b() == ModItems.UNIVERSAL_CANISTER ? null : s);
            world.func_147468_f(at[0], at[1], at[2]);
            return out;
        }

        /** The player's left click (press and release) in the middle of the screen's first widget of the given kind. */
        private static void click(GuiScreenWrapper shown, Class<?> kind) throws Exception {
            ModularPanel panel = shown.getScreen().getMainPanel();
            Widget<?> widget = panel.getChildren().stream().filter(kind::isInstance).findFirst().orElseThrow();
            int x = panel.getArea().x + widget.getArea().x + widget.getArea().width / 2, y = panel.getArea().y + widget.getArea().y + widget.getArea().height / 2;
            Launched.tap(shown, x, y);
        }
    }

    @Test
    void theScreenFillsTheTankFromTheCursorAndOpensTheRecipePage() throws Exception {
        assertEquals("universal_gas_turbine 1000 true null true true gasturbine", Launched.call(true, "default", Clicks.class), Launched.log());
    }
}
