// Replacement for the SDK library: base class of the module's statistics key constants.
package cn.uc.gamesdk.lib.log;

public class StatKeys {
}
