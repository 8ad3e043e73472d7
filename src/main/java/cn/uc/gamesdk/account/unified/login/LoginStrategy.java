/*
 * Contract with a single method, login, which takes a Params bag and returns a boolean.
 */
package cn.uc.gamesdk.account.unified.login;

import cn.uc.gamesdk.lib.collection.Params;

public interface LoginStrategy {

    boolean login(Params data);

}
