// Stand-in for Minecraft 1.21.1 net.minecraft.entity.ai.goal.GoalSelector (intermediary class_1355): prioritized goals;
// each tick stops goals that should not continue, starts goals whose controls are free (or held by a lower-priority
// goal that can stop), then ticks the running ones.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class class_1355 {
    private final Set<class_4135> goals = new LinkedHashSet<>();
    private final Map<class_1352.class_4134, class_4135> goalsByControl = new EnumMap<>(class_1352.class_4134.class);
    private final Set<class_4135> started = new LinkedHashSet<>();

    public class_1355() {
    }

    /** add */
    public void method_6277(int priority, class_1352 goal) {
        goals.add(new class_4135(priority, goal));
    }

    /** getGoals */
    public Set<class_4135> method_35115() {
        return goals;
    }

    /** tick */
    public void method_6275() {
        // goals taken out of the set while running (getGoals().removeIf / clear) are stopped
        for (class_4135 g : new ArrayList<>(started)) {
            if (!goals.contains(g) || !g.method_19056()) {
                if (g.method_19056()) g.method_6270();
                releaseControls(g);
                started.remove(g);
            }
        }
        for (class_4135 g : new ArrayList<>(goals)) {
            if (g.method_19056() && !g.method_6266()) {
                g.method_6270();
                releaseControls(g);
                started.remove(g);
            }
        }
        for (class_4135 g : new ArrayList<>(goals)) {
            // Unlike the game, no check for disabled controls comes before starting.
            if (g.method_19056() || !controlsAvailable(g) || !g.method_6264()) continue;
            for (class_1352.class_4134 control : g.method_6271()) {
                class_4135 holder = goalsByControl.get(control);
                if (holder != null && holder != g) {
                    holder.method_6270();
                    releaseControls(holder);
                    started.remove(holder);
                }
                goalsByControl.put(control, g);
            }
            g.method_6269();
            started.add(g);
        }
        for (class_4135 g : new ArrayList<>(goals)) {
            if (g.method_19056()) g.method_6268();
        }
    }

    private boolean controlsAvailable(class_4135 goal) {
        for (class_1352.class_4134 control : goal.method_6271()) {
            class_4135 holder = goalsByControl.get(control);
            if (holder != null && holder != goal && !holder.method_19055(goal)) return false;
        }
        return true;
    }

    private void releaseControls(class_4135 goal) {
        goalsByControl.values().removeIf(h -> h == goal);
    }
}
