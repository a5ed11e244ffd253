// Stand-in for Minecraft (net.minecraft.crash): only what this project calls.
package net.minecraft.crash;

/** A crash: its description, its cause and its named sections. */
public class CrashReport {
    private final String description;
    private final Throwable cause;
    private final java.util.List<CrashReportCategory> categories = new java.util.ArrayList<>();
    public CrashReport(String a0, Throwable a1) { description = a0; cause = a1; }
    public static CrashReport func_85055_a(Throwable a0, String a1) { return new CrashReport(a1, a0); }
    public Throwable func_71505_b() { return cause; }
    public CrashReportCategory func_85058_a(String a0) { CrashReportCategory c = new CrashReportCategory(a0); categories.add(c); return c; }
}
