// Replacement for the SDK library: a state of a state stack (entered/left by forward or back).
package cn.uc.gamesdk.lib.state;

import cn.uc.gamesdk.lib.collection.Params;

public interface State {
    boolean handleMessage(IStateHandler handler, int msg, Params params);

    void onEnteredByForward(IStateHandler handler, State oldState, Params params);

    void onEnteredByBack(IStateHandler handler, State oldState, Params params);

    void onLeaveByForward(IStateHandler handler, State newState, Params params);

    void onLeaveByBack(IStateHandler handler, State newState, Params params);
}
