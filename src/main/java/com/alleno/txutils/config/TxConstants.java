/*
 * Holds the app's shared constants: server and H5 page addresses, API endpoint paths, storage and
 * intent keys, user role and type names, and request codes. Address strings containing %s are
 * templates for String.format, filled in placeholder order. Every field is built only from
 * literals and other constants, so each is a compile-time constant that the compiler copies into
 * the code that uses it; changing a value means recompiling those users too.
 */
package com.alleno.txutils.config;

/**
 * 常量配置
 */
public class TxConstants {
    /**
     * The endpoint paths further down have no leading slash, while this base ends in one, so a
     * path can be appended directly.
     */
    public static final String BASE_URL = "http://api.vendor.example:18088/v2/";

    /**
     * Shared prefix for several page constants below; it ends in "#/", so a page name is appended
     * straight after it, as TEAM_PATIENT_LIST_URL does with "patientList?section_id=%s".
     */
    public static final String DIR = "https://h5.vendor.example/front/njsetyychronic/#/";
    public static final String PATIENT_LIST_URL = "https://h5.vendor.example/front/patientlist/#/patientListHome";
    /**
     * 团队患者列表
     */
    public static final String TEAM_PATIENT_LIST_URL = DIR + "patientList?section_id=%s";
    /**
     * jl Patient交流记录详情
     */
    public static final String H5_patient_detail_jl = DIR + "patientInfo?patient_id=%s&section_id=%s";
    /**
     * 疑难杂症
     */
    public static final String DIR_YHGZZ = "https://h5.vendor.example/front/patientlist/#/";

    /**
     * Two placeholders, patient_id then patient_name; String.format fills them in that order, so
     * swapping the arguments swaps the fields.
     */
    public static final String h5_create_patient_note = "https://h5.vendor.example/front/njsetyyehospitaldoctor/#/remark?patient_id=%s&patient_name=%s";

    /**
     * Built on DIR_YHGZZ rather than DIR, so the page resolves under the patient list front end
     * instead of the DIR front end.
     */
    public static final String h5_patientSearch = DIR_YHGZZ + "patientSearch";
    //病历首页
    public static final String h5_patientHome = DIR + "patientHome";
    /**
     * Single placeholder for sn, e.g. String.format(h5_share_patient_home, "abc") yields this
     * address ending in patientHome?sn=abc.
     */
    public static final String h5_share_patient_home = "https://h5.vendor.example/front/patientlist/#/patientHome?sn=%s";

    public static final String USER_POLICY = "https://h5.vendor.example/front/njsetyychronic/policy.html";
    public static final String USER_HELP_GUIDE = "https://h5.vendor.example/front/njsetyychronic/help.html";

    /**
     * DIR plus "doctorDetail?doctor_code=%s"; formatting with one doctor code fills the only
     * placeholder.
     */
    public static final String H5_Doctor_detail = DIR + "doctorDetail?doctor_code=%s";
    public static final String H5_jobCard = "https://h5.vendor.example/front/njsetyyehospitaldoctor/#/jobCard";
    public static final String H5_treatRecord = "https://h5.vendor.example/front/njsetyyehospitaldoctor/#/treatRecord";


    public static final String NEW_FILE_PREFIXURL = "http://oss.vendor.example/";
    //连接超时
    public static final long TIMEOUT = 60;
    //文件上传超时
    public static final long FILE_TIMEOUT = 300;

    public static final String UPLOAD_FILE_URL = "http://cloud.vendor.example/pu/upload.php";
    public static final String UPLOAD_FILE_URLNEW = "file/fast/upload/";
    public static final String NEW_FILE_BASEURL = "http://file.vendor.example/";

    private static final String mPaasAppId = "0000000000000002";
    private static final String mPaasPre = "chinacaringnjchdoctor://tinyapp?appid=0000000000000002&url=";

    public static final String TINY_APP_PLUS = "chinacaringnjchdoctor://tinyapp?appid=0000000000000002&url=/pages/plus/plus-list";

    public static final String TINY_APP_KCF = "chinacaringnjchdoctor://tinyapp?appid=0000000000000002&url=/pages/index/index";

    /**
     * One placeholder, patient_id; H5_patient_detail_e below is the same page with section_id as a
     * second placeholder.
     */
    public static final String h5_patient_detail = "https://h5.vendor.example/front/njsetyyehospitaldoctor/#/patientInfo?patient_id=%s";
    public static final String h5_MissionSearch = DIR + "articles?section_id=%s";
    public static final String h5_plus = "https://h5.vendor.example/front/njsetyyehospitaldoctor/#/questionaireList";
    /**
     * Alias of h5_plus, so both name the same page and changing h5_plus changes this as well.
     */
    public static final String h5_questionnaire = h5_plus;//问卷
    public static final String h5_patient_guide = "https://h5.vendor.example/front/njsetyyehospitaldoctor/#/registerGuide";//接诊指南
    /**
     * Two placeholders, conversation_id then patient_name, filled in that order.
     */
    public static final String h5_patient_bye_words = "https://h5.vendor.example/front/njsetyyehospitaldoctor/#/leaveWord?conversation_id=%s&patient_name=%s";
    public static final String h5_casePrescription = "https://h5.vendor.example/front/njsetyyehospitaldoctor/#/casePrescription";

