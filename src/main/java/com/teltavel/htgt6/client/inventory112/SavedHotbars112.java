/*
 * Keeps nine saved hotbar presets of nine item stacks each, loaded from an NBT file inside a
 * config folder and written back after every save. init must run before anything else: it sets the
 * file location, reads the file, and creates a creative tab that lists copies of all 81 stored
 * slots. save and load(int) act only for a creative-mode player. save copies the player's first
 * nine inventory slots into one preset, rewrites the whole file, and rolls the preset back if that
 * write fails. load copies a preset back into the hotbar. Entries naming items that are not
 * registered are kept as raw tags and written out again unchanged.
 */
package com.teltavel.htgt6.client.inventory112;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ChatComponentTranslation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SavedHotbars112
{
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-SavedHotbars112");
    /**
     * Indexed [preset][slot], where null means an empty slot; after a load or a save, a position
     * holds either a stack here or a raw tag in UNRESOLVED, not both.
     */
    private static final ItemStack[][] HOTBARS = new ItemStack[9][9];
    // Raw entries whose item is not registered, kept so they survive a rewrite of the file.
    private static final NBTTagCompound[][] UNRESOLVED = new NBTTagCompound[9][9];
    /**
     * Set by init; while it is null, load does nothing and persist reports failure.
     */
    private static File storage;
    /**
     * Also serves as the marker that init has already run.
     */
    private static CreativeTabs tab;

    private SavedHotbars112() {}

    public static void init()
    {
        if (tab != null) return;
        storage = new File(new File(Minecraft.func_71410_x().field_71412_D, "config"), "htgt6/saved_hotbars_1_12.dat");
        load();
        // The tab lists every preset in order, adding null for empty slots, and gives out copies
        // so that taking an item from the tab cannot change a stored stack.
        tab = new CreativeTabs("hotbar") {
            @Override public Item func_78016_d() { return Items.field_151122_aG; }
            @Override public void func_78018_a(List items) {
                for (int preset = 0; preset < 9; preset++)
                    for (int slot = 0; slot < 9; slot++) items.add(copy(HOTBARS[preset][slot]));
            }
        }.func_78025_a("items.png");
    }

    private static void load()
    {
        // A missing file leaves every preset empty.
        if (storage == null || !storage.isFile()) return;
        try
        {
            NBTTagCompound root = CompressedStreamTools.func_74797_a(storage);
            // Only compound entries (tag type 10) under "Hotbars" are read, and a null root is
            // treated as an empty list.
            NBTTagList entries = root == null ? new NBTTagList() : root.func_150295_c("Hotbars", 10);
            // The file is parsed into fresh arrays, and the fields are replaced only after the
            // whole list has been read, so an exception part way through keeps the previous
            // contents.
            ItemStack[][] hotbars = new ItemStack[9][9];
            NBTTagCompound[][] unresolved = new NBTTagCompound[9][9];
            for (int i = 0; i < entries.func_74745_c(); i++)
            {
                NBTTagCompound tag = entries.func_150305_b(i);
                // Entries need byte-typed Preset and Slot keys (type 1); any other entry is
                // skipped.
                if (!tag.func_150297_b("Preset", 1) || !tag.func_150297_b("Slot", 1)) continue;
                // Masking reads the byte as unsigned, so a stored -1 becomes 255, fails the range
                // check below and is skipped rather than used as a negative index.
                int preset = tag.func_74771_c("Preset") & 255;
                int slot = tag.func_74771_c("Slot") & 255;
                if (preset >= 9 || slot >= 9) continue;
                // A later entry for the same position replaces an earlier one.
                hotbars[preset][slot] = null;
                unresolved[preset][slot] = null;
                // Entries with a string RegistryName are looked up by name, and when the item is
                // unknown a copy of the whole tag is kept so it can be written back.
                if (tag.func_150297_b("RegistryName", 8))
                {
                    Item item = (Item)Item.field_150901_e.func_82594_a(tag.func_74779_i("RegistryName"));
                    if (item == null)
                        unresolved[preset][slot] = (NBTTagCompound)tag.func_74737_b();
                    else
                    {
                        // Damage is clamped to at least zero, and a Count of zero or less drops
                        // the stack.
                        ItemStack restored = new ItemStack(item, tag.func_74771_c("Count"),
                                Math.max(0, tag.func_74765_d("Damage")));
                        if (tag.func_150297_b("tag", 10))
                            restored.func_77982_d((NBTTagCompound)tag.func_74775_l("tag").func_74737_b());
                        if (restored.field_77994_a > 0) hotbars[preset][slot] = restored;
                    }
                }
                else
                {
                    // Entries without a name fall back to the standard stack reader.
                    ItemStack restored = ItemStack.func_77949_a(tag);
                    if (restored != null && restored.field_77994_a > 0) hotbars[preset][slot] = restored;
                }
            }
            for (int preset = 0; preset < 9; preset++)
                for (int slot = 0; slot < 9; slot++)
                {
                    HOTBARS[preset][slot] = hotbars[preset][slot];
                    UNRESOLVED[preset][slot] = unresolved[preset][slot];
                }
        }
        catch (IOException error)
        {
            LOGGER.warn("Could not read Minecraft 1.12 saved hotbars from {}", storage, error);
        }
        catch (RuntimeException error)
        {
            LOGGER.warn("Invalid Minecraft 1.12 saved hotbars in {}", storage, error);
        }
    }

    /**
     * Runs only for a creative-mode player and a preset from 0 to 8; the chat message numbers the
     * preset from 1.
     */
    public static void save(int preset)
    {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || !mc.field_71439_g.field_71075_bZ.field_75098_d
                || preset < 0 || preset >= HOTBARS.length) return;
        boolean saved = savePreset(preset, mc.field_71439_g.field_71071_by.field_70462_a);
        mc.field_71439_g.func_145747_a(new ChatComponentTranslation(saved
                ? "inventory112.hotbar.saved" : "inventory112.hotbar.save_failed", Integer.valueOf(preset + 1)));
    }

    /**
     * Copies slots 0 to 8 of the array, which must hold at least nine entries, then rewrites the
     * full table. On failure the preset's previous stacks and unresolved tags are restored, so
     * memory matches what the file still holds.
     */
    static boolean savePreset(int preset, ItemStack[] inventory)
    {
        ItemStack[] previousHotbars = HOTBARS[preset].clone();
        NBTTagCompound[] previousUnresolved = UNRESOLVED[preset].clone();
        for (int slot = 0; slot < 9; slot++)
        {
            HOTBARS[preset][slot] = copy(inventory[slot]);
            // Overwriting a slot drops any unresolved tag that was kept for it.
            UNRESOLVED[preset][slot] = null;
        }
        if (persist()) return true;
        System.arraycopy(previousHotbars, 0, HOTBARS[preset], 0, 9);
        System.arraycopy(previousUnresolved, 0, UNRESOLVED[preset], 0, 9);
        return false;
    }

    public static void load(int preset)
    {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || !mc.field_71439_g.field_71075_bZ.field_75098_d
                || preset < 0 || preset >= HOTBARS.length) return;
        // The player controller is needed below to send each slot.
        if (mc.field_71442_b == null) return;
        for (int slot = 0; slot < 9; slot++)
        {
            ItemStack stored = copy(HOTBARS[preset][slot]);
            mc.field_71439_g.field_71071_by.field_70462_a[slot] = stored;
            // The same stack instance is placed in the inventory and sent through the controller;
            // positions 36 to 44 are the hotbar slots in the player's inventory container.
            mc.field_71442_b.func_78761_a(stored, 36 + slot);
        }
        mc.field_71439_g.field_71071_by.func_70296_d();
        mc.field_71439_g.func_145747_a(new ChatComponentTranslation("inventory112.hotbar.loaded", Integer.valueOf(preset + 1)));
    }

    /**
     * Serializes all 81 positions into one list and replaces the file, returning false on any
     * failure; in that case the existing file is left as it was.
     */
    private static boolean persist()
    {
        if (storage == null) return false;
        try
        {
            NBTTagCompound root = new NBTTagCompound();
            NBTTagList entries = new NBTTagList();
            for (int preset = 0; preset < 9; preset++)
                for (int slot = 0; slot < 9; slot++)
                {
                    ItemStack stack = HOTBARS[preset][slot];
                    if (stack == null)
                    {
                        // An empty slot writes back its unresolved tag, which still carries its
                        // original Preset and Slot, so unknown items survive until that slot is
                        // overwritten.
                        if (UNRESOLVED[preset][slot] != null)
                            entries.func_74742_a(UNRESOLVED[preset][slot].func_74737_b());
                        continue;
                    }
                    NBTTagCompound tag = new NBTTagCompound();
                    tag.func_74774_a("Preset", (byte)preset);
                    tag.func_74774_a("Slot", (byte)slot);
                    // The stack writes its own fields, and RegistryName is added so that load can
                    // resolve the item by name first.
                    stack.func_77955_b(tag);
                    String registryName = Item.field_150901_e.func_148750_c(stack.func_77973_b());
                    if (registryName != null) tag.func_74778_a("RegistryName", registryName);
                    entries.func_74742_a(tag);
                }
            root.func_74782_a("Hotbars", entries);
            File parent = storage.getAbsoluteFile().getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs())
            {
                LOGGER.warn("Could not create saved-hotbar directory {}", parent);
                return false;
            }
            // The data is written to a temporary file in the same directory and then moved over
            // the target atomically, so a failed write never leaves a partly written file in
            // place.
            Path temporary = Files.createTempFile(parent.toPath(), "hotbars-", ".tmp");
            try
            {
                CompressedStreamTools.func_74795_b(root, temporary.toFile());
                Files.move(temporary, storage.toPath(), StandardCopyOption.ATOMIC_MOVE,
                        StandardCopyOption.REPLACE_EXISTING);
            }
            finally
            {
                // After a successful move the temporary file no longer exists, so this only cleans
                // up after a failed write or move.
                Files.deleteIfExists(temporary);
            }
            return true;
        }
        catch (IOException error)
        {
            LOGGER.warn("Could not write Minecraft 1.12 saved hotbars to {}", storage, error);
            return false;
        }
        catch (RuntimeException error)
        {
            LOGGER.warn("Could not serialize Minecraft 1.12 saved hotbars to {}", storage, error);
            return false;
        }
    }

    /**
     * Null-safe copy, used so the table never shares stack instances with the inventory or the
     * tab.
     */
    private static ItemStack copy(ItemStack stack)
    {
        return stack == null ? null : stack.func_77946_l();
    }
}
