/*
 * Holds one login advertisement as delivered in the server config. It decides, from its id,
 * picture URL and start and end times parsed with AdvDateFormat.FORMAT, whether the ad may be
 * kept, whether it is live now, or whether it is past its end. The Gson-mapped fields come from
 * the config, while picPath, showIndex and needDownload are filled in locally once a picture file
 * and rotation slot are known. The item moves between components as a Parcelable, and its equals
 * and hashCode let a whole list be fingerprinted to detect config changes.
 */
package cn.uc.gamesdk.account.unified.uc.loginadv;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.utils.text.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录广告配置数据的bean。
 *
 */
public class AdvItem implements Parcelable {

    @SerializedName("id")
    @Expose
    public String advId; // 登录广告id

    @SerializedName("url")
    @Expose
    public String picUrl; // 图片url地址

    @SerializedName("start_time")
    @Expose
    public String startTime; // 开始生效时间

    @SerializedName("end_time")
    @Expose
    public String endTime; // 结束生效时间

    @SerializedName("priority")
    @Expose
    public int priority; // 优先级

    @SerializedName("on_click")
    @Expose
    public String onClick;

    /**
     * Set by LoginAdvPicFiles.prepare; it is not written to the Parcel, so an item rebuilt from a
     * Parcel has it false.
     */
    public boolean needDownload;

    public String picPath; // 图片本地路径

    public int showIndex; // 当前广告展示的轮播位置

    /**
     * 这个广告是否适合被展示。
     * @return 0 合法数据; 1 时间非法（开始时间晚于结束时间或无法解析）; 2 图片url为空; 3 广告id为空; 5 已过期。
     */
    public int checkValidity() {
        // Checks run in a fixed order and the first failure wins, so an item with both an empty id
        // and an empty URL returns 3, not 2. An item whose start lies in the future still returns
        // 0; only isInEffect rejects it later.
        int errCode = 0;
        if (StringUtil.isNullOrEmpty(advId)) {
            errCode = 3;
        } else if (StringUtil.isNullOrEmpty(picUrl)) {
            errCode = 2;
        } else {
            try {
                Date dtStart = AdvDateFormat.FORMAT.parse(startTime);
                Date dtEnd = AdvDateFormat.FORMAT.parse(endTime);
                if (dtStart.after(dtEnd)) { // 起始时间要小于结束时间
                    errCode = 1;
                } else {
                    Date now = new Date(System.currentTimeMillis());
                    if (now.after(dtEnd)) { // 过期
                        errCode = 5;
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing either time, such as a malformed string, is reported
                // as the same time error 1.
                errCode = 1;
                UCLog.debug(e.getMessage());
            }
        }

        return errCode;
    }

    /**
     * 这个广告当前是否处于生效期。
     *
     * @return true 在有效期，false 不在有效期。
     */
    public boolean isInEffect() {
        boolean result = false;
        try {
            Date now = new Date(System.currentTimeMillis());
            Date dtStart = AdvDateFormat.FORMAT.parse(startTime);
            Date dtEnd = AdvDateFormat.FORMAT.parse(endTime);

            // Both bounds are strict, so at exactly the start or end instant the item is not in
            // effect; a parse failure also leaves the result false.
            if (dtStart.before(now) && now.before(dtEnd)) { // 起始时间小于当前时间且当前时间小于结束时间，则在生效期内
                result = true;
            }
        } catch (Exception e) {
            UCLog.debug(e.getMessage());
        }
        return result;
    }

    /**
     * 这个广告是否已经过时，结束时间无法解析时也视为过时。
     */
    public boolean isExpired() {
        // Starts as true so that an end time that cannot be parsed counts as expired; the
        // exception is ignored.
        boolean result = true;
        try {
            Date now = new Date(System.currentTimeMillis());
            Date dtEnd = AdvDateFormat.FORMAT.parse(endTime);
            result = now.after(dtEnd);
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdvItem advItem = (AdvItem) o;

        // onClick, picPath, showIndex and needDownload take no part in equality, so items
        // differing only in those fields compare equal.
        if (priority != advItem.priority) return false;

        if (advId != null) {
            if (!advId.equals(advItem.advId)) return false;
        } else {
            if (advItem.advId != null) return false;
        }

        if (picUrl != null) {
            if (!picUrl.equals(advItem.picUrl)) return false;
        } else {
            if (advItem.picUrl != null) return false;
        }

        if (startTime != null) {
            if (!startTime.equals(advItem.startTime)) return false;
        } else {
            if (advItem.startTime != null) return false;
        }

        if (endTime != null) {
            if (!endTime.equals(advItem.endTime)) return false;
        } else {
            if (advItem.endTime != null) return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, using the usual multiplier of 31.
        // LoginAdvManager hashes the whole list, which combines these values, to tell whether the
        // server config changed between runs.
        int result = advId != null ? advId.hashCode() : 0;
        result = 31 * result + (picUrl != null ? picUrl.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + priority;
        return result;
    }

    public AdvItem() {
    }

    @Override
    public String toString() {
        // Only the id appears, so log lines identify items by id alone.
        return "{" +
                "id='" + advId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly.
        dest.writeString(advId);
        dest.writeString(picUrl);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(priority);
        dest.writeString(picPath);
        dest.writeInt(showIndex);
        dest.writeString(onClick);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; reordering either side shifts and
     * corrupts every later field.
     */
    protected AdvItem(Parcel in) {
        this.advId = in.readString();
        this.picUrl = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.priority = in.readInt();
        this.picPath = in.readString();
        this.showIndex = in.readInt();
        this.onClick = in.readString();
    }

    public static final Creator<AdvItem> CREATOR = new Creator<AdvItem>() {
        public AdvItem createFromParcel(Parcel source) {
            return new AdvItem(source);
        }

        public AdvItem[] newArray(int size) {
            return new AdvItem[size];
        }
    };

    /**
     * Builds the parameters used for statistics. adv_id and pic_url are always put, even as null
     * values, while click is added only when onClick is non-empty.
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("adv_id", advId);
        params.put("pic_url", picUrl);
        if(!TextUtils.isEmpty(onClick))
        params.put("click", onClick);
        return params;
    }
}
