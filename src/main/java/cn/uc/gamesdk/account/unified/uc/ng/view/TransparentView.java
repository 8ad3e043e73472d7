/*
 * Empty FrameLayout with a transparent background. Its only work is logging through NGAccountChain
 * when it is attached to and detached from a window, under the chain ids attach_install_view and
 * detach_install_view.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view;

import android.content.Context;
import android.widget.FrameLayout;

import cn.uc.gamesdk.account.unified.NGAccountChain;

public class TransparentView extends FrameLayout {
    public TransparentView(Context context) {
        super(context);
        // Uses the platform transparent color, so the view itself draws no visible background.
        setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_UI)
                .accessChannel(NGAccountChain.AC.SHOW)
                .chainId("attach_install_view")
                .chainLog("展示拉登抛包界面")
                .commit();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NGAccountChain.builder()
                .chainType(NGAccountChain.CT.LADEN_UI)
                .accessChannel(NGAccountChain.AC.SHOW)
                .chainId("detach_install_view")
                .chainLog("移除拉登抛包界面")
                .commit();
    }
}
