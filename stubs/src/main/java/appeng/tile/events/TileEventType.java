// Stand-in for Applied Energistics 2 (appeng.tile.events): only what this project calls.
package appeng.tile.events;

public enum TileEventType { NETWORK_READ, NETWORK_WRITE, WORLD_NBT_READ, WORLD_NBT_WRITE }
