// Stand-in for Fabric API net.fabricmc.fabric.api.networking.v1.PacketSender: only a parameter type here (the project never calls it).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
