// Stand-in for the interface Realm's annotation processor generates for com.jaldelix.app.kingagent.bean.UserInfoBean.
package io.realm;

public interface com_jaldelix_app_kingagent_bean_UserInfoBeanRealmProxyInterface {
    String realmGet$birthday();

    void realmSet$birthday(String value);

    String realmGet$deptCode();

    void realmSet$deptCode(String value);

    String realmGet$deptId();

    void realmSet$deptId(String value);

    String realmGet$gaCode();

    void realmSet$gaCode(String value);

    String realmGet$hiredate();

    void realmSet$hiredate(String value);

    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$jobType();

    void realmSet$jobType(String value);

    String realmGet$navitePlace();

    void realmSet$navitePlace(String value);

    String realmGet$phone();

    void realmSet$phone(String value);

    String realmGet$portrait();

    void realmSet$portrait(String value);

    String realmGet$realname();

    void realmSet$realname(String value);

    String realmGet$sex();

    void realmSet$sex(String value);

    String realmGet$startWorkTime();

    void realmSet$startWorkTime(String value);

    String realmGet$username();

    void realmSet$username(String value);

    String realmGet$uuid();

    void realmSet$uuid(String value);
}
