package fr.dranetro.npcs.ai;

import fr.dranetro.npcs.entity.NpcEntity;
import fr.dranetro.npcs.npc.NpcState;

/**
 * Simple brain for NPC state override.
 * Controls what state an NPC should be in.
 */
public class NpcBrain {

    private NpcState desiredState;
    private String currentTask  = "none";
    private long   stateStartTime;
    /**
     * Any value of zero or below behaves as permanent, because tick only checks for a positive
     * duration.
     */
    private long   stateDuration = -1;  // -1 = permanent

    public NpcBrain() {
        this.desiredState     = NpcState.IDLE;
        this.stateStartTime   = System.currentTimeMillis();
    }

    /**
     * Called each tick.
     * Resets to IDLE if temporary state has expired.
     */
    public void tick(NpcEntity entity) {
        // Auto-reset temporary states
        if (stateDuration > 0) {
            // Expiry uses wall-clock milliseconds rather than ticks, so a slow server does not
            // stretch the duration.
            if (System.currentTimeMillis() - stateStartTime > stateDuration) {
                this.setDesiredState(NpcState.IDLE);
                this.stateDuration = -1;
            }
        }
        // Apply desired state to entity
        if (entity.getNpcState() != desiredState) {
            // Only writes when the state differs, so an unchanged state is not set again every
            // tick.
            entity.setNpcState(desiredState);
        }
    }

    public void setDesiredState(NpcState state) {
        this.desiredState   = state;
        this.stateStartTime = System.currentTimeMillis();
        this.stateDuration  = -1; // permanent unless the timed overload sets a duration
    }

    /** Set a temporary state that auto-reverts to IDLE after `durationMs` ms */
    public void setDesiredState(NpcState state, long durationMs) {
        this.setDesiredState(state);
        // A durationMs of zero or less leaves the state permanent.
        this.stateDuration = durationMs;
    }

    public void setCurrentTask(String task) { this.currentTask = task; }
    public NpcState getDesiredState()       { return desiredState; }
    public String getCurrentTask()          { return currentTask; }
}
