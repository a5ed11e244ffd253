// Stand-in for SkinPort (lain.mods.skins.impl): only what this project calls.
package lain.mods.skins.impl;

/** A skin held in memory. */
public class SkinData implements lain.mods.skins.api.interfaces.ISkin {
    private java.nio.ByteBuffer data;
    private String type;
    public void put(byte[] bytes, String type) { data = bytes == null ? null : java.nio.ByteBuffer.wrap(bytes); this.type = type; }
    @Override public java.nio.ByteBuffer getData() { return data; }
    @Override public String getSkinType() { return type; }
}
