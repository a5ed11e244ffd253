// Stand-in for Applied Energistics 2 (appeng.tile): only what this project calls.
package appeng.tile;

import appeng.tile.events.TileEventType;
import java.lang.reflect.Method;
import net.minecraft.nbt.NBTTagCompound;

/** Saves and loads through the tile's @TileEvent methods. */
public class AEBaseTile extends net.minecraft.tileentity.TileEntity {
    protected net.minecraft.item.ItemStack getItemFromTile(Object obj) { return null; }
    /**
     * Does nothing here; AE2 marks the block for update.
     */
    public void markForUpdate() { }
    @Override public void func_145841_b(NBTTagCompound tag) { super.func_145841_b(tag); fire(TileEventType.WORLD_NBT_WRITE, tag); }
    @Override public void func_145839_a(NBTTagCompound tag) { super.func_145839_a(tag); fire(TileEventType.WORLD_NBT_READ, tag); }
    protected void fire(TileEventType type, Object argument) {
        for (Method method : getClass().getMethods()) {
            TileEvent event = method.getAnnotation(TileEvent.class);
            if (event == null || event.value() != type) continue;
            try { method.invoke(this, argument); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        }
    }
}
