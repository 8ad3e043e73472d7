/*
 * Styles the phone-login header: empties the inherited title and subtitle, builds the hint from
 * two string resources and hides the logo view.
 */
package cn.uc.gamesdk.account.unified.brand.header;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import cn.uc.gamesdk.account.unified.brand.routing.LoginEntryStyle;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.utils.text.SpanUtil;

public class LoginHeader extends LoginEntryStyle {
    public LoginHeader() {
        this.titleText = "";
        this.subtitleText = "";
    }

    /**
     * 样式设置。直接复用原有的resource文件来定义。
     */
    @Override
    public SpannableString buildHintText(Context context) {
        // A null context yields a null hint rather than a span.
        if (context == null) {
            return null;
        }
        String title = context.getString(R.string.phone_login_title);
        String subtitle = context.getString(R.string.phone_login_subtitle);
        // Each colour and dip size applies to the segment appended just before it: the title gets
        // 16dip and the subtitle 12dip.
        SpannableString hintText = SpanUtil.append(title).foregroundColor(Color.parseColor("#fcfcfc")).dipSize(16)
                .append(subtitle).foregroundColor(Color.parseColor("#939393")).dipSize(12)
                .build();
        return hintText;
    }

    @Override
    public void applyLogo(ImageView icon) {
        if (icon != null) {
            // GONE also frees the icon's layout space.
            icon.setVisibility(View.GONE);
        }
    }

}
