/*
 * Acts as a port block of a multiblock that forwards item, fluid and energy access to a linked
 * controller tile, and it picks which kind of port it is from a type derived from its metadata.
 * The forwarding methods resolve the controller through getController. That method keeps the
 * controller, its item inventory and its slot map as one snapshot until func_82737_E changes or
 * clearCapabilityCache runs. Item calls map 32 local slots onto controller slots, fluid fills are
 * capped by the controller's tier capacity, and energy ports register with the IC2 energy net from
 * the update method. Output ports can push their contents to nearby storage every 10 updates. Item
 * ports build a ModularUI panel whose state is kept in step by sync handlers, NBT and the
 * description packet.
 */
package com.teltavel.htgt6.common.multiblock.gateway;

import com.cleanroommc.modularui.api.IGuiHolder;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.drawable.Rectangle;
import com.cleanroommc.modularui.future.IItemHandlerModifiable;
import com.cleanroommc.modularui.manager.GuiCreationContext;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;
import com.cleanroommc.modularui.value.sync.InteractionSyncHandler;
import com.cleanroommc.modularui.value.sync.SyncHandlers;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.cleanroommc.modularui.widgets.ItemSlot;
import com.cleanroommc.modularui.widgets.SlotGroupWidget;
import com.cleanroommc.modularui.widgets.TextWidget;
import com.cleanroommc.modularui.widgets.slot.ModularSlot;
import com.teltavel.htgt6.api.hitech6.multiblock.FluidGatewayVariant;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGatewayController;
import com.teltavel.htgt6.common.refinery.MultiTileOilRefinery;
import com.teltavel.htgt6.common.ui.MachineUiTheme;

import cpw.mods.fml.common.Optional;

import ic2.api.energy.event.EnergyTileLoadEvent;
import ic2.api.energy.event.EnergyTileUnloadEvent;
import ic2.api.energy.tile.IEnergySink;
import ic2.api.energy.tile.IEnergySource;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StatCollector;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTankInfo;
import net.minecraftforge.fluids.IFluidHandler;

/**
 * The IC2 energy interfaces are declared through Forge's Optional, so the class can still load
 * when the IC2 mod is absent. In that case the energy methods below remain as ordinary methods.
 */
