// Stand-in for Applied Energistics 2 (appeng.api.networking.events): only what this project calls.
package appeng.api.networking.events;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(java.lang.annotation.ElementType.METHOD)
public @interface MENetworkEventSubscribe {
}
