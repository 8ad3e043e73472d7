/*
 * Holds one account entry from a server response as a plain Gson-mapped record. Every field is a
 * public String whose JSON key is given by @SerializedName and marked @Expose, so GsonUtil can
 * fill it from the matching key. fromJson is the entry point from org.json: it turns the
 * JSONObject back into text and hands that to GsonUtil. The nested RoleInfo type describes a game
 * role and zone. No field of AccountInfo is typed as RoleInfo, and accountRoleInfo is kept as a
 * raw String.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.uc.gamesdk.lib.json.GsonUtil;

import org.json.JSONObject;

/**
 * Only five fields (accountId, accountIdentity, accountRoleInfo, accountAlias, accountRemark) have
 * accessors. Code reads and writes the rest directly through the public fields.
 */
public class AccountInfo {
    @SerializedName("accountId")
    @Expose
    public String accountId;
    @SerializedName("accountIdentity")
    @Expose
    public String accountIdentity;
    @SerializedName("accountRemark")
    @Expose
    public String accountRemark;
    /**
     * This is a String rather than a RoleInfo, so any role structure it carries is left unparsed
     * here.
     */
    @SerializedName("accountRoleInfo")
    @Expose
    public String accountRoleInfo;
    @SerializedName("accountAlias")
    @Expose
    public String accountAlias;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("subDescription")
    @Expose
    public String subDescription;
    @SerializedName("thirdDescription")
    @Expose
    public String thirdDescription;
    @SerializedName("tagUrl")
    @Expose
    public String tagUrl;
    @SerializedName("tagType")
    @Expose
    public String tagType;
    @SerializedName("ucidDescription")
    @Expose
    public String ucidDescription;
    @SerializedName("nickName")
    @Expose
    public String nickName;
    @SerializedName("thumbNickName")
    @Expose
    public String thumbNickName;
    @SerializedName("cid")
    @Expose
    public String cid;
    @SerializedName("roleNames")
    @Expose
    public String roleNames;
    @SerializedName("areaNames")
    @Expose
    public String areaNames;
    @SerializedName("tags")
    @Expose
    public String tags;
    @SerializedName("boundMobile")
    @Expose
    public String boundMobile;

    /**
     * The object is converted to JSON text and parsed a second time rather than mapped directly.
     * Passing a null jsonObj throws NullPointerException at toString() before GsonUtil is reached.
     */
    public static AccountInfo fromJson(JSONObject jsonObj){
        return GsonUtil.fromJson(jsonObj.toString(), AccountInfo.class);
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

    public class RoleInfo {
        @SerializedName("roleId")
        @Expose
        public String roleId;
        @SerializedName("roleName")
        @Expose
        public String roleName;
        @SerializedName("roleLevel")
        @Expose
        public String roleLevel;
        @SerializedName("zoneId")
        @Expose
        public String zoneId;
        @SerializedName("zoneName")
        @Expose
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
