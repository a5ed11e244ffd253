// Stand-in for Minecraft (net.minecraft.command.server): only what this project calls.
package net.minecraft.command.server;

/** A command block's command, name, last success count and whether it tracks its output; it runs the command as its own sender. */
public abstract class CommandBlockLogic implements net.minecraft.command.ICommandSender {
    private int successCount;
    private String command = "";
    private String customName = "@";
    private boolean trackOutput = true;
    public String func_145753_i() { return command; }
    public void func_145754_b(String a0) { customName = a0; }
    public String func_70005_c_() { return customName; }
    public int func_145760_g() { return successCount; }
    public void func_145755_a(net.minecraft.world.World a0) {
        if (a0.field_72995_K) { successCount = 0; return; }
        net.minecraft.server.MinecraftServer server = net.minecraft.server.MinecraftServer.func_71276_C();
        successCount = server == null ? 0 : server.func_71187_D().func_71556_a(this, command);
    }
    public boolean func_70003_b(int a0, String a1) { return a0 <= 2; }
    public void func_145758_a(net.minecraft.nbt.NBTTagCompound a0) { a0.func_74778_a("Command", command); a0.func_74768_a("SuccessCount", successCount); a0.func_74778_a("CustomName", customName); a0.func_74757_a("TrackOutput", trackOutput); }
    public void func_145759_b(net.minecraft.nbt.NBTTagCompound a0) { command = a0.func_74779_i("Command"); successCount = a0.func_74762_e("SuccessCount"); if (a0.func_150297_b("CustomName", 8)) customName = a0.func_74779_i("CustomName"); if (a0.func_74764_b("TrackOutput")) trackOutput = a0.func_74767_n("TrackOutput"); }
}
