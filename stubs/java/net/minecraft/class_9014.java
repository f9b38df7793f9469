// Stand-in for Minecraft 1.21.1 net.minecraft.scoreboard.ScoreAccess (intermediary class_9014): read/write access to one
// holder's score on one objective.
package net.minecraft;

public interface class_9014 {
    /** getScore */
    int method_55409();

    /** setScore */
    void method_55410(int score);
}
