// Replacement for the SDK library: slot holding the host (game) Activity currently on top.
package cn.uc.gamesdk.lib.activity;

/** Set by the host; null or a non-Activity means no dialog can be shown over the game. */
public class ActivityCache {
    public static Object shellActivityCache;
}
