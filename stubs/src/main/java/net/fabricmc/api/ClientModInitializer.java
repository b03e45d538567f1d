// Stand-in of Fabric Loader's ClientModInitializer, not Fabric: the "client" entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
