/*
 * Stand-in for JPush's JPushMessage (not served by any registry here): the result of an alias
 * operation (error code 0 for success).
 */
package cn.jpush.android.api;

public class JPushMessage {
    private final int errorCode;
    private final String alias;

    public JPushMessage(int errorCode, String alias) {
        this.errorCode = errorCode;
        this.alias = alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }
}
