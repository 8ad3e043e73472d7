// Replacement for the SDK library: the top controller; it handles no command or message itself.
package cn.uc.gamesdk.lib.controller;

import cn.uc.gamesdk.lib.collection.Params;

public class RootController implements IController {
    private static final RootController sInstance = new RootController();

    public static RootController instance() {
        return sInstance;
    }

    @Override
    public boolean processCommand(int command, Params params) {
        return false;
    }

    @Override
    public boolean handleMessage(int msg, Params params) {
        return false;
    }
}
