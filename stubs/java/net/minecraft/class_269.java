// Stand-in for Minecraft 1.21.1 net.minecraft.scoreboard.Scoreboard (intermediary class_269): objectives by name and
// integer scores per holder; a score set is printed as "[score] <holder> <objective> = <value>".
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class class_269 {
    private final Map<String, class_266> objectives = new HashMap<>();
    private final Map<String, Map<class_266, Integer>> scores = new HashMap<>();

    /** getNullableObjective */
    @Nullable
    public class_266 method_1170(@Nullable String name) {
        return name == null ? null : objectives.get(name);
    }

    /** getOrCreateScore */
    public class_9014 method_1180(class_9015 holder, class_266 objective) {
        String name = holder.method_5820();
        Map<class_266, Integer> byObjective = scores.computeIfAbsent(name, k -> new HashMap<>());
        byObjective.putIfAbsent(objective, 0);
        return new class_9014() {
            @Override
            public int method_55409() {
                return byObjective.get(objective);
            }

            @Override
            public void method_55410(int score) {
                byObjective.put(objective, score);
                System.out.println("[score] " + name + " " + objective.name() + " = " + score);
            }
        };
    }

    /** Host hook: adds a dummy objective (the game's /scoreboard objectives add), or returns the existing one. */
    public class_266 addObjective(String name) {
        return objectives.computeIfAbsent(name, n -> new class_266(n));
    }

    /** Host hook: a holder's score on an objective, or null when it has none. */
    @Nullable
    public Integer score(String holder, String objective) {
        class_266 o = objectives.get(objective);
        Map<class_266, Integer> byObjective = scores.get(holder);
        return o == null || byObjective == null ? null : byObjective.get(o);
    }
}
