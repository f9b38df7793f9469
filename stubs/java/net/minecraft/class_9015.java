// Stand-in for Minecraft 1.21.1 net.minecraft.scoreboard.ScoreHolder (intermediary class_9015): whatever holds scores.
package net.minecraft;

public interface class_9015 {
    /** getNameForScoreboard */
    String method_5820();
}
