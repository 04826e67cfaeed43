/*
 * Share data holding name, url, remark, icon and show_info, all defaulting to empty strings; the
 * class is Serializable.
 */
package com.lorvizo.tongxiao.entity;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    public String name = "";
    public String url = "";
    public String remark = "";// 描述信息
    public String icon = "";

    public String show_info = "";
}
