/*
 * Eager singleton whose init() creates the cache directory from CacheDirs, along with any missing
 * parents; the Context argument is not used.
 */
package com.lorvizo.tongxiao.util.init;

import android.content.Context;

import com.lorvizo.tongxiao.util.CacheDirs;

import java.io.File;

/**
 * 启动时的初始化，由 StartUpAct 调用：建好图片缓存目录。
 */
public class AppInitializer {

    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        new File(CacheDirs.getCachePath()).mkdirs();
    }
}
