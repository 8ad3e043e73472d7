/*
 * Holds one account entry and the roles that can belong to it, as plain string fields. Each field
 * pairs @Expose with a @SerializedName that matches its own name, so JSON keys map one-to-one onto
 * fields. fromJson turns an org.json object back into text and hands it to GsonUtil to build the
 * instance.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.uc.gamesdk.lib.json.GsonUtil;

import org.json.JSONObject;

/**
 * 账号项
 */
public class AidItem {
    @Expose
    @SerializedName("accountId")
    public String accountId;

    @Expose
    @SerializedName("accountIdentity")
    public String accountIdentity;


    @Expose
    @SerializedName("accountRemark")
    public String accountRemark;

    @Expose
    @SerializedName("accountRoleInfo")
    public String accountRoleInfo;

    @Expose
    @SerializedName("accountAlias")
    public String accountAlias;

    /**
     * Like subDescription, thirdDescription, tagUrl and tagType, this field has no getter or
     * setter here, so callers read and write it directly.
     */
    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("subDescription")
    public String subDescription;

    @Expose
    @SerializedName("thirdDescription")
    public String thirdDescription;

    @Expose
    @SerializedName("tagUrl")
    public String tagUrl;

    @Expose
    @SerializedName("tagType")
    public String tagType;


    /**
     * The JSONObject is serialized with toString and then parsed again by Gson. A null argument
     * therefore throws NullPointerException before any parsing starts. The cast relies on GsonUtil
     * returning an AidItem when it is given AidItem.class.
     */
    public static AidItem fromJson(JSONObject jsonObject) {
        return (AidItem) GsonUtil.fromJson(jsonObject.toString(), AidItem.class);
    }


    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountIdentity() {
        return accountIdentity;
    }

    public void setAccountIdentity(String accountIdentity) {
        this.accountIdentity = accountIdentity;
    }


    public String getAccountRoleInfo() {
        return accountRoleInfo;
    }

    public void setAccountRoleInfo(String accountRoleInfo) {
        this.accountRoleInfo = accountRoleInfo;
    }

    public String getAccountAlias() {
        return accountAlias;
    }

    public void setAccountAlias(String accountAlias) {
        this.accountAlias = accountAlias;
    }

    public String getAccountRemark() {
        return accountRemark;
    }

    public void setAccountRemark(String accountRemark) {
        this.accountRemark = accountRemark;
    }

    /**
     * Groups a role's id, name and level with its zone id and zone name. It is a non-static inner
     * class, so each instance is tied to an enclosing AidItem instance.
     */
    public class AidRole {

        @Expose
        @SerializedName("roleId")
        public String roleId;

        @Expose
        @SerializedName("roleName")
        public String roleName;

        /**
         * The level is held as text, so comparing two levels as strings puts "10" before "9".
         * Parse them as numbers before ordering.
         */
        @Expose
        @SerializedName("roleLevel")
        public String roleLevel;

        @Expose
        @SerializedName("zoneId")
        public String zoneId;

        @Expose
        @SerializedName("zoneName")
        public String zoneName;


        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getRoleLevel() {
            return roleLevel;
        }

        public void setRoleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
        }

        public String getZoneId() {
            return zoneId;
        }

        public void setZoneId(String zoneId) {
            this.zoneId = zoneId;
        }

        public String getZoneName() {
            return zoneName;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

    }


}
