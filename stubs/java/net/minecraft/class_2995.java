// Stand-in for Minecraft 1.21.1 net.minecraft.scoreboard.ServerScoreboard (intermediary class_2995): the server's scoreboard.
package net.minecraft;

public class class_2995 extends class_269 {
}
