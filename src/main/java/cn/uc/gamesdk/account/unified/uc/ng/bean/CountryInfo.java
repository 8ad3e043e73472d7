/*
 * Holds one country entry that Gson fills from JSON. Each of the four fields starts as an empty
 * string, so a field missing from the JSON stays empty. Equality compares all four fields, and
 * CheckForeignIpResult's list comparison relies on it, while the hash uses countryCode alone.
 */
package cn.uc.gamesdk.account.unified.uc.ng.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryInfo implements Serializable {
    @Expose
    @SerializedName("countryName")
    public String countryName = "";

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Expose
    @SerializedName("country")
    public String country = "";

    @Expose
    @SerializedName("countryCode")
    public String countryCode = "";

    @Expose
    @SerializedName("code")
    public String code = "";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CountryInfo that = (CountryInfo) o;
        // TextUtils.equals treats two nulls as equal, and treats null and "" as different.
        return TextUtils.equals(countryName, that.countryName) && TextUtils.equals(country, that.country)
                && TextUtils.equals(countryCode, that.countryCode) && TextUtils.equals(code, that.code);
    }

    @Override
    public int hashCode() {
        // Objects that are equal always share countryCode, so this hash fits equals.
        // String.valueOf turns a null code into "null" instead of throwing.
        return String.valueOf(countryCode).hashCode();
    }
}
