/*
 * Names the keys and store names used for saved app data: the app version code and name, the
 * user's phone, password and token, the chosen grade with its title and chai value, and two store
 * names.
 */
package com.fenritec.common.constants;

public class SPConstant {
    public static final String SP_APP_VERSION = "sp_app_version";

    public static final String KEY_APP_VERSION_CODE = "key_app_version_code";

    public static final String KEY_APP_VERSION_NAME = "key_app_version_name";

    public static final String KEY_USER_INFO_PHONE = "user_info_phone";
    public static final String KEY_USER_INFO_PWD = "user_info_pwd";
    public static final String KEY_USER_TOKEN = "user_token";

    public static final String KEY_GRADE = "grade";

    public static final String KEY_GRADE_TITLE = "grade_title";

    public static final String KEY_GRADE_CHAI = "grade_chai";

    public static final String SP_STORE_DIAMOND = "sp_store_diamond";

    public static final String SP_STORE_PEACH = "sp_store_peach";

}
