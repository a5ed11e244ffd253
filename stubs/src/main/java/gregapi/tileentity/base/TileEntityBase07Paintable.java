// Stand-in for gregapi (gregapi.tileentity.base): only what this project calls.
package gregapi.tileentity.base;

public class TileEntityBase07Paintable {
}
