// Replacement for the SDK library: something that handles numbered messages.
package cn.uc.gamesdk.lib.controller;

import cn.uc.gamesdk.lib.collection.Params;

public interface IMessageHandler {
    /** @return true when the message was handled */
    boolean handleMessage(int msg, Params params);
}
