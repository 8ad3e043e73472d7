/*
 * Caches a country row's label and marker views and paints one CountryInfo into them, showing the
 * marker only when the row matches the current selection.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.country;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.uc.ng.bean.CountryInfo;
import cn.uc.gamesdk.accountUnified.R;

public class CountryViewHolder {
    public View itemView;

    private TextView countryCodeText;
    private View tagView;

    CountryViewHolder(View itemView) {
        this.itemView = itemView;
        countryCodeText = (TextView) itemView.findViewById(R.id.ac_tv_country_code_display);
        tagView = itemView.findViewById(R.id.ac_tv_country_code_tag);
    }

    void bind(CountryInfo bean, String selectedCode, String selectedCountryShortName) {
        if (bean != null) {
            // Both code and short name must match, so rows sharing a code but differing in short
            // name are never marked together.
            boolean isSelected = (TextUtils.equals(selectedCode, bean.getCode())
                    && TextUtils.equals(selectedCountryShortName, bean.getCountryCode()));
            tagView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            // Label is the name, a space, then the code with a plus sign: name "A" and code "44"
            // give "A +44".
            countryCodeText.setText(String.format("%s +%s", bean.getCountryName(), bean.getCode()));
            // Enabled state follows selection, so state-based colors in the row layout can set the
            // chosen row apart.
            countryCodeText.setEnabled(isSelected);
        }

    }
}
