// Replacement for the SDK library: base class of the module's statistics value constants.
package cn.uc.gamesdk.lib.log;

public class StatValues {
}
