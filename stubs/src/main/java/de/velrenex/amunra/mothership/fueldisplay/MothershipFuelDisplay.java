// Stand-in for AmunRa (de.velrenex.amunra.mothership.fueldisplay): only what this project calls.
package de.velrenex.amunra.mothership.fueldisplay;

/** A kind of fuel a mothership's engines burn. */
public abstract class MothershipFuelDisplay {
}
