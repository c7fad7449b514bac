/*
 * Holds app-wide constants: a non-final school type and student id with starting values that can
 * be reassigned at run time, a JPush sequence number, and one app key string for each role.
 */
package com.ralratro.app.patriarch.keys;

public class Constants {

    public static int SCHOOLTYPE = 3;

    public static int STUID = -1;

    /**
     * Jpush
     */
    public static final int JPUSH_SEQUENCE = 0x0100;

    /*****
     * appkey
     ********/
    public static String MEDICAL_KEY = "YOUR_MEDICAL_APP_KEY";   // 医生
    public static String EXPERT_KEY = "YOUR_EXPERT_APP_KEY";    // 专家
    public static String TEACHER_KEY = "YOUR_TEACHER_APP_KEY";  // 老师
}
