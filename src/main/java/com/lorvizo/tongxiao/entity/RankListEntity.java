/*
 * Holds ranking banners and ranked users in private fields. getList and setList work on objs,
 * while getBanners and setBanners work on banners, each passing the reference straight through.
 */
package com.lorvizo.tongxiao.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜人员列表
 */
public class RankListEntity extends BaseEntity {
    private ArrayList<Banner> banners;// 排行榜banner信息

    private List<RankEntity> objs;// 排行榜人员列表

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public List<RankEntity> getList() {
        return objs;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public void setList(List<RankEntity> userList) {
        this.objs = userList;
    }
}
