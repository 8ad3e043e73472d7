/*
 * Picks an advert source the first time prepare runs. If a persisted AdvItem is stored under the
 * ready-login-adv key, it delegates to ReadyAdvProvider, otherwise to LocalAdvProvider. Every
 * later BrandView call is forwarded to that delegate.
 */
package cn.uc.gamesdk.account.unified.uc.auto;

import android.graphics.drawable.Drawable;

import cn.uc.gamesdk.account.unified.view.BrandView;
import cn.uc.gamesdk.account.unified.uc.loginadv.AdvItem;
import cn.uc.gamesdk.account.unified.uc.loginadv.stat.AdvStatReporter;
import cn.uc.gamesdk.lib.persist.PersistedObjs;

public class AdvLoginController implements BrandView{
	private BrandView delegate;
	private AdvItem advItem;
	
	@Override
	public void prepare() {
		if(delegate == null){
			advItem = (AdvItem) PersistedObjs.getInstance().getParcelable("cn.uc.gamesdk.readyloginadv");
			if(advItem == null){
				delegate = new LocalAdvProvider();
			} else {
				delegate = new ReadyAdvProvider();
			}
		}
		// Reports a show on every prepare call; advItem is null when the local provider was
		// chosen.
		AdvStatReporter.reportShow(advItem);
		delegate.prepare();
	}

	@Override
	public Drawable getAdvDrawable() {
		// prepare must have run first, since delegate is only assigned there.
		return delegate.getAdvDrawable();
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void onAdvClick() {
		delegate.onAdvClick();
	}

	@Override
	public void onBackClick() {
		delegate.onBackClick();
	}

	@Override
	public void onAdvShown() {
		delegate.onAdvShown();
	}

}
