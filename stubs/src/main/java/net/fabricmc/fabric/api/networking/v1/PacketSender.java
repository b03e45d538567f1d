// Stand-in of Fabric API's PacketSender, not Fabric: nothing of it is called.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
