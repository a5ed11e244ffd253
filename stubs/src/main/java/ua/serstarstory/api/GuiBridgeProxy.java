// Stand-in for ua (ua.serstarstory.api): only what this project calls.
package ua.serstarstory.api;

public class GuiBridgeProxy {
}
