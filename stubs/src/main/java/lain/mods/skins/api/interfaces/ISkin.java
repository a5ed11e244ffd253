// Stand-in for SkinPort (lain.mods.skins.api.interfaces): only what this project calls.
package lain.mods.skins.api.interfaces;

/** A skin: its image bytes and its model type. */
public interface ISkin {
    java.nio.ByteBuffer getData();
    String getSkinType();
}
