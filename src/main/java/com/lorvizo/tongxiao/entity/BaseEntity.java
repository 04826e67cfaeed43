/*
 * Base of response entities such as PhotoGroupListEntity. Its msg is what the callbacks in this
 * code toast, on errors and on some successes alike.
 */
package com.lorvizo.tongxiao.entity;

import java.io.Serializable;

/**
 * 实体基类，对应响应的status和msg
 */
public class BaseEntity implements Serializable {
    private int status;
    private String msg;

    public BaseEntity() {
    }

    public BaseEntity(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
