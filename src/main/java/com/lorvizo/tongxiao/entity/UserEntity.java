package com.lorvizo.tongxiao.entity;

public class UserEntity extends BaseEntity {
    public String id = "";// 用户id
    public String name = "";// 真实姓名
    public String nickname = "";// 昵称
    public String showname = "";// 显示的用户名
    public String head_img = "";// 头像信息
    public String head_img_l = "";// 头像大图
    public String sex = "";// 性别（0-女，1-男）
    public String first_letter = "";// 姓名首字母
    public String major = ""; // 专业
    public String enrol_time = "";// 入学年份
    public String age = "";// 年龄

    public int score = 0;// 积分

    // 我与他的关系
    public String is_friend = "";// 是否是朋友,返回0,1,2代表非好友、是好友、申请已经发出还没同意
    public String pending_status = "";// 好友申请状态：none(暂无状态)，pending(正在等我验证)，waiting(等待他人验证)
    // 搜索列表用户结构中标签信息
    public String tag_name;// 标签信息

    /**
     * This never returns null. A null first_letter comes back as the text "null" through string
     * concatenation.
     */
    public String getFirst_letter() {
        return "" + first_letter;
    }

}
