/*
 * Holds optional text and icon settings for a login entry and applies them to Android views. Each
 * apply or bind method returns at once on a null view. It changes only what has been set: an empty
 * title or subtitle leaves the view's text as it is, and UNSET icon fields leave the drawable,
 * width and margin alone. buildHintText builds a fixed phone-login hint from string resources
 * instead.
 */
package cn.uc.gamesdk.account.unified.brand.routing;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.utils.display.ResolutionUtil;
import cn.uc.gamesdk.utils.text.SpanUtil;
import cn.uc.gamesdk.utils.text.StringUtil;
import cn.uc.gamesdk.utils.ui.ViewHelper;

/**
 * Login entry: style
 */
public class LoginEntryStyle {

    public static final int NONE = 0;
    /**
     * This value is distinct from NONE, so zero stays usable as a real width or margin.
     */
    public static final int UNSET = Integer.MIN_VALUE; // 无效属性值表示

    public static final int DEFAULT_SIZE = 57;

    protected String titleText;
    protected String subtitleText;
    /**
     * Icon fields start UNSET, so applyLogo leaves the view's own icon and layout untouched
     * until a value is set.
     */
    protected int iconRes = UNSET;
    protected int iconWidthDip = UNSET;
    protected int iconLeftMarginDip = UNSET;

    // ======================================================== 属性 bind ===

    /**
     * 请注意 缺省（未配置时）行为；
     */
    public void applyTitle(TextView textView) {
        if (textView == null) {
            return;
        }
        if (!StringUtil.isEmpty(titleText)) {
            textView.setText(titleText);
        }
    }

    /**
     * 请注意 缺省（未配置时）行为；
     */
    public void bindSubtitle(TextView textView) {
        if (textView == null) {
            return;
        }
        if (!StringUtil.isEmpty(subtitleText)) {
            textView.setText(subtitleText);
        }
    }

    /**
     * Returns null when there is no context to load the strings from.
     */
    public SpannableString buildHintText(Context context) {
        if (context == null) {
            return null;
        }

        String title = context.getString(R.string.phone_login_title);
        String subtitle = context.getString(R.string.phone_login_subtitle);

        // Three pieces are joined in order: a "| " separator, a 16dip light title and a 12dip grey
        // subtitle.
        return SpanUtil.append("| ") // 分隔线
                .append(title).foregroundColor(Color.parseColor("#fcfcfc")).dipSize(16)
                .append(subtitle).foregroundColor(Color.parseColor("#939393")).dipSize(12).build();
    }

    /**
     * 请注意 缺省（未配置时）行为；
     */
    public void applyLogo(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        if (iconRes != UNSET) {
            // iconRes is a drawable resource id, resolved through the view's own context.
            imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(iconRes));
        }

        if (iconWidthDip != UNSET) {
            ViewGroup.LayoutParams lp = ViewHelper.ensureLayoutParams(imageView);
            // The dip value is converted to pixels by ResolutionUtil before being stored on the
            // layout params.
            lp.width = ResolutionUtil.dip2Px(iconWidthDip);
        }

        if (iconLeftMarginDip != UNSET) {
            ViewGroup.LayoutParams lp = ViewHelper.ensureLayoutParams(imageView);
            // The margin is applied only when the params are RelativeLayout params; otherwise it
            // is skipped.
            if (lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lp).leftMargin = ResolutionUtil.dip2Px(iconLeftMarginDip);
            }
        }
    }

}
