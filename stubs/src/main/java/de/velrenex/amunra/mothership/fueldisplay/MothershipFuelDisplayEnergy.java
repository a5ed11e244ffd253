// Stand-in for AmunRa (de.velrenex.amunra.mothership.fueldisplay): only what this project calls.
package de.velrenex.amunra.mothership.fueldisplay;

/** Electric power as a mothership fuel; there is one. */
public class MothershipFuelDisplayEnergy extends MothershipFuelDisplay {
    private static final MothershipFuelDisplayEnergy INSTANCE = new MothershipFuelDisplayEnergy();
    public static MothershipFuelDisplayEnergy getInstance() { return INSTANCE; }
}
