/*
 * Holds one activity: its name, type, payment method, time, place, needed numbers of boys and
 * girls, images, creator and chat group, plus flags for what the current user may do. Counts are
 * kept as strings that default to empty.
 */
package com.lorvizo.tongxiao.entity;

import com.lorvizo.tongxiao.db.IMGroup;

import java.util.List;

public class ActEntity extends BaseEntity {
    public String id = "";
    public String name = "";
    public ActTypeAndPayMethod activity_type;// 活动类型
    public ActTypeAndPayMethod pay_method;// 支付方式
    public String created_at = "";
    public String hand_uped_number = "";// 加入这个活动的人数
    public String activity_time = "";// 活动时间
    public String activity_site = "";// 活动地点
    public String need_number_of_boy = "";// 需要男生的数量
    public String need_number_of_girl = "";// 需要女生的数量

    public List<String> images;// 活动图片

    public UserEntity creater;
    public IMGroup chat_info;// 聊天信息
    public boolean can_cancel;// 是否可以取消
    public boolean can_update;// 是否可以修改
    public boolean is_creater;// 我是否是创建者
    public boolean is_end;// 活动是否结束了
    public String join_status;// 加入状态

}
