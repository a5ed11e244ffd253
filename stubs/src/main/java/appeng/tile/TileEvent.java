// Stand-in for Applied Energistics 2 (appeng.tile): only what this project calls.
package appeng.tile;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface TileEvent {
    appeng.tile.events.TileEventType value();
}
