package fr.dranetro.npcs.npc;

/**
 * All possible states an NPC can be in.
 */
public enum NpcState {
    IDLE,
    TALKING,
    WALKING,
    ANIMATING,
    WORKING,
    SLEEPING,
    CUSTOM;

    /**
     * Get state from string (case-insensitive), fallback to IDLE.
     */
    public static NpcState fromString(String name) {
        try {
            // Case-insensitive: "talking" yields TALKING, and an unknown name yields IDLE. A null
            // name throws, because only IllegalArgumentException is caught.
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return IDLE;
        }
    }
}
