/*
 * Holds version-check data. The getters turn the integer flags hasnew and force_update into
 * booleans.
 */
package com.lorvizo.tongxiao.entity;

public class UpdateEntity extends BaseEntity {
    public int hasnew;
    public String version;
    public int force_update;
    public String url;

    /**
     * true，需要强制更新 false，不需要
     */
    public boolean getForceUpdate() {
        // Only the value 1 yields true; 0, 2 or any other value yields false.
        return 1 == force_update;
    }

    /**
     * 1 有新版本 0 没有新版本
     *
     * @return true or false
     */
    public boolean getHasNew() {
        return 1 == hasnew;
    }

}
