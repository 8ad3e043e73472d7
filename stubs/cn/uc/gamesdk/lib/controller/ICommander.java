// Replacement for the SDK library: something that carries out numbered commands.
package cn.uc.gamesdk.lib.controller;

import cn.uc.gamesdk.lib.collection.Params;

public interface ICommander {
    /** @return true when the command was handled */
    boolean processCommand(int command, Params params);
}
