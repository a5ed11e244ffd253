// Stand-in for Minecraft (net.minecraft.client.renderer.texture): only what this project calls.
package net.minecraft.client.renderer.texture;

/** A texture atlas: its icons by name. A name with no art gets a blank icon (no art is loaded here). */
public class TextureMap implements IIconRegister, net.minecraft.client.resources.IResourceManagerReloadListener {
    private final java.util.Map<String, TextureAtlasSprite> icons = new java.util.HashMap<>();
    public net.minecraft.util.IIcon func_94245_a(String a0) { return icons.computeIfAbsent(a0, TextureAtlasSprite::new); }
    /** The resource load stitches the atlas anew: Forge hears before and after, and each registered block (the blocks' atlas) or item (the items' atlas) registers its icons. */
    public void func_110549_a(net.minecraft.client.resources.IResourceManager a0) {
        icons.clear();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.TextureStitchEvent.Pre(this));
        if (textureType == 0) for (net.minecraft.block.Block block : net.minecraft.block.Block.field_149771_c) block.func_149651_a(this);
        else for (net.minecraft.item.Item item : net.minecraft.item.Item.field_150901_e) item.func_94581_a(this);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.TextureStitchEvent.Post(this));
    }
    private final int textureType;
    public TextureMap() { this(0); }
    public TextureMap(int type) { textureType = type; }
    public int func_130086_a() { return textureType; }
    public static Object field_110575_b;
    public static Object field_110576_c;
    public void setTextureEntry(String a0, net.minecraft.client.renderer.texture.TextureAtlasSprite a1) { icons.putIfAbsent(a0, a1); }
    public net.minecraft.util.IIcon getTextureExtry(String a0) { return icons.get(a0); }
}
