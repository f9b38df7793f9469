/*
 * Lets code outside PlayerMixin set a player's broadcast countdown, in ticks.
 */
package fr.dranetro.hud.util;

public interface IBroadcast {

    void setBroadcastDuration(int duration);
}