@Optional.InterfaceList({
        @Optional.Interface(modid = "IC2", iface = "ic2.api.energy.tile.IEnergySink"),
        @Optional.Interface(modid = "IC2", iface = "ic2.api.energy.tile.IEnergySource")
})
public class TileEntityMultiblockGateway extends TileEntity implements ISidedInventory, IFluidHandler,
        IEnergySink, IEnergySource, IGuiHolder, IMultiblockGateway {

    // Shared empty slot array. cachedMappedSlots is compared against it by identity to mean "slot
    // map not resolved yet", so an empty array made by the controller is cached, while a null
    // result is retried on every call.
    private static final int[] NO_SLOTS = new int[0];
    // Identity map of the 32 local slot indices (0..31), handed out for every side of an item
    // port.
    private static final int[] LOCAL_ITEM_SLOTS = createLocalSlots();

    // Position of the linked controller. It is only meaningful while linked is true, and it is
    // kept in NBT so the link survives reloads.
    private int controllerX;
    private int controllerY;
    private int controllerZ;
    private boolean linked;
    // Snapshot of the energy-net registration: the controller, tier and voltage in use when this
    // tile was last added. The update method compares live values against it to decide when to
    // re-register.
    private boolean addedToEnergyNet;
    private int energyNetTier = -1;
    private long energyNetVoltage = -1L;
    private IMultiblockGatewayController energyNetController;
    // When set on an output port, the update method calls exportToAdjacentStorage on every 10th
    // update. It is persisted in NBT and toggled from the UI.
    private boolean autoOutput;
    // Extra container storage ticked only on fluid ports, and saved and loaded together with the
    // tile's NBT.
    public final GatewayTankInventory containerInventory = new GatewayTankInventory(this);

    public boolean isAutoOutput() {
        return autoOutput;
    }

    // True for both fluid port directions. It says nothing about whether a controller is currently
    // linked.
    public boolean isFluidGateway() {
        return getGatewayType() == GatewayType.FLUID_INPUT || getGatewayType() == GatewayType.FLUID_OUTPUT;
    }

    // Metadata that selects the port variant. -1 means not resolved yet; getGatewayType then fills
    // it from func_72805_g once field_145850_b is available.
    private int gatewayMetadata = -1;
    // Side index kept in 0..5, default 1. getFunctionalSide uses it only when neither the
    // controller nor its block metadata gives a usable side.
    private int visualSide = 1;
    // Selector value kept in 1..24 by every setter and by getSelectorTag, which also clamps on
    // read.
    private int selectorTag = 1;
    // While set, setSelectorTag and cycleSelectorTag leave the tag unchanged. The NBT loader and
    // the UI sync setter still write it.
    private boolean selectorLocked;

    public boolean isSelectorLocked() {
        return selectorLocked;
    }

    // Flips the lock and pushes the new state through the same dirty-and-sync path as the other
    // settings.
    public void toggleSelectorLock() {
        selectorLocked = !selectorLocked;
        markGatewayDirtyAndSync();
    }
    // Adapter that exposes the 32 local slots to ModularUI item slots.
    private final IItemHandlerModifiable uiInventory = new GatewayItemHandler(this);
    // Copies of slot contents used in place of the controller inventory whenever field_72995_K is
    // set. They are written only through GatewayItemHandler.setStackInSlot.
    private final ItemStack[] clientItemCache = new ItemStack[32];
    // Per-tank values received by the sync handlers in buildUI, indexed by tank up to 8.
    // getDisplayedFluid and getDisplayedFluidCapacity read them when field_72995_K is set.
    private final String[] syncedFluidNames = {"", "", "", "", "", "", "", ""};
    private final int[] syncedFluidAmounts = new int[8];
    private final int[] syncedFluidCapacities = new int[8];
    // Link status as received through the "gateway_linked" sync value. getConnectionStatus reads
    // it instead of doing a live lookup when field_72995_K is set.
    private boolean syncedConnected;
    // Per-tick lookup caches. They are transient because they point at live tiles, and they are
    // rebuilt from controllerX/Y/Z after loading.
    private transient IMultiblockGatewayController cachedController;
    private transient IInventory cachedInventory;
    private transient int[] cachedMappedSlots = NO_SLOTS;
    // Tick value the caches belong to. Long.MIN_VALUE marks them stale, so the next getController
    // does a fresh lookup.
    private transient long capabilityCacheTick = Long.MIN_VALUE;

    public TileEntityMultiblockGateway() {
    }

    // Clamps the variant into 0..15, so 20 becomes 15 and -3 becomes 0. After this, getGatewayType
    // never reads the world value.
    public TileEntityMultiblockGateway(int meta) {
        gatewayMetadata = Math.max(0, Math.min(15, meta));
    }

    @Override
    public GatewayType getGatewayType() {
        // Resolves the variant lazily, because a tile built with the no-argument constructor or
        // loaded without a GatewayMetadata key has no field_145850_b to read from yet.
        if (gatewayMetadata < 0 && field_145850_b != null) {
            gatewayMetadata = Math.max(0, Math.min(15, field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e)));
        }
        // Math.max keeps an unresolved -1 from reaching FluidGatewayVariant, so the port reports
        // variant 0 until the real value is known.
        return FluidGatewayVariant.type(Math.max(0, gatewayMetadata));
    }

    @Override
    public int getFluidTankCount() {
        // Called only for its side effect of resolving gatewayMetadata before it is used below.
        getGatewayType();
        return FluidGatewayVariant.tankCount(Math.max(0, gatewayMetadata));
    }

    @Override
    public boolean link(TileEntity controller) {
        // Only a tile that implements the controller interface can be linked. Anything else is
        // refused, and the current link is left as it was.
        if (!(controller instanceof IMultiblockGatewayController)) {
            return false;
        }
        // Relinking to the same controller returns early, so repeated structure checks do not mark
        // the tile dirty or resend it every time.
        if (linked
                && controllerX == controller.field_145851_c
                && controllerY == controller.field_145848_d
                && controllerZ == controller.field_145849_e) {
            return true;
        }
        controllerX = controller.field_145851_c;
        controllerY = controller.field_145848_d;
        controllerZ = controller.field_145849_e;
        linked = true;
        // The cache must be dropped here, or the rest of this tick would keep answering from the
        // old controller.
        clearCapabilityCache();
        markGatewayDirtyAndSync();
        return true;
    }

    @Override
    public void unlink() {
        // Unlinking an unlinked port does nothing, which avoids a needless resend to clients.
        if (!linked) {
            return;
        }
        linked = false;
        clearCapabilityCache();
        markGatewayDirtyAndSync();
    }

    @Override
    public boolean isLinked() {
        return linked;
    }

    // Never below 1. An unlinked or unformed controller gives 1, and so does a controller that
    // reports 0 or less.
    public int getInheritedTier() {
        IMultiblockGatewayController controller = getController();
        return controller == null ? 1 : Math.max(1, controller.getGatewayTier());
    }

    public void setVisualSide(int side) {
        visualSide = Math.max(0, Math.min(5, side));
        markGatewayDirtyAndSync();
    }

    public int getVisualSide() {
        return visualSide;
    }

    public int getSelectorTag() {
        return Math.max(1, Math.min(24, selectorTag));
    }

    public void setSelectorTag(int value) {
        if (selectorLocked) {
            return;
        }
        selectorTag = Math.max(1, Math.min(24, value));
        markGatewayDirtyAndSync();
    }

    // Picks the side in a fixed order: first the side the controller reports for this position if
    // it is in 0..5, then the controller block's func_72805_g value if it is in 2..5, and
    // otherwise visualSide. For example, a controller reporting -1 and sitting on metadata 3 gives
    // 3.
    public int getFunctionalSide() {
        IMultiblockGatewayController controller = getController();
        if (controller != null) {
            int side = controller.getGatewayFunctionalSide(field_145851_c, field_145848_d, field_145849_e);
            if (side >= 0 && side <= 5) {
                return side;
            }
        }
        // This branch is reached only when the controller's own answer was out of range. A null
        // controller fails the instanceof check and falls through to visualSide.
        if (controller instanceof TileEntity) {
            TileEntity tile = (TileEntity) controller;
            int front = field_145850_b.func_72805_g(tile.field_145851_c, tile.field_145848_d, tile.field_145849_e);
            if (front >= 2 && front <= 5) {
                return front;
            }
        }
        return visualSide;
    }

    public Block getInheritedCasingBlock() {
        IMultiblockGatewayController controller = getController();
        return controller == null ? null : controller.getGatewayCasingBlock();
    }

    public int getInheritedCasingMetadata() {
        IMultiblockGatewayController controller = getController();
        return controller == null ? 0 : controller.getGatewayCasingMetadata();
    }

    // Negative values from the controller are clamped to 0, the same as having no controller.
    public long getInheritedMaxInputVoltage() {
        IMultiblockGatewayController controller = getController();
        return controller == null ? 0L : Math.max(0L, controller.getGatewayMaxInputVoltage());
    }

    public long getInheritedMaxOutputVoltage() {
        IMultiblockGatewayController controller = getController();
        return controller == null ? 0L : Math.max(0L, controller.getGatewayMaxOutputVoltage());
    }

    // Returns the controller only while the port is linked and the controller reports itself
    // formed. A tile at the stored position that is not a controller, or is unformed, yields null.
    public IMultiblockGatewayController getController() {
        if (!linked || field_145850_b == null) {
            return null;
        }
        // The controller lookup is resolved at most once per world tick.
        long tick = field_145850_b.func_82737_E();
        // Within a tick, formed is still rechecked on the cached instance. A lookup that failed
        // earlier in the same tick stays failed until the tick changes, unless
        // clearCapabilityCache resets it.
        if (capabilityCacheTick == tick) {
            return cachedController != null && cachedController.isGatewayControllerFormed() ? cachedController : null;
        }
        // The tick stamp is set before the lookup, so a failed lookup is not retried again in the
        // same tick. The dependent inventory and slot caches are reset here because they belong to
        // the previous controller.
        capabilityCacheTick = tick;
        cachedController = null;
        cachedInventory = null;
        cachedMappedSlots = NO_SLOTS;
        TileEntity tile = field_145850_b.func_147438_o(controllerX, controllerY, controllerZ);
        if (!(tile instanceof IMultiblockGatewayController)) {
            return null;
        }
        IMultiblockGatewayController controller = (IMultiblockGatewayController) tile;
        if (!controller.isGatewayControllerFormed()) {
            return null;
        }
        cachedController = controller;
        return controller;
    }

    // Asks the controller for its inventory for this port type at most once per cache period, and
    // returns null while no formed controller resolves.
    private IInventory inventory() {
        IMultiblockGatewayController controller = getController();
        if (controller == null) {
            return null;
        }
        if (cachedInventory == null) {
            cachedInventory = controller.getGatewayItemInventory(getGatewayType());
        }
        return cachedInventory;
    }

    // The slot map is per port position, so the controller gets this tile's coordinates. A null
    // answer becomes NO_SLOTS, which leaves the port with no mapped slots.
    private int[] slots() {
        IMultiblockGatewayController controller = getController();
        if (controller == null) {
            return NO_SLOTS;
        }
        if (cachedMappedSlots == NO_SLOTS) {
            int[] slots = controller.getGatewayItemSlots(getGatewayType(), field_145851_c, field_145848_d, field_145849_e);
            cachedMappedSlots = slots == null ? NO_SLOTS : slots;
        }
        return cachedMappedSlots;
    }

    // Turns a local slot into a controller slot, or -1 if it is outside the map. With a map {5, 6,
    // 7}, local slot 1 gives 6 and local slot 3 gives -1.
    private int mapSlot(int localSlot) {
        int[] slots = slots();
        return localSlot >= 0 && localSlot < slots.length ? slots[localSlot] : -1;
    }

    // Fetched fresh on every call rather than cached, and scoped by port type and this tile's
    // position.
    private IFluidHandler fluid() {
        IMultiblockGatewayController controller = getController();
        return controller == null
                ? null
                : controller.getGatewayFluidHandler(getGatewayType(), field_145851_c, field_145848_d, field_145849_e);
    }

    // Gives the handler for a single tank. Indices outside 0..getFluidTankCount()-1 return null
    // before the controller is asked.
    public IFluidHandler getFluidTankHandler(int tank) {
        IMultiblockGatewayController controller = getController();
        return controller == null || tank < 0 || tank >= getFluidTankCount()
                ? null
                : controller.getGatewayFluidTankHandler(getGatewayType(), field_145851_c, field_145848_d, field_145849_e, tank);
    }

    // These two energy accessors return null whenever no formed controller resolves. Every IC2
    // callback below turns that null into its neutral answer.
    private IEnergySink energy() {
        IMultiblockGatewayController controller = getController();
        return controller == null ? null : controller.getGatewayEnergyHandler(getGatewayType());
    }

    private IEnergySource energyOutput() {
        IMultiblockGatewayController controller = getController();
        return controller == null ? null : controller.getGatewayEnergyOutputHandler(getGatewayType());
    }

    // Only item ports expose slots. Every other type reports 0, which also makes func_94128_d
    // return NO_SLOTS.
    @Override
    public int func_70302_i_() {
        GatewayType type = getGatewayType();
        return type == GatewayType.ITEM_INPUT || type == GatewayType.ITEM_OUTPUT ? 32 : 0;
    }

    // This and the next three methods share one pattern: map the local slot, then forward to the
    // controller inventory. An unlinked port or an unmapped slot gives null, and a write to either
    // is dropped without effect.
    @Override
    public ItemStack func_70301_a(int slot) {
        IInventory inv = inventory();
        int mapped = mapSlot(slot);
        return inv != null && mapped >= 0 ? inv.func_70301_a(mapped) : null;
    }

    @Override
    public ItemStack func_70298_a(int slot, int amount) {
        IInventory inv = inventory();
        int mapped = mapSlot(slot);
        return inv != null && mapped >= 0 ? inv.func_70298_a(mapped, amount) : null;
    }

    @Override
    public ItemStack func_70304_b(int slot) {
        IInventory inv = inventory();
        int mapped = mapSlot(slot);
        return inv != null && mapped >= 0 ? inv.func_70304_b(mapped) : null;
    }

    @Override
    public void func_70299_a(int slot, ItemStack stack) {
        IInventory inv = inventory();
        int mapped = mapSlot(slot);
        if (inv != null && mapped >= 0) {
            inv.func_70299_a(mapped, stack);
        }
    }

    @Override
    public String func_145825_b() {
        return "HTGT6 Multiblock Gateway";
    }

    @Override
    public boolean func_145818_k_() {
        return true;
    }

    // Without a controller the port reports 64, so callers still get a usable stack limit.
    @Override
    public int func_70297_j_() {
        IInventory inv = inventory();
        return inv == null ? 64 : inv.func_70297_j_();
    }

    // The port counts as usable only while a formed controller resolves, regardless of the player.
    @Override
    public boolean func_70300_a(EntityPlayer player) {
        return getController() != null;
    }

    @Override
    public void func_70295_k_() {
        IInventory inv = inventory();
        if (inv != null) inv.func_70295_k_();
    }

    @Override
    public void func_70305_f() {
        IInventory inv = inventory();
        if (inv != null) inv.func_70305_f();
    }

    // When field_72995_K is set, the answer comes only from the type and range 0..31, with no
    // controller lookup. Otherwise the port must be an item input, and the controller inventory
    // must accept the stack at the mapped slot. Output ports therefore refuse insertion here,
    // including from the UI slots.
    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            return getGatewayType() == GatewayType.ITEM_INPUT && slot >= 0 && slot < 32;
        }
        IInventory inv = inventory();
        int mapped = mapSlot(slot);
        return getGatewayType() == GatewayType.ITEM_INPUT
                && inv != null
                && mapped >= 0
                && inv.func_94041_b(mapped, stack);
    }

    // All 32 local slots are offered on every side of an item port. Direction is not restricted.
    @Override
    public int[] func_94128_d(int side) {
        return func_70302_i_() == 32 ? LOCAL_ITEM_SLOTS : NO_SLOTS;
    }

    // Insertion from automation is allowed only on input ports, and then follows the same slot
    // check as manual placement.
    @Override
    public boolean func_102007_a(int slot, ItemStack stack, int side) {
        return getGatewayType() == GatewayType.ITEM_INPUT && func_94041_b(slot, stack);
    }

    // Extraction is allowed only from output ports and only for mapped slots. The stack itself is
    // not checked.
    @Override
    public boolean func_102008_b(int slot, ItemStack stack, int side) {
        return getGatewayType() == GatewayType.ITEM_OUTPUT && mapSlot(slot) >= 0;
    }

    // Fills only on a fluid input port, and caps the offer to the space left under the tier
    // capacity before forwarding. The caller's FluidStack is never changed, because a copy is
    // trimmed instead.
    @Override
    public int fill(ForgeDirection from, FluidStack resource, boolean doFill) {
        IFluidHandler handler = fluid();
        if (getGatewayType() != GatewayType.FLUID_INPUT || handler == null || resource == null) {
            return 0;
        }
        // For example, with tanks of 8000 and 8000 holding 3000 and 0, remaining is 13000, so an
        // offer of 16000 is forwarded as 13000.
        int remaining = getRemainingTierCapacity(handler, from);
        if (remaining <= 0) {
            return 0;
        }
        FluidStack limited = resource.copy();
        limited.amount = Math.min(limited.amount, remaining);
        return handler.fill(from, limited, doFill);
    }

    // Both drain variants work only on fluid output ports. Any other type, or a missing handler,
    // returns null.
    @Override
    public FluidStack drain(ForgeDirection from, FluidStack resource, boolean doDrain) {
        IFluidHandler handler = fluid();
        return getGatewayType() == GatewayType.FLUID_OUTPUT && handler != null
                ? handler.drain(from, resource, doDrain)
                : null;
    }

    @Override
    public FluidStack drain(ForgeDirection from, int maxDrain, boolean doDrain) {
        IFluidHandler handler = fluid();
        return getGatewayType() == GatewayType.FLUID_OUTPUT && handler != null
                ? handler.drain(from, maxDrain, doDrain)
                : null;
    }

    @Override
    public boolean canFill(ForgeDirection from, Fluid fluid) {
        IFluidHandler handler = fluid();
        return getGatewayType() == GatewayType.FLUID_INPUT && handler != null && handler.canFill(from, fluid);
    }

    @Override
    public boolean canDrain(ForgeDirection from, Fluid fluid) {
        IFluidHandler handler = fluid();
        return getGatewayType() == GatewayType.FLUID_OUTPUT && handler != null && handler.canDrain(from, fluid);
    }

    // Reports the controller's tanks with each capacity replaced by the tier capacity, and with
    // fluid copies so callers cannot change the stored stacks. A missing handler or empty result
    // gives an empty array, not null.
    @Override
    public FluidTankInfo[] getTankInfo(ForgeDirection from) {
        IFluidHandler handler = fluid();
        if (handler == null) {
            return new FluidTankInfo[0];
        }
        FluidTankInfo[] source = handler.getTankInfo(from);
        if (source == null || source.length == 0) {
            return new FluidTankInfo[0];
        }
        int capacity = getTierFluidCapacity();
        FluidTankInfo[] limited = new FluidTankInfo[source.length];
        for (int i = 0; i < source.length; i++) {
            FluidTankInfo info = source[i];
            limited[i] = info == null
                    ? null
                    : new FluidTankInfo(info.fluid == null ? null : info.fluid.copy(), capacity);
        }
        return limited;
    }

    // Free space is the sum of capacities minus the sum of stored amounts over non-null tanks,
    // with negatives counted as 0. If the tanks report no capacity at all, the tier capacity is
    // used instead. For example, with no tanks, a tier of 16000 and nothing stored, the result is
    // 16000. The result is clamped into 0..Integer.MAX_VALUE.
    private int getRemainingTierCapacity(IFluidHandler handler, ForgeDirection from) {
        long stored = 0L;
        long capacity = 0L;
        FluidTankInfo[] tanks = handler.getTankInfo(from);
        if (tanks != null) {
            for (FluidTankInfo tank : tanks) {
                if (tank != null) {
                    capacity += Math.max(0, tank.capacity);
                    if (tank.fluid != null) {
                        stored += Math.max(0, tank.fluid.amount);
                    }
                }
            }
        }
        if (capacity <= 0L) {
            capacity = getTierFluidCapacity();
        }
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, capacity - stored));
    }

    // Narrows the controller's long capacity into an int range. 0 is used when there is no
    // controller.
    private int getTierFluidCapacity() {
        IMultiblockGatewayController controller = getController();
        long capacity = controller == null ? 0L : controller.getGatewayFluidCapacity(getGatewayType());
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, capacity));
    }

    @Override
    public void func_145829_t() {
        super.func_145829_t();
    }

    // Three independent jobs, each run only when field_72995_K is false: ticking container storage
    // for fluid ports, keeping the energy-net registration current for energy ports, and periodic
    // export.
    @Override
    public void func_145845_h() {
        GatewayType type = getGatewayType();
        if (field_145850_b != null && !field_145850_b.field_72995_K
                && (type == GatewayType.FLUID_INPUT || type == GatewayType.FLUID_OUTPUT)) {
            containerInventory.tick();
        }
        if (field_145850_b != null && !field_145850_b.field_72995_K
                && (type == GatewayType.ENERGY_INPUT || type == GatewayType.ENERGY_OUTPUT)) {
            // Everything is computed before the comparison, so a change in controller instance,
            // tier or voltage is noticed in the same update.
            IMultiblockGatewayController controller = getController();
            boolean available = type == GatewayType.ENERGY_INPUT ? energy() != null : energyOutput() != null;
            int tier = type == GatewayType.ENERGY_INPUT ? getSinkTier() : getSourceTier();
            long voltage = type == GatewayType.ENERGY_INPUT
                    ? getInheritedMaxInputVoltage()
                    : getInheritedMaxOutputVoltage();
            // Any difference forces an unload, and the block below reloads right away with the new
            // values. For example, if the input voltage changes from 128 to 512, the port is
            // unloaded and reloaded within this update.
            if (addedToEnergyNet && (!available
                    || energyNetController != controller
                    || energyNetTier != tier
                    || energyNetVoltage != voltage)) {
                unloadEnergyNet();
            }
            // Registration happens only while a handler exists, so an unformed controller leaves
            // the port off the energy net.
            if (available && !addedToEnergyNet) {
                energyNetController = controller;
                energyNetTier = tier;
                energyNetVoltage = voltage;
                loadEnergyNet();
            }
        }
        // Because of the short-circuit, the ticker only advances while auto output is on. Export
        // runs on the 10th such update, and the ticker then restarts from 0.
        if (field_145850_b != null && !field_145850_b.field_72995_K && autoOutput && ++autoOutputTicker >= 10) {
            autoOutputTicker = 0;
            exportToAdjacentStorage();
        }
    }

    // Counts updates toward the next export. It is not saved, so it restarts from 0 after a
    // reload.
    private int autoOutputTicker;

    // Posts the IC2 load event and records that the tile is registered. Callers set the energyNet
    // snapshot first so later comparisons are against the values in use.
    private void loadEnergyNet() {
        MinecraftForge.EVENT_BUS.post(new EnergyTileLoadEvent(this));
        addedToEnergyNet = true;
    }

    // The unload event is posted only if this tile was actually registered. The snapshot is always
    // reset, so the next load starts clean.
    private void unloadEnergyNet() {
        if (field_145850_b != null && !field_145850_b.field_72995_K && addedToEnergyNet) {
            MinecraftForge.EVENT_BUS.post(new EnergyTileUnloadEvent(this));
        }
        addedToEnergyNet = false;
        energyNetController = null;
        energyNetTier = -1;
        energyNetVoltage = -1L;
    }

    // Leaves the energy net and drops live-tile caches before the chunk goes away. Otherwise IC2
    // and the caches would keep referring to an unloaded tile.
    @Override
    public void onChunkUnload() {
        unloadEnergyNet();
        clearCapabilityCache();
        super.onChunkUnload();
    }

    // Same cleanup as for a chunk unload, done when the tile itself is removed.
    @Override
    public void func_145843_s() {
        unloadEnergyNet();
        clearCapabilityCache();
        super.func_145843_s();
    }

    // Accepts energy from any emitter and direction, as long as this is an input port with a sink
    // available.
    @Override
    public boolean acceptsEnergyFrom(TileEntity emitter, ForgeDirection direction) {
        return getGatewayType() == GatewayType.ENERGY_INPUT && energy() != null;
    }

    @Override
    public double getDemandedEnergy() {
        IEnergySink sink = energy();
        return sink == null ? 0.0D : sink.getDemandedEnergy();
    }

    @Override
    public int getSinkTier() {
        IEnergySink sink = energy();
        return sink == null ? 1 : sink.getSinkTier();
    }

    // Without a sink, the whole amount is handed back as not accepted.
    @Override
    public double injectEnergy(ForgeDirection direction, double amount, double voltage) {
        IEnergySink sink = energy();
        return sink == null ? amount : sink.injectEnergy(direction, amount, voltage);
    }

    // These output callbacks answer only on energy output ports with a source available. Otherwise
    // they emit nothing and offer 0, drawEnergy is a no-op, and the tier falls back to
    // getInheritedTier.
    @Override
    public boolean emitsEnergyTo(TileEntity receiver, ForgeDirection direction) {
        IEnergySource source = energyOutput();
        return getGatewayType() == GatewayType.ENERGY_OUTPUT && source != null
                && source.emitsEnergyTo(receiver, direction);
    }

    @Override
    public double getOfferedEnergy() {
        IEnergySource source = energyOutput();
        return getGatewayType() == GatewayType.ENERGY_OUTPUT && source != null ? source.getOfferedEnergy() : 0.0D;
    }

    @Override
    public void drawEnergy(double amount) {
        IEnergySource source = energyOutput();
        if (getGatewayType() == GatewayType.ENERGY_OUTPUT && source != null) {
            source.drawEnergy(amount);
        }
    }

    @Override
    public int getSourceTier() {
        IEnergySource source = energyOutput();
        return getGatewayType() == GatewayType.ENERGY_OUTPUT && source != null
                ? source.getSourceTier()
                : getInheritedTier();
    }

    // Only output ports export. The scan stops at the first neighbour that takes anything, so at
    // most one target is served per call.
    private void exportToAdjacentStorage() {
        GatewayType type = getGatewayType();
        if (type != GatewayType.ITEM_OUTPUT && type != GatewayType.FLUID_OUTPUT) {
            return;
        }
        // Positions are visited in shells of Manhattan distance 1 to 4, nearest first. Within a
        // shell the order is dx, then dy, then dz ascending, so at distance 1 the first candidate
        // is (-1, 0, 0).
        for (int distance = 1; distance <= 4; distance++) {
            for (int dx = -distance; dx <= distance; dx++) {
                for (int dy = -distance; dy <= distance; dy++) {
                    for (int dz = -distance; dz <= distance; dz++) {
                        // Skips cube cells that do not lie on the current shell. This limits a
                        // shell to positions at exactly that Manhattan distance.
                        if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) != distance) {
                            continue;
                        }
                        int x = field_145851_c + dx;
                        int y = field_145848_d + dy;
                        int z = field_145849_e + dz;
                        // func_72899_e skips positions in chunks that are not loaded instead of
                        // asking for their tile entities.
                        if (y < 0 || y >= field_145850_b.func_72800_K() || !field_145850_b.func_72899_e(x, y, z)) {
                            continue;
                        }
                        TileEntity target = field_145850_b.func_147438_o(x, y, z);
                        // Other ports and the controller are skipped, so output is never fed back
                        // into the same structure through these paths.
                        if (target == null || target instanceof TileEntityMultiblockGateway
                                || (x == controllerX && y == controllerY && z == controllerZ)) {
                            continue;
                        }
                        // Side of the target that faces back toward this gateway.
                        ForgeDirection targetSide = directionTowardGateway(dx, dy, dz);
                        // Each type tries only its own kind of transfer. A neighbour that
                        // implements the interface but takes nothing does not end the scan.
                        if (type == GatewayType.ITEM_OUTPUT && target instanceof IInventory
                                && exportItems((IInventory) target, targetSide.ordinal())) {
                            return;
                        }
                        if (type == GatewayType.FLUID_OUTPUT && target instanceof IFluidHandler
                                && exportFluid((IFluidHandler) target, targetSide)) {
                            return;
                        }
                    }
                }
            }
        }
    }

    // Each local slot is copied, offered to the destination, and then reduced by the amount that
    // left the copy. The source is decreased only after the insert succeeds, and both sides are
    // marked dirty only if something moved.
    private boolean exportItems(IInventory destination, int destinationSide) {
        boolean changed = false;
        for (int sourceSlot = 0; sourceSlot < func_70302_i_(); sourceSlot++) {
            ItemStack source = func_70301_a(sourceSlot);
            if (source == null || source.field_77994_a <= 0) continue;
            ItemStack remainder = source.func_77946_l();
            int before = remainder.field_77994_a;
            insertIntoInventory(destination, destinationSide, remainder);
            int moved = before - remainder.field_77994_a;
            if (moved > 0) {
                func_70298_a(sourceSlot, moved);
                changed = true;
            }
        }
        if (changed) {
            destination.func_70296_d();
            func_70296_d();
        }
        return changed;
    }

    // Inserts in two passes over the slots allowed for the given side: first it merges into
    // matching stacks, then it fills empty slots. The passed stack is shrunk by what was placed.
    private static void insertIntoInventory(IInventory inventory, int side, ItemStack stack) {
        int[] slots;
        if (inventory instanceof ISidedInventory) {
            slots = ((ISidedInventory) inventory).func_94128_d(side);
        } else {
            slots = new int[inventory.func_70302_i_()];
            for (int i = 0; i < slots.length; i++) slots[i] = i;
        }
        for (int slot : slots) {
            // An out-of-range slot index stops the whole pass, not just that slot.
            if (stack.field_77994_a <= 0 || slot < 0 || slot >= inventory.func_70302_i_()) break;
            ItemStack present = inventory.func_70301_a(slot);
            boolean accepts = inventory.func_94041_b(slot, stack)
                    && (!(inventory instanceof ISidedInventory)
                    || ((ISidedInventory) inventory).func_102007_a(slot, stack, side));
            // Merging needs the slot to accept the stack, and for sided inventories also to allow
            // insertion from that side. The present stack must match by item and by tag.
            if (!accepts || present == null || !present.func_77969_a(stack)
                    || !ItemStack.func_77970_a(present, stack)) continue;
            // The room left is limited by both the inventory's and the item's stack limit. For
            // example, with 40 present, a limit of 64 and 30 offered, 24 are merged and 6 remain
            // for the second pass.
            int limit = Math.min(inventory.func_70297_j_(), present.func_77976_d());
            int moved = Math.min(stack.field_77994_a, Math.max(0, limit - present.field_77994_a));
            if (moved > 0) {
                // Grows the stack that func_70301_a returned in place. No
                // func_70299_a call is made for merges.
                present.field_77994_a += moved;
                stack.field_77994_a -= moved;
            }
        }
        for (int slot : slots) {
            if (stack.field_77994_a <= 0 || slot < 0 || slot >= inventory.func_70302_i_()) break;
            boolean accepts = inventory.func_94041_b(slot, stack)
                    && (!(inventory instanceof ISidedInventory)
                    || ((ISidedInventory) inventory).func_102007_a(slot, stack, side));
            if (!accepts || inventory.func_70301_a(slot) != null) continue;
            // An empty slot gets a copy sized to the smaller of the remaining count and the
            // limits. Later empty slots then take whatever is left over.
            int moved = Math.min(stack.field_77994_a, Math.min(inventory.func_70297_j_(), stack.func_77976_d()));
            ItemStack inserted = stack.func_77946_l();
            inserted.field_77994_a = moved;
            inventory.func_70299_a(slot, inserted);
            stack.field_77994_a -= moved;
        }
    }

    // First simulates a drain of up to 4000 and a fill, then drains only what the destination said
    // it would take and fills that. The same direction is passed to both this port's drain and the
    // destination's fill.
    private boolean exportFluid(IFluidHandler destination, ForgeDirection direction) {
        FluidStack offered = drain(direction, 4_000, false);
        if (offered == null || offered.amount <= 0) {
            return false;
        }
        int accepted = destination.fill(direction, offered, false);
        if (accepted <= 0) {
            return false;
        }
        FluidStack drained = drain(direction, Math.min(accepted, offered.amount), true);
        return drained != null && drained.amount > 0 && destination.fill(direction, drained, true) > 0;
    }

    // Picks the dominant axis of the offset, breaking ties in favour of y and then x, and returns
    // the side of the target that points back. For example, (2, 0, -1) gives WEST and (1, 1, 0)
    // gives DOWN.
    private static ForgeDirection directionTowardGateway(int dx, int dy, int dz) {
        int ax = Math.abs(dx);
        int ay = Math.abs(dy);
        int az = Math.abs(dz);
        if (ay >= ax && ay >= az) {
            return dy > 0 ? ForgeDirection.DOWN : ForgeDirection.UP;
        }
        if (ax >= az) {
            return dx > 0 ? ForgeDirection.WEST : ForgeDirection.EAST;
        }
        return dz > 0 ? ForgeDirection.NORTH : ForgeDirection.SOUTH;
    }

    public FluidStack getDisplayedFluid() {
        return getDisplayedFluid(0);
    }

    // When field_72995_K is set, the stack is rebuilt from the synced name and amount, and an
    // unknown name or an amount of 0 gives null. Otherwise it reads getTankInfo, so the result is
    // a copy.
    public FluidStack getDisplayedFluid(int tankIndex) {
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            if (tankIndex < 0 || tankIndex >= syncedFluidNames.length) {
                return null;
            }
            Fluid fluid = FluidRegistry.getFluid(syncedFluidNames[tankIndex]);
            return fluid == null || syncedFluidAmounts[tankIndex] <= 0 ? null : new FluidStack(fluid, syncedFluidAmounts[tankIndex]);
        }
        FluidTankInfo[] info = getTankInfo(ForgeDirection.UNKNOWN);
        return tankIndex >= 0 && tankIndex < info.length && info[tankIndex] != null && info[tankIndex].fluid != null
                ? info[tankIndex].fluid.copy()
                : null;
    }

    public int getDisplayedFluidCapacity() {
        return getDisplayedFluidCapacity(0);
    }

    // On the non-synced path, the capacity comes from getTankInfo and so is the tier capacity, not
    // the tank's own capacity.
    public int getDisplayedFluidCapacity(int tankIndex) {
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            return tankIndex >= 0 && tankIndex < syncedFluidCapacities.length ? syncedFluidCapacities[tankIndex] : 0;
        }
        FluidTankInfo[] info = getTankInfo(ForgeDirection.UNKNOWN);
        return tankIndex >= 0 && tankIndex < info.length && info[tankIndex] != null ? info[tankIndex].capacity : 0;
    }

    // An empty fluid is sent as "", which the client-side setter also uses in place of null.
    private String getServerFluidName(int tank) {
        FluidStack fluid = getDisplayedFluid(tank);
        return fluid == null || fluid.getFluid() == null ? "" : fluid.getFluid().getName();
    }

    private int getServerFluidAmount(int tank) {
        FluidStack fluid = getDisplayedFluid(tank);
        return fluid == null ? 0 : fluid.amount;
    }

    @Override
    public ModularScreen createScreen(GuiCreationContext context, ModularPanel panel) {
        return new ModularScreen(panel);
    }

    // Sync values are registered for every port type, including three per tank for fluid ports. A
    // panel is only returned for item ports; other types get null.
    @Override
    public ModularPanel buildUI(GuiCreationContext context, GuiSyncManager sync, boolean isClient) {
        sync.syncValue("gateway_linked", SyncHandlers.bool(this::isServerConnected, value -> syncedConnected = value));
        sync.syncValue("gateway_auto_output", SyncHandlers.bool(() -> autoOutput, value -> autoOutput = value));
        sync.syncValue("gateway_selector",
                SyncHandlers.intNumber(this::getSelectorTag, value -> selectorTag = Math.max(1, Math.min(24, value))));
        // Keys are numbered per tank. Each lambda captures its own final index, so every handler
        // reads and writes only its own tank.
        for (int tank = 0; tank < getFluidTankCount(); tank++) {
            final int tankIndex = tank;
            sync.syncValue("gateway_fluid_name_" + tank,
                    SyncHandlers.string(() -> getServerFluidName(tankIndex),
                            value -> syncedFluidNames[tankIndex] = value == null ? "" : value));
            sync.syncValue("gateway_fluid_amount_" + tank,
                    SyncHandlers.intNumber(() -> getServerFluidAmount(tankIndex),
                            value -> syncedFluidAmounts[tankIndex] = Math.max(0, value)));
            sync.syncValue("gateway_fluid_capacity_" + tank,
                    SyncHandlers.intNumber(() -> getDisplayedFluidCapacity(tankIndex),
                            value -> syncedFluidCapacities[tankIndex] = Math.max(0, value)));
        }
        // Tapping either synced action toggles auto output or advances the selector through the
        // methods that persist and resend state.
        sync.syncValue("gateway_auto_action", new InteractionSyncHandler().setOnMouseTapped(data -> toggleAutoOutput()));
        sync.syncValue("gateway_selector_action", new InteractionSyncHandler().setOnMouseTapped(data -> cycleSelectorTag()));
        GatewayType type = getGatewayType();
        return type == GatewayType.ITEM_INPUT || type == GatewayType.ITEM_OUTPUT ? buildItemUI(sync, type) : null;
    }

    // Builds a 198×276 panel with a title, a connection line and a 4×8 slot grid. The player
    // inventory is placed below, and output ports also get the auto-output toggle.
    private ModularPanel buildItemUI(GuiSyncManager sync, GatewayType type) {
        sync.registerSlotGroup("gateway_items", 32);
        MachineUiTheme theme = MachineUiTheme.getActive();
        ModularPanel panel = ModularPanel.defaultPanel("multiblock_item_gateway", 198, 276)
                .background(new Rectangle().setColor(theme.getPanelColor()));
        addFrame(panel, theme.getFrameColor(), 198, 276);
        panel.child(new TextWidget(IKey.dynamic(this::getLocalizedGatewayName))
                .pos(10, 8).color(theme.getTitleColor()));
        panel.child(new TextWidget(IKey.dynamic(this::getConnectionStatus))
                .pos(10, 22).color(theme.getPrimaryColor()));

        boolean input = type == GatewayType.ITEM_INPUT;
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 8; column++) {
                // Slots are numbered row by row. For example, row 2, column 3 is local slot 19,
                // drawn at (81, 78).
                int slotIndex = row * 8 + column;
                ModularSlot slot = SyncHandlers.itemSlot(uiInventory, slotIndex).slotGroup("gateway_items")
                        .accessibility(true, true);
                panel.child(new ItemSlot().slot(slot)
                        .background(GuiTextures.SLOT_DARK)
                        .pos(27 + column * 18, 42 + row * 18));
            }
        }
        if (!input) {
            panel.child(createAutoOutputButton().pos(158, 7));
        }

        panel.child(new TextWidget(IKey.lang("ui.htgt6.mining_unit.player_inventory"))
                .pos(18, 126).color(theme.getLabelColor()));
        panel.child(SlotGroupWidget.playerInventory().pos(18, 142));
        return panel;
    }

    // Button labelled ON or OFF. A tap flips the local copy only when field_72995_K is set, so the
    // label updates at once. The tap is also reported through "gateway_auto_action", whose handler
    // calls toggleAutoOutput.
    private ButtonWidget<?> createAutoOutputButton() {
        return new ButtonWidget<>()
                .size(30, 22)
                .background(GuiTextures.BUTTON)
                .overlay(IKey.dynamic(() -> autoOutput
                        ? EnumChatFormatting.GREEN + "ON" : EnumChatFormatting.RED + "OFF"))
                .tooltip(t -> {
                    t.setUpdateTooltipEveryTick(true);
                    t.addLine(StatCollector.func_74838_a(autoOutput
                            ? "ui.htgt6.gateway.auto_output_on" : "ui.htgt6.gateway.auto_output_off"));
                })
                .onMouseTapped(mouseButton -> {
                    if (field_145850_b != null && field_145850_b.field_72995_K) {
                        autoOutput = !autoOutput;
                    }
                    // Returning false leaves the tap to the sync handler attached below.
                    return false;
                })
                .syncHandler("gateway_auto_action");
    }

    // Button showing the selector as "S:" plus the tag. A tap advances the local copy when
    // field_72995_K is set, wrapping 24 back to 1, and reports through "gateway_selector_action".
    private ButtonWidget<?> createSelectorButton() {
        return new ButtonWidget<>()
                .size(40, 22)
                .background(GuiTextures.BUTTON)
                .overlay(IKey.dynamic(() -> "S:" + getSelectorTag()))
                .tooltip(t -> {
                    t.setUpdateTooltipEveryTick(true);
                    t.addLine(StatCollector.func_74837_a(
                            "ui.htgt6.gateway.selector", getSelectorTag()));
                    t.addLine(StatCollector.func_74838_a("ui.htgt6.gateway.selector_hint"));
                })
                .onMouseTapped(mouseButton -> {
                    if (field_145850_b != null && field_145850_b.field_72995_K) {
                        selectorTag = selectorTag >= 24 ? 1 : selectorTag + 1;
                    }
                    return false;
                })
                .syncHandler("gateway_selector_action");
    }

    // Advances the tag by one and wraps 24 back to 1. It goes through setSelectorTag, so a locked
    // selector stays unchanged.
    private void cycleSelectorTag() {
        setSelectorTag(getSelectorTag() >= 24 ? 1 : getSelectorTag() + 1);
    }

    // Flips auto output and marks the tile dirty.
    public void toggleAutoOutput() {
        // func_147471_g sends the new state to clients through the description packet.
        autoOutput = !autoOutput;
        func_70296_d();
        if (field_145850_b != null) {
            field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
        }
    }

    // A refinery controller may supply its own label for this port position. Otherwise the name
    // comes from a lang key built from the variant's suffix.
    public String getLocalizedGatewayName() {
        IMultiblockGatewayController controller = getController();
        if (controller instanceof MultiTileOilRefinery) {
            String label = ((MultiTileOilRefinery) controller).portLabel(field_145851_c, field_145848_d, field_145849_e);
            if (label != null) {
                return label;
            }
        }
        return StatCollector.func_74838_a("tile.mining_unit_port."
                + FluidGatewayVariant.localizationSuffix(Math.max(0, gatewayMetadata)) + ".name");
    }

    // Uses the synced flag when field_72995_K is set, because only the other side can perform the
    // controller lookup.
    private String getConnectionStatus() {
        boolean connected = field_145850_b != null && field_145850_b.field_72995_K ? syncedConnected : isServerConnected();
        return StatCollector.func_74838_a(connected
                ? "ui.htgt6.gateway.connected" : "ui.htgt6.gateway.disconnected");
    }

    private boolean isServerConnected() {
        return linked && getController() != null;
    }

    // Sums amounts and capacities over all tanks and counts tanks holding fluid. For example, two
    // 8000 tanks with 3000 in one give "1/2  3000 / 16000 L".
    private String getFluidAmountText() {
        long amount = 0L;
        long capacity = 0L;
        int used = 0;
        for (int tank = 0; tank < getFluidTankCount(); tank++) {
            FluidStack fluid = getDisplayedFluid(tank);
            if (fluid != null) {
                amount += fluid.amount;
                used++;
            }
            capacity += getDisplayedFluidCapacity(tank);
        }
        return used + "/" + getFluidTankCount() + "  " + amount + " / " + capacity + " L";
    }

    // Draws a 2-pixel border as four strips along the top, bottom, left and right edges of the
    // panel.
    private static void addFrame(ModularPanel panel, int color, int width, int height) {
        frame(panel, color, 0, 0, width, 2);
        frame(panel, color, 0, height - 2, width, 2);
        frame(panel, color, 0, 0, 2, height);
        frame(panel, color, width - 2, 0, 2, height);
    }

    private static void frame(ModularPanel panel, int color, int x, int y, int width, int height) {
        Widget edge = new Widget<>().background(new Rectangle().setColor(color));
        edge.pos(x, y).size(width, height);
        panel.child(edge);
    }

    // Caches are cleared first because the stored controller position may differ from the one they
    // were built for.
    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        clearCapabilityCache();
        super.func_145839_a(nbt);
        linked = nbt.func_74767_n("Linked");
        containerInventory.read(nbt);
        controllerX = nbt.func_74762_e("ControllerX");
        controllerY = nbt.func_74762_e("ControllerY");
        controllerZ = nbt.func_74762_e("ControllerZ");
        // Without the key the variant stays -1 and is read from the world again later. Visual side
        // and selector tag are clamped, with default 1 when their keys are missing.
        gatewayMetadata = nbt.func_74764_b("GatewayMetadata") ? nbt.func_74762_e("GatewayMetadata") : -1;
        visualSide = nbt.func_74764_b("VisualSide")
                ? Math.max(0, Math.min(5, nbt.func_74762_e("VisualSide"))) : 1;
        autoOutput = nbt.func_74767_n("AutoOutput");
        selectorLocked = nbt.func_74767_n("SelectorLocked");
        selectorTag = nbt.func_74764_b("SelectorTag") ? Math.max(1, Math.min(24, nbt.func_74762_e("SelectorTag"))) : 1;
    }

    // The selector is written through getSelectorTag, so the saved value is always in 1..24.
    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74757_a("Linked", linked);
        containerInventory.write(nbt);
        nbt.func_74768_a("ControllerX", controllerX);
        nbt.func_74768_a("ControllerY", controllerY);
        nbt.func_74768_a("ControllerZ", controllerZ);
        nbt.func_74757_a("AutoOutput", autoOutput);
        nbt.func_74757_a("SelectorLocked", selectorLocked);
        nbt.func_74768_a("VisualSide", visualSide);
        nbt.func_74768_a("SelectorTag", getSelectorTag());
        // An unresolved variant is not saved, so loading falls back to resolving it from the
        // world.
        if (gatewayMetadata >= 0) {
            nbt.func_74768_a("GatewayMetadata", gatewayMetadata);
        }
    }

    // The description packet carries the full NBT written above, so clients receive the link,
    // settings and container contents together.
    @Override
    public Packet func_145844_m() {
        NBTTagCompound nbt = new NBTTagCompound();
        func_145841_b(nbt);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 1, nbt);
    }

    // Applies the server's NBT. When the link or the controller position changed, it calls
    // func_147458_c with this position as both corners.
    @Override
    public void onDataPacket(NetworkManager network, S35PacketUpdateTileEntity packet) {
        boolean oldLinked = linked;
        int oldX = controllerX;
        int oldY = controllerY;
        int oldZ = controllerZ;
        func_145839_a(packet.func_148857_g());
        if (field_145850_b != null && (oldLinked != linked
                || oldX != controllerX || oldY != controllerY || oldZ != controllerZ)) {
            field_145850_b.func_147458_c(field_145851_c, field_145848_d, field_145849_e, field_145851_c, field_145848_d, field_145849_e);
        }
    }

    // Builds the 0..31 identity array behind LOCAL_ITEM_SLOTS.
    private static int[] createLocalSlots() {
        int[] slots = new int[32];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i;
        }
        return slots;
    }
    // Bridges ModularUI slots to the port. When field_72995_K is set it works on clientItemCache;
    // otherwise it goes through the mapped controller inventory. Acceptance and limits always come
    // from the port.
    private static final class GatewayItemHandler implements IItemHandlerModifiable {
        private final TileEntityMultiblockGateway gateway;

        private GatewayItemHandler(TileEntityMultiblockGateway gateway) {
            this.gateway = gateway;
        }

        @Override
        public int getSlots() {
            return 32;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            // Indices outside 0..31 read as empty and ignore writes.
            if (slot < 0 || slot >= 32) {
                return null;
            }
            return gateway.field_145850_b != null && gateway.field_145850_b.field_72995_K
                    ? gateway.clientItemCache[slot]
                    : gateway.func_70301_a(slot);
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            if (slot < 0 || slot >= 32) {
                return;
            }
            if (gateway.field_145850_b != null && gateway.field_145850_b.field_72995_K) {
                gateway.clientItemCache[slot] = stack == null ? null : stack.func_77946_l();
            } else {
                gateway.func_70299_a(slot, stack);
            }
        }

        @Override
        public int getSlotLimit(int slot) {
            return gateway.func_70297_j_();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return gateway.func_94041_b(slot, stack);
        }

        /**
         * Merges into a matching stack up to the smaller of the slot and item limits, and returns
         * what did not fit. For example, with 50 present, a limit of 64 and 20 offered, 14 are
         * placed and a remainder of 6 is returned. A full transfer returns null.
         */
        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (stack == null || !isItemValid(slot, stack)) {
                return stack;
            }
            ItemStack present = getStackInSlot(slot);
            if (present != null && (!present.func_77969_a(stack)
                    || !ItemStack.func_77970_a(present, stack))) {
                return stack;
            }
            int presentSize = present == null ? 0 : present.field_77994_a;
            int limit = Math.min(getSlotLimit(slot), stack.func_77976_d());
            int moved = Math.min(stack.field_77994_a, Math.max(0, limit - presentSize));
            if (moved <= 0) {
                return stack;
            }
            if (!simulate) {
                // A new stack is built and written with setStackInSlot, rather than growing the
                // present one in place, so the change reaches the cache or the controller
                // inventory.
                ItemStack inserted = present == null ? stack.func_77946_l() : present.func_77946_l();
                inserted.field_77994_a = presentSize + moved;
                setStackInSlot(slot, inserted);
            }
            if (moved == stack.field_77994_a) {
                return null;
            }
            ItemStack remainder = stack.func_77946_l();
            remainder.field_77994_a -= moved;
            return remainder;
        }

        /**
         * Returns a copy of up to amount items. When not simulating, it writes back what is left,
         * or null once the slot is emptied.
         */
        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack present = getStackInSlot(slot);
            if (present == null || amount <= 0) {
                return null;
            }
            ItemStack extracted = present.func_77946_l();
            extracted.field_77994_a = Math.min(amount, present.field_77994_a);
            if (!simulate) {
                ItemStack remainder = present.func_77946_l();
                remainder.field_77994_a -= extracted.field_77994_a;
                setStackInSlot(slot, remainder.field_77994_a <= 0 ? null : remainder);
            }
            return extracted;
        }
    }

    // Resets all four caches together so the controller, inventory and slot map can never come
    // from different lookups.
    private void clearCapabilityCache() {
        capabilityCacheTick = Long.MIN_VALUE;
        cachedController = null;
        cachedInventory = null;
        cachedMappedSlots = NO_SLOTS;
    }

    // Marks the tile dirty and then calls func_147471_g for this position, the same pair
    // toggleAutoOutput uses. Every setter that changes saved port state goes through here.
    private void markGatewayDirtyAndSync() {
        func_70296_d();
        if (field_145850_b != null) {
            field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
        }
    }
}
