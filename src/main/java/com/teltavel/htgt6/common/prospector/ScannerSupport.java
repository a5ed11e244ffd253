/*
 * Gates a scan on loaded chunks, then passes a pageable set of scan result rows to a GUI while it
 * opens. areaLoaded walks every chunk column touched by the square around x,z of the given radius.
 * It stops at the first column the provider call rejects and sends the player a chat message. open
 * keeps a Results entry for the player only while the openGui call runs, so code reached during
 * that call can fetch it through opening. Results splits its rows into pages of nine or ten and
 * builds a tag for one page.
 */
package com.teltavel.htgt6.common.prospector;

import com.teltavel.htgt6.HTGT6;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

public final class ScannerSupport {
    /**
     * Keyed weakly by player; an entry exists only while open is inside openGui, so opening
     * returns null at any other time.
     */
    private static final Map<EntityPlayer, Results> OPENING = new WeakHashMap<EntityPlayer, Results>();

    private ScannerSupport() {}

    public static boolean areaLoaded(World world, int x, int z, int radius, EntityPlayer player) {
        // Shifting by 4 turns block coordinates into chunk indices; for example x=100 and
        // radius=40 give chunks 60>>4=3 through 140>>4=8. The arithmetic shift floors negative
        // values too, so x=-1 falls in chunk -1.
        for (int chunk_x = (x - radius) >> 4; chunk_x <= ((x + radius) >> 4); chunk_x++) {
            for (int chunk_z = (z - radius) >> 4; chunk_z <= ((z + radius) >> 4); chunk_z++) {
                if (!world.func_72863_F().func_73149_a(chunk_x, chunk_z)) {
                    player.func_145747_a(new ChatComponentText("Область сканирования ещё не загружена. Подождите загрузки чанков."));
                    return false;
                }
            }
        }
        return true;
    }

    public static void open(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, NBTTagList rows, int mode, boolean bulk) {
        clearLegacyResults(stack);
        // Bulk scans use pages of 10 and GUI id 3; other scans use pages of 9 and GUI id 2.
        OPENING.put(player, new Results(rows, mode, bulk ? 10 : 9));
        try {
            player.openGui(HTGT6.instance, bulk ? 3 : 2, world, x, y, z);
        } finally {
            OPENING.remove(player);
        }
    }

    public static Results opening(EntityPlayer player) {
        return OPENING.get(player);
    }

    public static void clearLegacyResults(ItemStack stack) {
        if (stack.func_77942_o()) {
            stack.func_77978_p().func_82580_o("OreResults");
        }
    }

    public static final class Results {
        private final NBTTagList rows;
        public final int mode;
        public final int pageSize;

        public Results(NBTTagList rows, int mode, int pageSize) {
            // Only 9 and 10 are allowed, the two sizes open can pass.
            if (pageSize != 9 && pageSize != 10) throw new IllegalArgumentException("page size");
            this.rows = rows;
            this.mode = mode;
            this.pageSize = pageSize;
        }

        public int pages() {
            // Ceiling division with a floor of one page: 0 rows gives 1 page, and 19 rows at size
            // 9 gives (19+8)/9 = 3.
            return Math.max(1, (rows.func_74745_c() + pageSize - 1) / pageSize);
        }

        public NBTTagCompound page(int page) {
            // pages() is at least 1, so page 0 is valid even with no rows and yields an empty
            // list.
            if (page < 0 || page >= pages()) throw new IllegalArgumentException("page index");
            NBTTagCompound result = new NBTTagCompound();
            result.func_74768_a("ScanMode", mode);
            result.func_74768_a("Page", page);
            result.func_74768_a("ResultCount", rows.func_74745_c());
            result.func_74768_a("Pages", pages());
            NBTTagList copy = new NBTTagList();
            // Takes rows from page*pageSize up to the smaller of the next page start and the row
            // count; for example 19 rows at size 9 on page 2 take only index 18.
            for (int i = page * pageSize, last = Math.min((page + 1) * pageSize, rows.func_74745_c()); i < last; i++) {
                copy.func_74742_a(rows.func_150305_b(i).func_74737_b());
            }
            result.func_74782_a("OreResults", copy);
            return result;
        }
    }
}
