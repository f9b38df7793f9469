// Stand-in for Minecraft 1.21.1 net.minecraft.text.ClickEvent (intermediary class_2558): what clicking a piece of chat
// text does (an action and its value).
package net.minecraft;

public class class_2558 {
    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    /** Host-side getter: the action. */
    public class_2559 action() {
        return action;
    }

    /** Host-side getter: the value (the URL for OPEN_URL). */
    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return "ClickEvent{action=" + action + ", value='" + value + "'}";
    }

    /** ClickEvent.Action */
    public enum class_2559 {
        /** OPEN_URL */
        field_11749
    }
}
