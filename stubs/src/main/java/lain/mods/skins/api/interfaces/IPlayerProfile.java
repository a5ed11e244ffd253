// Stand-in for SkinPort (lain.mods.skins.api.interfaces): only what this project calls.
package lain.mods.skins.api.interfaces;

/** The player a skin is looked up for. */
public interface IPlayerProfile {
    java.util.UUID getPlayerID();
}
