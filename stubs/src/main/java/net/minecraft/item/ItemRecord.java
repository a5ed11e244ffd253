// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemRecord extends net.minecraft.item.Item {
    public final String field_150929_a;
    protected ItemRecord(String a0) { field_150929_a = a0; func_77625_d(1); }
    public net.minecraft.util.ResourceLocation getRecordResource(String a0) { return new net.minecraft.util.ResourceLocation("records." + a0); }


}
