/*
 * Stand-in for JMessage's UserInfo (not served by any registry here): a user's name, nickname and
 * extras (the app keeps the avatar in the extras).
 */
package cn.jpush.im.android.api.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    public enum Field {
        all
    }

    private final String userName;
    private String nickname = "";
    private final Map<String, String> extras = new HashMap<>();

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void setUserExtras(String key, String value) {
        extras.put(key, value);
    }

    /** Takes nickname and extras from another copy (used by JMessageClient). */
    public void copyFrom(UserInfo other) {
        nickname = other.nickname;
        extras.clear();
        extras.putAll(other.extras);
    }
}
