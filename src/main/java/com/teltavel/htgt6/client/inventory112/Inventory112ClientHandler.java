/*
 * Client-side event handler for offhand, inventory and hotbar input; it registers three key
 * bindings when constructed. Connect and disconnect only request a recipe-book session reset,
 * which the end-of-tick handler applies. At tick start, reserveSwapKey clears other bindings that
 * share the swap key's code. At tick end, onClientTick detects the swap key's rising edge and
 * sends a numbered PacketSwapOffhand, and sends PacketUseOffhand only when the use state changes.
 * It also handles creative hotbar save and load. onGuiOpen either replaces the vanilla inventory
 * and crafting screens or sends a mount-inventory packet instead. The static localShieldRaised is
 * written each tick and read through the static accessors.
 */
package com.teltavel.htgt6.client.inventory112;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityChestBoat119;
import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandCrossbowUse120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandSystem;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.PacketSwapOffhand;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.PacketUseOffhand;
import com.teltavel.htgt6.minecraft1202.Module.Network.Exploration.PacketOpenLlamaInventory120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration.ExplorationUpdate112;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.relauncher.ReflectionHelper;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.client.gui.inventory.GuiCrafting;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ContainerWorkbench;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.GuiOpenEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public final class Inventory112ClientHandler {

    /**
     * Static, so the accessors can read it without an instance; cleared whenever field_71439_g is
     * null.
     */
    private static boolean localShieldRaised;

    private final Minecraft minecraft = Minecraft.func_71410_x();
    private final KeyBinding swap = new KeyBinding("key.htgt6.swap_offhand", 33, "key.categories.inventory");
    private final KeyBinding saveHotbar = new KeyBinding("key.htgt6.save_hotbar", 46, "key.categories.inventory");
    private final KeyBinding loadHotbar = new KeyBinding("key.htgt6.load_hotbar", 45, "key.categories.inventory");
    /**
     * State of each of the nine number keys on the previous tick, used to detect new presses.
     */
    private final boolean[] numberWasDown = new boolean[9];
    private boolean offhandUseWasDown;
    private boolean swapWasDown;
    /**
     * Pre-incremented before each send, so the first swap packet carries 1; it is not reset on
     * disconnect.
     */
    private int swapSequence;

    public Inventory112ClientHandler() {
        ClientRegistry.registerKeyBinding(swap);
        ClientRegistry.registerKeyBinding(saveHotbar);
        ClientRegistry.registerKeyBinding(loadHotbar);
    }

    @SubscribeEvent
    public void onConnect(FMLNetworkEvent.ClientConnectedToServerEvent event) {
        // Only marks a reset as requested; resetSessionIfNeeded applies it at the end of a later
        // client tick.
        RecipeBookClientState112.requestSessionReset();
    }

    @SubscribeEvent
    public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
        RecipeBookClientState112.requestSessionReset();
    }

    /**
     * Consumes presses of other key bindings that share the swap key's code, so only the swap fires.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void reserveSwapKey(TickEvent.ClientTickEvent event) {
        // Runs at HIGHEST priority in the START phase, so the presses are cleared before
        // normal-priority tick handlers run.
        if (event.phase != TickEvent.Phase.START || minecraft.field_71439_g == null
                || minecraft.field_71462_r != null) {
            return;
        }
        int code = swap.func_151463_i();
        // Code 0 is skipped; otherwise every binding that also reports 0 would have its presses
        // cleared.
        if (code == 0) {
            return;
        }
        for (KeyBinding binding : minecraft.field_71474_y.field_74324_K) {
            if (binding != swap && binding.func_151463_i() == code && binding.func_151470_d()) {
                consumeBindingPress(binding);
            }
        }
    }

    /** Target the deobfuscated MCP/forge-dev field name as well as the release mapping. */
    private static void consumeBindingPress(KeyBinding binding) {
        // Both the flag and the press counter are cleared, so neither a state check nor a counted
        // press sees the key.
        ReflectionHelper.setPrivateValue(KeyBinding.class, binding, Boolean.FALSE, "pressed", "field_74513_e");
        ReflectionHelper.setPrivateValue(KeyBinding.class, binding, 0, "pressTime", "field_151474_i");
    }

    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event) {
        // Opening the inventory while eligibleMount returns a mount, or while field_70154_o is an
        // EntityChestBoat119, asks the server to open that inventory instead. The local screen is
        // cancelled.
        if ((event.gui instanceof GuiInventory || event.gui instanceof GuiContainerCreative)
                && (PacketOpenLlamaInventory120.eligibleMount(minecraft.field_71439_g) != null
                || minecraft.field_71439_g != null
                && minecraft.field_71439_g.field_70154_o instanceof EntityChestBoat119)) {
            ExplorationUpdate112.NETWORK.sendToServer(new PacketOpenLlamaInventory120());
            event.setCanceled(true);
            return;
        }
        GL11.glColor4f(1F, 1F, 1F, 1F);
        // Exact class checks leave subclasses of these screens untouched.
        if (event.gui != null && event.gui.getClass() == GuiInventory.class
                && minecraft.field_71439_g != null) {
            event.gui = new GuiInventory112(minecraft.field_71439_g);
        } else if (event.gui != null && event.gui.getClass() == GuiCrafting.class) {
            ContainerWorkbench container = workbenchContainer((GuiCrafting) event.gui);
            // If the container cannot be read, the original GuiCrafting is kept.
            if (container != null) {
                event.gui = new GuiCrafting112(container);
            }
        }
    }

    /** Reads the crafting GUI's container by reflection; returns null if it is missing or not a workbench. */
    private static ContainerWorkbench workbenchContainer(GuiCrafting gui) {
        try {
            Object container = ReflectionHelper.getPrivateValue(
                    GuiContainer.class, gui,
                    "inventorySlots", "field_147002_h");
            // RuntimeException from ReflectionHelper is caught so a failed lookup falls back to
            // null.
            return container instanceof ContainerWorkbench ? (ContainerWorkbench) container : null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // These two calls run on every END tick, even with no player.
        RecipeBookClientState112.resetSessionIfNeeded();
        OffhandRenderer112.updateEquippedItem();
        // With no player, all edge and shield state is cleared so nothing from the previous
        // session carries over.
        if (minecraft.field_71439_g == null) {
            OffhandRefillGuard.reset();
            localShieldRaised = false;
            offhandUseWasDown = false;
            swapWasDown = false;
            Arrays.fill(numberWasDown, false);
            return;
        }

        boolean swapDown = isPhysicalKeyDown(swap.func_151463_i());
        // A swap fires only on the tick the key goes down with no screen open. swapWasDown is
        // updated even while a screen is open, so a key held while the screen closes does not
        // fire.
        if (isSwapEdge(minecraft.field_71462_r == null, swapDown, swapWasDown)) {
            int slot = minecraft.field_71439_g.field_71071_by.field_70461_c;
            if (slot >= 0 && slot < 9) {
                // The refill guard is started before the packet is sent, with the same hotbar
                // slot.
                OffhandRefillGuard.begin(slot);
                OffhandSystem.NETWORK.sendToServer(new PacketSwapOffhand(++swapSequence, slot));
            }
        }
        swapWasDown = swapDown;

        ItemStack offhand = OffhandHooks.getOffhand(minecraft.field_71439_g);
        minecraft.field_71439_g.func_70694_bm();
        // The shield counts only if the offhand item is CombatContent.shield, the shield is not
        // disabled, and the main hand does not consume the use.
        boolean shieldAvailable = offhand != null && offhand.func_77973_b() == CombatContent.shield
                && !OffhandSystem.isShieldDisabled(minecraft.field_71439_g)
                && !OffhandSystem.mainHandConsumesUse(minecraft.field_71439_g);
        boolean crossbowAvailable = OffhandCrossbowUse120.available(minecraft.field_71439_g);
        // The use key is read as a raw key state, and only counts when no screen is open and the
        // shield or the offhand crossbow is available.
        boolean rightDown = minecraft.field_71462_r == null
                && (shieldAvailable || crossbowAvailable)
                && isPhysicalKeyDown(minecraft.field_71474_y.field_74313_G.func_151463_i());
        localShieldRaised = rightDown && shieldAvailable;
        OffhandCrossbowUse120.clientTick(minecraft.field_71439_g, rightDown && crossbowAvailable);
        // A packet is sent only on a change: holding the key for 20 ticks sends one true packet,
        // and releasing it sends one false packet.
        if (rightDown != offhandUseWasDown) {
            OffhandSystem.NETWORK.sendToServer(new PacketUseOffhand(rightDown));
            offhandUseWasDown = rightDown;
        }

        // Hotbar shortcuts work with no screen or the creative screen open, and only when
        // field_75098_d is true.
        boolean creativeGameplay = (minecraft.field_71462_r == null
                || minecraft.field_71462_r instanceof GuiContainerCreative)
                && minecraft.field_71439_g.field_71075_bZ.field_75098_d;
        for (int index = 0; index < 9; index++) {
            boolean down = isPhysicalKeyDown(minecraft.field_71474_y.field_151456_ac[index].func_151463_i());
            // The save key is checked first, so holding both modifiers with a number key saves.
            if (creativeGameplay && down && !numberWasDown[index]) {
                if (isPhysicalKeyDown(saveHotbar.func_151463_i())) {
                    SavedHotbars112.save(index);
                } else if (isPhysicalKeyDown(loadHotbar.func_151463_i())) {
                    SavedHotbars112.load(index);
                }
            }
            // Updated every tick, even outside creative, so a number key already held when
            // creative play starts does not trigger.
            numberWasDown[index] = down;
        }
    }

    public static boolean isLocalShieldRaised() {
        return localShieldRaised;
    }

    public static boolean isUsingItemForMovement(EntityPlayer player) {
        // localShieldRaised describes the local client regardless of which player is passed.
        return player.func_71039_bw() || localShieldRaised
                || OffhandCrossbowUse120.useTicks(player, OffhandHooks.getOffhand(player)) >= 0;
    }

    /**
     * For example, (true, true, false) gives true, while (true, true, true) gives false because
     * the key was already down.
     */
    public static boolean isSwapEdge(boolean gameplayInputAvailable, boolean down, boolean wasDown) {
        return gameplayInputAvailable && down && !wasDown;
    }

    /** Negative codes are mouse buttons offset by 100, positive codes are keyboard keys. */
    private static boolean isPhysicalKeyDown(int code) {
        // Code -100 maps to mouse button 0 and -99 to button 1. Codes below -100 give a negative
        // button and return false, as does code 0.
        if (code < 0) {
            int mouseButton = code + 100;
            return mouseButton >= 0 && Mouse.isButtonDown(mouseButton);
        }
        return code > 0 && Keyboard.isKeyDown(code);
    }
}
