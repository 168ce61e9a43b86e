package com.jaldelix.app.kingagent.constant;

/**
 * All values are distinct. A new code must not reuse one, or the two results could not be told
 * apart.
 */
public class RequestCodeConstant {
    public static final int QECODE = 401;
    public static final int PICTURE = 201;
    public static final int MAP = 501;

    public static final int FRONT_PICTURE = 101;
    public static final int BACK_PICTURE = 102;

    //打电话
    public static final int CALL_PHONE = 601;
    public static final int CALL_PHONE_2 = 602;

    //权限
    public static final int CAMERA = 301;
    public static final int WRITE = 302;

    //定位
    public static final int LOCATION = 700;
    public static final int LOCATION_1 = 701;
    public static final int LOCATION_2 = 702;
    
}
