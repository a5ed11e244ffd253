// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

public class SaveFormatOld implements ISaveFormat {
    /** The folder that holds the saves. */
    public final java.io.File field_75808_a;

    public SaveFormatOld(java.io.File savesDirectory) { field_75808_a = savesDirectory; }
    /** The worlds of the saves folder that have a level.dat. */
    public java.util.List<SaveFormatComparator> func_75799_b() {
        java.util.List<SaveFormatComparator> list = new java.util.ArrayList<>();
        java.io.File[] dirs = field_75808_a.listFiles(java.io.File::isDirectory);
        if (dirs != null) for (java.io.File d : dirs) {
            WorldInfo info = func_75803_c(d.getName());
            // Size on disk is always 0 and conversion is never needed in this stub, whatever the
            // folder holds.
            if (info != null) list.add(new SaveFormatComparator(d.getName(), info.func_76065_j(), new java.io.File(d, "level.dat").lastModified(), 0L, info.func_76077_q(), false, info.func_76093_s(), info.func_76086_u()));
        }
        return list;
    }
    public void func_75800_d() { }
    /** The "Data" compound of the world's gzip-packed level.dat; null when it is missing or unreadable. */
    public WorldInfo func_75803_c(String a0) {
        java.io.File level = new java.io.File(new java.io.File(field_75808_a, a0), "level.dat");
        // Only level.dat is read, with no fallback to level.dat_old as in the game.
        if (!level.isFile()) return null;
        try (java.io.InputStream in = new java.io.FileInputStream(level)) { return new WorldInfo(net.minecraft.nbt.CompressedStreamTools.func_74796_a(in).func_74775_l("Data")); }
        catch (java.io.IOException | RuntimeException e) { return null; }
    }
    public boolean func_75802_e(String a0) {
        java.io.File dir = new java.io.File(field_75808_a, a0);
        if (!dir.exists()) return true;
        try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(dir.toPath())) {
            // Deletion is one pass with no retries or pauses between tries, unlike the game.
            walk.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (java.io.IOException e) { return false; }
        return !dir.exists();
    }
    /** Sets the world's shown name in its level.dat. */
    public void func_75806_a(String a0, String a1) {
        java.io.File level = new java.io.File(new java.io.File(field_75808_a, a0), "level.dat");
        if (!level.isFile()) return;
        try {
            net.minecraft.nbt.NBTTagCompound root;
            try (java.io.InputStream in = new java.io.FileInputStream(level)) { root = net.minecraft.nbt.CompressedStreamTools.func_74796_a(in); }
            root.func_74775_l("Data").func_74778_a("LevelName", a1);
            try (java.io.OutputStream out = new java.io.FileOutputStream(level)) { net.minecraft.nbt.CompressedStreamTools.func_74799_a(root, out); }
        } catch (java.io.IOException ignored) { }
    }
    public boolean func_90033_f(String a0) { return func_75803_c(a0) != null; }
}