    /**
     * 疑难杂症
     */
    public static final String H5_patient_detail_e = "https://h5.vendor.example/front/njsetyyehospitaldoctor/#/patientInfo?patient_id=%s&section_id=%s";

    /**
     * Same page name and parameter as TEAM_PATIENT_LIST_URL, but under a different front end than
     * DIR.
     */
    public static final String TEAM_PATIENT_LIST_URL_ONLINE = "https://h5.vendor.example/front/njsetyyehospitaldoctor/#/patientList?section_id=%s";

    /**
     * Two placeholders, patient_id then section_id, filled in that order.
     */
    public static final String h5_patient_service_manager = "https://h5.vendor.example/front/njsetyyehospitaldoctor/#/serviceManage?patient_id=%s&section_id=%s";

    public static final String IMG_SHARE_PATIENT = "http://oss.vendor.example/app/icon/etyy/patient/share/share_patient.png?x-oss-process=image/resize,p_50";
    public static final String IMG_SHARE_HOSPITAL = "";//医院邀请轮播图

    /**
     * Same value as USER_LOGIN, so code comparing against these strings cannot tell the two apart.
     */
    public static final String REFRESH_TOEKN = "session";

    /**
     * Versioned path; USER_LOGIN names the same resource with no version prefix.
     */
    public static final String LOGIN = "v3/session";
    public static final String USER_LOGIN = "session";
    public static final String RESET_PWD = "user/password";     //重置密码
    public static final String SMS = "sms";     //发送验证码
    public static final String VALIDATE_CODE = "sms/validation";     //校验验证码
    public static final String USER_IM_TOKEN = "message/user/token";     //获取IM TOKEN
    public static final String SYS_USER = "message/user/system";     //系统消息
    public static final String UPDATE_URL = "version";

    /*========================intent_key====================*/
    public static final String INTENT_KEY = "INTENT_KEY";

    public static final String KEY_APP_CONFIG_INFO = "app_info_config";

    /**
     * Differs in value from TxKeys.KEY_TOKEN ("key_token"), so the two address separate entries
     * even though their names match.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_last_refresh_token = "last_refresh_token";

    public static final String KEY_expires_in = "expires_in";
    public static final String SP_KEY_targetUserRoleType = "targetUserRoleType"; //存储跳转的患者类型
    /**
     * The two values meant for the entry keyed by SP_KEY_targetUserRoleType.
     */
    public static final String SP_KEY_targetUserRoleType_group = "COMMON";
    public static final String SP_KEY_targetUserRoleType_custom = "CUSTOM";
    public static final String KEY_HOSPITAL = "hospital";

    public static final String KEY_home_tabs = "home_tab_list";//首页页签树

    public static final String KEY_APP_TYPE = "app_type";//应用类型

    public static final String EXTRA_RECYCLER_ACTIVITY_TYPE = "extra_recycler_activity_type";//选择
    public static final String EXTRA_TOKEN_EXPIRES = "extra_token_expires";//token过期
    public static final String EXTRA_VERSION_NAME = "extra_version_name";//更新app 版本号
    public static final String EXTRA_APP_NAME = "extra_app_name";//更新app 名字
    public static final String EXTRA_LOGO = "extra_logo";
    public static final String EXTRA_TOOLBAR_COLOR = "extra_toolbar_color";

    public static final String key_last_user_phone = "last_user_phone";
    //医生角色
    public static final String USER_ROLE_DOCTOR = "customer_service_doctor";
    //护士角色
    public static final String USER_ROLE_NURSE = "customer_service_nurse";
    //群聊角色
    public static final String USER_ROLE_COMMUNITY = "community";
    public static final String KEY_APP_TIME_RECORD = "app_time_record";
    public static final String user_type_doctor = "doctor";//医生
    public static final String user_type_nurse = "nurse";// 护士
    public static final String user_type_customer_service = "customer_service"; // 客服
    /**
     * Same string as USER_ROLE_COMMUNITY, so a role check and a type check on "community" match
     * the same value.
     */
    public static final String user_type_community = "community"; //群聊
    public static final String user_type_patient = "patient";//慢病患者
    public static final String user_type_medical = "medical";//疑难杂症
    public static final String user_type_system = "system";//系统

    public static final String RECENT_FUNCTION = "recent_func"; // 最近功能
    public static final String GROUP_PREFIX = "cache_group_cache_";
    public static final String CONTACT_SELECT = "select_contact";
    public static final String CONTACT_USERNAMES_SELECT = "select_contact_usernames";

    /**
     * 是否加载缓存
     */
    public static final String WEB_CACHE_MODE = "web_cache_mode";
    /**
     * Values for the WEB_CACHE_MODE entry, kept as strings rather than booleans: "1" means load
     * from cache and "0" means do not.
     */
    public static final String WEB_LOAD_CACHE = "1";
    public static final String WEB_NO_CACHE = "0";


    /**
     * Distinct request codes let onActivityResult tell which pick returned; both also differ from
     * TxRouter.REQUEST_CODE_LOCK_ACTIVITY (20000).
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 100;
    public static final int REQUEST_CODE_GET_IMAGE_URL = 200;

    public static final String DEVICE = "device";

}
