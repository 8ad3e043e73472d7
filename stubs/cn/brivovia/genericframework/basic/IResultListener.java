// Stand-in for the plug-in framework: the result callback of a message.
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

public interface IResultListener {
	void onResult(Bundle result);
}
