// Replacement for the SDK library: base class of preference key constants.
package cn.uc.gamesdk.utils.settings;

public class PrefKey {
}
