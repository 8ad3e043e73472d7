// Replacement for the tracking library: a page that tracking events refer to.
package com.brivovia.uttrack;

public abstract class UtTrackObservable {
	public abstract String getPageName();
}
