// Replacement for the SDK library: a commander that also handles messages.
package cn.uc.gamesdk.lib.controller;

public interface IController extends ICommander, IMessageHandler {
}
