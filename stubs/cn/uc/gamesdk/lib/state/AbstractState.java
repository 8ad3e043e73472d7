// Replacement for the SDK library: a State whose methods do nothing (handleMessage answers false).
package cn.uc.gamesdk.lib.state;

import cn.uc.gamesdk.lib.collection.Params;

public abstract class AbstractState implements State {
    @Override
    public boolean handleMessage(IStateHandler handler, int msg, Params params) {
        return false;
    }

    @Override
    public void onEnteredByForward(IStateHandler handler, State oldState, Params params) {
    }

    @Override
    public void onEnteredByBack(IStateHandler handler, State oldState, Params params) {
    }

    @Override
    public void onLeaveByForward(IStateHandler handler, State newState, Params params) {
    }

    @Override
    public void onLeaveByBack(IStateHandler handler, State newState, Params params) {
    }
}
