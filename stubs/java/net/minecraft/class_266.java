// Stand-in for Minecraft 1.21.1 net.minecraft.scoreboard.ScoreboardObjective (intermediary class_266): a named objective.
package net.minecraft;

public class class_266 {
    private final String name;

    public class_266(String name) {
        this.name = name;
    }

    /** Host-side getter: the objective's name. */
    public String name() {
        return name;
    }
}
