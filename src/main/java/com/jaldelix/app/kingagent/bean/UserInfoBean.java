/*
 * Realm-persisted user profile whose fields are all Strings, with id as the primary key. Each
 * public getter and setter goes through a realmGet$/realmSet$ method. On a plain, unmanaged
 * instance those methods just read or write the field; a Realm-generated proxy subclass overrides
 * them to read and write the stored row instead. The constructor lets such a proxy attach to its
 * Realm context before use. Routing every access through these methods is what lets the same class
 * work both detached and managed.
 */
package com.jaldelix.app.kingagent.bean;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.com_jaldelix_app_kingagent_bean_UserInfoBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 个人用户信息
 */

@RealmClass
public class UserInfoBean implements RealmModel, com_jaldelix_app_kingagent_bean_UserInfoBeanRealmProxyInterface {

    /**
     * Reading these fields directly bypasses a managed proxy, which keeps its data in Realm rather
     * than in these fields, so always go through the accessors.
     */
    private String birthday;                 //生日
    private String hiredate;                //入职时间
    private String startWorkTime;          //开始工作时间
    private String deptCode;               //部门code
    private String deptId;                 //部门id

    /**
     * Delegates rather than returning the field, so that a managed proxy's override supplies the
     * stored value.
     */
    public String getGaCode() {
        return realmGet$gaCode();
    }

    public void setGaCode(String gaCode) {
        realmSet$gaCode(gaCode);
    }

    /**
     * Declared between accessors; its placement has no effect on the Realm schema, and it is
     * accessed the same way as the other fields.
     */
    private String gaCode;

    /**
     * Realm treats this as the unique key for the table, so two stored users cannot share an id,
     * and update-style inserts match existing rows by it.
     */
    @PrimaryKey
    private String id;
    private String jobType;            //岗位
    private String navitePlace;
    private String phone;
    private String portrait;
    private String realname;
    private String sex;
    private String username;
    private String uuid;

    /**
     * Realm needs a public no-argument constructor to create instances. The instanceof check is
     * false for a plain new UserInfoBean(), so the injection only runs inside a proxy.
     */
    public UserInfoBean() {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getBirthday() {
        return realmGet$birthday();
    }

    public void setBirthday(String birthday) {
        realmSet$birthday(birthday);
    }

    public String getHiredate() {
        return realmGet$hiredate();
    }

    public void setHiredate(String hiredate) {
        realmSet$hiredate(hiredate);
    }

    public String getStartWorkTime() {
        return realmGet$startWorkTime();
    }

    public void setStartWorkTime(String startWorkTime) {
        realmSet$startWorkTime(startWorkTime);
    }

    public String getDeptCode() {
        return realmGet$deptCode();
    }

    public void setDeptCode(String deptCode) {
        realmSet$deptCode(deptCode);
    }

    public String getDeptId() {
        return realmGet$deptId();
    }

    public void setDeptId(String deptId) {
        realmSet$deptId(deptId);
    }

    public String getId() {
        return realmGet$id();
    }

    /**
     * Realm does not allow changing the primary key of an object that is already stored, so set id
     * before the object is written to Realm.
     */
    public void setId(String id) {
        realmSet$id(id);
    }

    public String getJobType() {
        return realmGet$jobType();
    }

    public void setJobType(String jobType) {
        realmSet$jobType(jobType);
    }

    public String getNavitePlace() {
        return realmGet$navitePlace();
    }

    public void setNavitePlace(String navitePlace) {
        realmSet$navitePlace(navitePlace);
    }

    public String getPhone() {
        return realmGet$phone();
    }

    /**
     * Like every other setter here, this writes through realmSet$ so that a managed instance
     * updates its Realm row rather than a detached field.
     */
    public void setPhone(String phone) {
        realmSet$phone(phone);
    }

    public String getPortrait() {
        return realmGet$portrait();
    }

    public void setPortrait(String portrait) {
        realmSet$portrait(portrait);
    }

    public String getRealname() {
        return realmGet$realname();
    }

    public void setRealname(String realname) {
        realmSet$realname(realname);
    }

    public String getSex() {
        return realmGet$sex();
    }

    public void setSex(String sex) {
        realmSet$sex(sex);
    }

    public String getUsername() {
        return realmGet$username();
    }

    public void setUsername(String username) {
        realmSet$username(username);
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    /**
     * These implement the generated proxy interface. On this class they are plain field reads; the
     * proxy subclass replaces each one with storage access, and the public getters above depend on
     * that override.
     */
    @Override
    public String realmGet$birthday() {
        return birthday;
    }

    @Override
    public String realmGet$deptCode() {
        return deptCode;
    }

    @Override
    public String realmGet$deptId() {
        return deptId;
    }

    @Override
    public String realmGet$gaCode() {
        return gaCode;
    }

    @Override
    public String realmGet$hiredate() {
        return hiredate;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$jobType() {
        return jobType;
    }

    @Override
    public String realmGet$navitePlace() {
        return navitePlace;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$portrait() {
        return portrait;
    }

    @Override
    public String realmGet$realname() {
        return realname;
    }

    @Override
    public String realmGet$sex() {
        return sex;
    }

    @Override
    public String realmGet$startWorkTime() {
        return startWorkTime;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    /**
     * Setter side of the same contract. On a managed proxy these writes must run inside a Realm
     * write transaction, while on this class they just assign the field.
     */
    @Override
    public void realmSet$birthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$deptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    @Override
    public void realmSet$deptId(String deptId) {
        this.deptId = deptId;
    }

    @Override
    public void realmSet$gaCode(String gaCode) {
        this.gaCode = gaCode;
    }

    @Override
    public void realmSet$hiredate(String hiredate) {
        this.hiredate = hiredate;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$jobType(String jobType) {
        this.jobType = jobType;
    }

    @Override
    public void realmSet$navitePlace(String navitePlace) {
        this.navitePlace = navitePlace;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$portrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public void realmSet$realname(String realname) {
        this.realname = realname;
    }

    @Override
    public void realmSet$sex(String sex) {
        this.sex = sex;
    }

    @Override
    public void realmSet$startWorkTime(String startWorkTime) {
        this.startWorkTime = startWorkTime;
    }

    @Override
    public void realmSet$username(String username) {
        this.username = username;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

}
