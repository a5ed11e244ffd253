// Stand-in for appeng (appeng.api.networking.events): only what this project calls.
package appeng.api.networking.events;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface MENetworkEventSubscribe {
}
