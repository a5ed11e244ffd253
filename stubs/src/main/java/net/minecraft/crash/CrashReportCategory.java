// Stand-in for Minecraft (net.minecraft.crash): only what this project calls.
package net.minecraft.crash;

/** A named section of a crash report: its entries in order. */
public class CrashReportCategory {
    private final String name;
    private final java.util.Map<String, Object> entries = new java.util.LinkedHashMap<>();
    public CrashReportCategory(String a0) { name = a0; }
    public void func_71507_a(String a0, Object a1) { entries.put(a0, a1); }
    public void func_71500_a(String a0, java.util.concurrent.Callable a1) {
        try { entries.put(a0, a1.call()); } catch (Exception e) { entries.put(a0, e); }
    }
}
