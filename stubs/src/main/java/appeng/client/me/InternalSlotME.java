// Stand-in for appeng (appeng.client.me): only what this project calls.
package appeng.client.me;

public class InternalSlotME {
}
