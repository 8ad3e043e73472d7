/*
 * Backs the country-code ListView with a list of CountryInfo and tracks one selection as a pair of
 * calling code and country short name. Each row is inflated once, keeps a CountryViewHolder in its
 * tag, and is rebound on every getView call. Tapping a row writes its pair into the adapter and
 * refreshes all rows so only the matching one shows the marker. It then forwards the row to the
 * registered OnCountrySelectedListener. setSelected lets the owner push a selection in from
 * outside.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.uc.gamesdk.account.unified.uc.ng.bean.CountryInfo;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.utils.collection.CollectionUtil;

import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {

    private String selectedCode = "";
    private String selectedCountryShortName = "";
    private List<CountryInfo> countries;

    public CountryCodeAdapter(Context context, List<CountryInfo> data) {
        this.countries = data;
    }

    public void setCountries(List<CountryInfo> data) {
        // A null or empty list is ignored, so the rows already shown stay rather than being
        // cleared.
        if (CollectionUtil.isEmpty(data)) return;
        countries = data;
        notifyDataSetChanged();
    }

    public void setSelected(String code, String countryShortName) {
        this.selectedCode = code;
        this.selectedCountryShortName = countryShortName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows when the list is null, since the constructor stores whatever list it is given.
        return countries ==null?0:countries.size();
    }

    @Override
    public Object getItem(int position) {
        return getCountry(position);
    }

    public void setOnItemClickListener(OnCountrySelectedListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    private OnCountrySelectedListener onItemClickListener;

    public interface OnCountrySelectedListener {
        void onCountrySelected(View view, CountryInfo data, int position);
    }

    /**
     * No bounds check here; positions come from the ListView, which stays below getCount.
     */
    public CountryInfo getCountry(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_foreign_country, null);
            final CountryViewHolder viewHolder = new CountryViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final CountryInfo info = getCountry(position);
        final Object tag = convertView.getTag();
        // Only views inflated above carry a CountryViewHolder tag; any other view is returned
        // without binding.
        if (tag instanceof CountryViewHolder) {
            CountryViewHolder vh = (CountryViewHolder) tag;
            vh.bind(info, selectedCode, selectedCountryShortName);
            // The click listener is replaced on each bind because it captures this row's
            // CountryInfo and position, which change when the view is recycled.
            vh.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedCode = info.getCode();
                    selectedCountryShortName = info.getCountryCode();
                    // Rows are redrawn before the listener runs, so the marker moves to the tapped
                    // row even when no listener is set.
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onCountrySelected(v, info, position);
                    }
                }
            });
        }
        return convertView;
    }
}
