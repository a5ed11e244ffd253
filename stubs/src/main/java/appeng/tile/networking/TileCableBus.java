// Stand-in for Applied Energistics 2 (appeng.tile.networking): only what this project calls.
package appeng.tile.networking;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import appeng.api.parts.IPartItem;
import appeng.parts.AEBasePart;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * The cable bus's tile, the host of the parts on its sides. It saves each part with its item and rebuilds the parts when
 * loaded; in a server world their nodes become ready on its first tick (or when added later), and leave when it goes.
 */
public class TileCableBus extends appeng.tile.AEBaseTile implements IPartHost {
    private final Map<ForgeDirection, IPart> parts = new LinkedHashMap<>();
    private boolean ready;

    public IPart getPart(ForgeDirection side) { return parts.get(side); }

    /** Adds the part the stack's item makes on a free side; null when the side is taken or the item makes no part. */
    public ForgeDirection addPart(ItemStack stack, ForgeDirection side, EntityPlayer owner) {
        if (stack == null || !(stack.func_77973_b() instanceof IPartItem item) || parts.containsKey(side)) return null;
        ItemStack one = stack.func_77946_l();
        one.field_77994_a = 1;
        IPart part = item.createPartFromItemStack(one);
        if (part == null) return null;
        attach(side, part);
        if (owner != null && part instanceof AEBasePart networked) networked.getProxy().setOwner(owner);
        if (ready) ready(part);
        markForSave();
        return side;
    }

    /** Takes the part off; a bus with no part left is removed. */
    public void removePart(ForgeDirection side, boolean suppressUpdate) {
        IPart part = parts.remove(side);
        if (part instanceof AEBasePart networked) networked.getProxy().invalidate();
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        if (parts.isEmpty()) field_145850_b.func_147468_f(field_145851_c, field_145848_d, field_145849_e);
        else if (!suppressUpdate) markForSave();
    }

    public TileEntity getTile() { return this; }

    /** Saved, and sent to the players who see it. */
    public void markForSave() {
        func_70296_d();
        if (field_145850_b != null) field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
    }

    private void attach(ForgeDirection side, IPart part) {
        parts.put(side, part);
        part.setPartHostInfo(side, this, this);
    }

    private static void ready(IPart part) {
        if (part instanceof AEBasePart networked) networked.getProxy().onReady();
    }

    private void leave() {
        for (IPart part : parts.values()) if (part instanceof AEBasePart networked) networked.getProxy().invalidate();
    }

    @Override
    public void func_145845_h() {
        if (ready || field_145850_b == null || field_145850_b.field_72995_K) return;
        ready = true;
        for (IPart part : new ArrayList<>(parts.values())) ready(part);
    }

    @Override
    public void func_145843_s() {
        super.func_145843_s();
        leave();
    }

    @Override
    public void onChunkUnload() { leave(); }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        for (Map.Entry<ForgeDirection, IPart> entry : parts.entrySet()) {
            NBTTagCompound saved = new NBTTagCompound(), data = new NBTTagCompound();
            entry.getValue().getItemStack().func_77955_b(saved);
            entry.getValue().writeToNBT(data);
            saved.func_74782_a("data", data);
            tag.func_74782_a("part:" + entry.getKey().name(), saved);
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        parts.clear();
        for (int i = 0; i <= 6; i++) {
            ForgeDirection side = ForgeDirection.getOrientation(i);
            if (!tag.func_74764_b("part:" + side.name())) continue;
            NBTTagCompound saved = tag.func_74775_l("part:" + side.name());
            ItemStack stack = ItemStack.func_77949_a(saved);
            IPart part = stack != null && stack.func_77973_b() instanceof IPartItem item ? item.createPartFromItemStack(stack) : null;
            if (part == null) continue;
            attach(side, part);
            part.readFromNBT(saved.func_74775_l("data"));
        }
    }
}
