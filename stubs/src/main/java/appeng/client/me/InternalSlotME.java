// Stand-in for Applied Energistics 2 (appeng.client.me): only what this project calls.
package appeng.client.me;

public class InternalSlotME {
    public final ItemRepo repo;
    public final int offset, xPos, yPos;
    public InternalSlotME(ItemRepo repo, int offset, int x, int y) { this.repo = repo; this.offset = offset; xPos = x; yPos = y; }
}
