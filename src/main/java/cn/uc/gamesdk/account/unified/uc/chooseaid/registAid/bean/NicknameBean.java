/*
 * Holds one nickname that Gson fills from the JSON key nickname; @Expose keeps it when Gson
 * handles only exposed fields.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid.registAid.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NicknameBean {
    @Expose
    @SerializedName("nickname")
    public String nickname;
    public NicknameBean() {

    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
