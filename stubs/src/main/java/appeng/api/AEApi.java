// Stand-in for Applied Energistics 2 (appeng.api): only what this project calls.
package appeng.api;

import appeng.api.storage.ICellHandler;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.ISaveProvider;
import appeng.api.storage.StorageChannel;
import appeng.api.storage.data.IAEFluidStack;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.storage.data.IAEStack;
import appeng.api.storage.data.IItemList;
import com.google.common.base.Optional;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;

public final class AEApi {
    private static final AEApi INSTANCE = new AEApi();
    public static AEApi instance() { return INSTANCE; }

    private final Registries registries = new Registries();
    private final Storage storage = new Storage();
    private final Definitions definitions = new Definitions();
    private final PartHelper partHelper = new PartHelper();
    public Registries registries() { return registries; }
    public Storage storage() { return storage; }
    public Definitions definitions() { return definitions; }
    public PartHelper partHelper() { return partHelper; }

    public static final class Registries {
        private final CellRegistry cell = new CellRegistry();
        private final appeng.api.features.IInscriberRegistry inscriber = new appeng.api.features.IInscriberRegistry();
        public CellRegistry cell() { return cell; }
        public appeng.api.features.IInscriberRegistry inscriber() { return inscriber; }
    }

    public static final class CellRegistry {
        private final List<ICellHandler> handlers = new ArrayList<>();
        public void addCellHandler(ICellHandler handler) { if (handler != null) handlers.add(handler); }
        public ICellHandler getHandler(ItemStack stack) {
            if (stack == null) return null;
            for (ICellHandler handler : handlers) if (handler.isCell(stack)) return handler;
            return basic.isCell(stack) ? basic : null;
        }
        /** AE's own handler of its basic item cells, asked after the registered ones. */
        private final ICellHandler basic = new ICellHandler() {
            public boolean isCell(ItemStack stack) { return stack.func_77973_b() instanceof appeng.items.storage.ItemBasicStorageCell; }
            public IMEInventoryHandler getCellInventory(ItemStack stack, ISaveProvider host, StorageChannel channel) { return channel == StorageChannel.ITEMS && isCell(stack) ? new appeng.me.storage.CellInventory(stack, host) : null; }
            public int getStatusForCell(ItemStack stack, appeng.api.storage.IMEInventory handler) { return handler instanceof appeng.me.storage.CellInventory cell ? cell.getStatus() : 0; }
            public double cellIdleDrain(ItemStack stack, appeng.api.storage.IMEInventory handler) { return ((appeng.items.storage.ItemBasicStorageCell) stack.func_77973_b()).getIdleDrain(); }
        };
        public boolean isCellHandled(ItemStack stack) { return getHandler(stack) != null; }
        public IMEInventoryHandler getCellInventory(ItemStack stack, ISaveProvider host, StorageChannel channel) {
            ICellHandler handler = getHandler(stack);
            return handler == null ? null : handler.getCellInventory(stack, host, channel);
        }
    }

    public static final class Storage {
        public IAEItemStack createItemStack(ItemStack stack) { return appeng.util.item.AEItemStack.create(stack); }
        public IAEFluidStack createFluidStack(FluidStack stack) { return stack == null ? null : new FluidEntry(stack.getFluid(), stack.amount); }
        public IItemList<IAEItemStack> createItemList() { return new ItemList<>(); }
        public IItemList<IAEFluidStack> createFluidList() { return new ItemList<>(); }
    }

    public static final class Definitions {
        private final Materials materials = new Materials();
        public Materials materials() { return materials; }
    }

    public static final class Materials {
        private final ItemDefinition emptyStorageCell = new ItemDefinition();
        public ItemDefinition emptyStorageCell() { return emptyStorageCell; }
    }

    /** Answers with the item that the host registered for this definition, if any. */
    public static final class ItemDefinition {
        public Item item;
        public int damage;
        public Optional<ItemStack> maybeStack(int size) { return item == null ? Optional.<ItemStack>absent() : Optional.of(new ItemStack(item, size, damage)); }
    }

    public static final class PartHelper {
        /**
         * Does nothing here, unlike AE2, whose part helper registers its bus renderer for the part
         * item on the client.
         */
        public void setItemBusRenderer(appeng.api.parts.IPartItem item) { }
        /**
         * Puts the part on the clicked side: of the cable bus clicked, or else of the one beside the clicked face, which
         * is placed there when that place is air or replaceable. A player not in creative uses up one item.
         */
        public boolean placeBus(ItemStack stack, int x, int y, int z, int side, net.minecraft.entity.player.EntityPlayer player, net.minecraft.world.World world) {
            if (!(stack.func_77973_b() instanceof appeng.api.parts.IPartItem)) return false;
            net.minecraftforge.common.util.ForgeDirection face = net.minecraftforge.common.util.ForgeDirection.getOrientation(side);
            net.minecraft.tileentity.TileEntity tile = world.func_147438_o(x, y, z);
            if (!(tile instanceof appeng.api.parts.IPartHost host) || host.getPart(face) != null) {
                x += face.offsetX;
                y += face.offsetY;
                z += face.offsetZ;
                tile = world.func_147438_o(x, y, z);
                if (!(tile instanceof appeng.api.parts.IPartHost)) {
                    if (appeng.core.AppliedEnergistics2.cableBus == null || !world.func_147439_a(x, y, z).isReplaceable(world, x, y, z)
                            || !world.func_147465_d(x, y, z, appeng.core.AppliedEnergistics2.cableBus, 0, 3)) return false;
                    tile = world.func_147438_o(x, y, z);
                }
            }
            if (!(tile instanceof appeng.api.parts.IPartHost) || ((appeng.api.parts.IPartHost) tile).addPart(stack, face, player) == null) return false;
            if (player == null || !player.field_71075_bZ.field_75098_d) stack.field_77994_a--;
            return true;
        }
    }

    private static final class FluidEntry implements IAEFluidStack {
        private final Fluid fluid;
        private long size;
        FluidEntry(Fluid fluid, long size) { this.fluid = fluid; this.size = size; }
        public long getStackSize() { return size; }
        public IAEFluidStack setStackSize(long size) { this.size = size; return this; }
        public IAEFluidStack copy() { return new FluidEntry(fluid, size); }
        public Fluid getFluid() { return fluid; }
        public boolean isSameType(Object other) { return other instanceof FluidEntry && ((FluidEntry) other).fluid == fluid; }
    }

    /** Equal types are merged and their sizes summed. */
    private static final class ItemList<T extends IAEStack<T>> implements IItemList<T> {
        private final List<T> entries = new ArrayList<>();
        public void add(T stack) {
            if (stack == null) return;
            for (T entry : entries) if (entry.isSameType(stack)) { entry.setStackSize(entry.getStackSize() + stack.getStackSize()); return; }
            entries.add(stack);
        }
        public T findPrecise(T stack) { for (T entry : entries) if (entry.isSameType(stack)) return entry; return null; }
        public boolean isEmpty() { for (T entry : entries) if (entry.getStackSize() > 0) return false; return true; }
        public Iterator<T> iterator() { return entries.iterator(); }
    }
}
