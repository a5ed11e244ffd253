// Stand-in for galaxyspace (galaxyspace.core.client.gui.screen): only what this project calls.
package galaxyspace.core.client.gui.screen;

public class GSGuiCelestialSelection {
    public Object currenttier;
    public Object possibleBodiesGS;
    public Object possibleBodies;
    public Object spaceStationMap;
    public Object mouseDragging;
    public Object lastMovePosX;
    public Object lastMovePosY;
    public Object planetPosMap;
    public void func_73734_a(int a0, int a1, int a2, int a3, int a4) { }
}
