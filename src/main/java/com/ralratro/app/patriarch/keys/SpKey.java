/*
 * Collects the string keys under which the parent's login token and token type, phone number,
 * name, avatar and IM account are stored, along with the selected child's index, name, school type
 * and student id.
 */
package com.ralratro.app.patriarch.keys;

/**
 * Holds only static constants; the key strings must stay unchanged, or values saved under the old
 * strings can no longer be found.
 */
public final class SpKey {


    /**
     * token(家长) 类型
     */
    public static final String ACCESSTYPE = "token_type";

    /**
     * token(家长)
     */
    public static final String ACCESSTOKEN = "access_token";

    /**
     * 手机号
     */
    public static final String PHONE = "PHONE";

    /**
     * 名字
     */
    public static final String USERNAME = "USERNAME";

    /**
     * 头像
     */
    public static final String HEADERIMG = "HEADERIMG";

    /**
     * IM账号
     */
    public static final String SELFIMACCOUNT = "SELFIMACCOUNT";

    /**
     * 当前选中的孩子索引
     */
    public static final String SELECTEDCHILDINDEX = "selectedChildIndex";

    /**
     * 保存当前选中的孩子名字
     */
    public static final String SELECTEDCHILDNAME = "selectedChildName";

    /**
     * 保存当前选中的学校类型
     */
    public static final String SELECTEDSCHOOLTYPE = "selectedSchoolType";

    /**
     * 保存当前选中的孩子的学生id
     */
    public static final String SELECTEDSTUDENTID = "selectedStuId";
}
