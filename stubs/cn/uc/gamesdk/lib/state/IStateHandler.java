// Replacement for the SDK library: owner of a state stack.
package cn.uc.gamesdk.lib.state;

import cn.uc.gamesdk.lib.collection.Params;

public interface IStateHandler {
    void goForward(State next, Params params);

    void goBack(Params params);

    boolean processCommand(int command, Params params);
}
