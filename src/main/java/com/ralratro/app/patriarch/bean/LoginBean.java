/*
 * Holds the login and register reply: one DataBean with the parent's user info, a JiguangBean with
 * the username and password of that account, and the access token with its type. getData() stays
 * null when the reply has no data, so callers must check it before reading any of these.
 */
package com.ralratro.app.patriarch.bean;

/**
 * 登录、注册的回复：用户信息、极光账号和 token（api/auth/login）
 */
public class LoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserinfoBean userinfo;
        private JiguangBean jiguang;
        /**
         * access_token and token_type arrive as two separate strings, and this class does not join
         * them.
         */
        private String access_token;
        private String token_type;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public JiguangBean getJiguang() {
            return jiguang;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getToken_type() {
            return token_type;
        }

        public static class UserinfoBean {
            private String parentphone;
            private String parentname;
            private String parentavator;
            /**
             * is_status is an int whose values are not defined here, and it reads 0 when absent.
             */
            private int is_status;

            public String getParentphone() {
                return parentphone;
            }

            public String getParentname() {
                return parentname;
            }

            public String getParentavator() {
                return parentavator;
            }

            public int getIs_status() {
                return is_status;
            }
        }

        public static class JiguangBean {
            private String username;
            private String password;

            public String getUsername() {
                return username;
            }

            public String getPassword() {
                return password;
            }
        }
    }
}
