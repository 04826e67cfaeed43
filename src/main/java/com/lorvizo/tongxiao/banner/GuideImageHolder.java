/*
 * Shows fixed guide pictures: createView inflates the item layout and keeps its ImageView, and
 * bindView sets the picture chosen by position from a three-entry array.
 */
package com.lorvizo.tongxiao.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorvizo.cbanner.holder.Holder;
import com.lorvizo.tongxiao.R;

import java.util.List;

public class GuideImageHolder implements Holder<Integer> {

    private ImageView imageView;
    /**
     * Indexed by page position, so only positions 0 to 2 are valid; position 3 or higher throws
     * ArrayIndexOutOfBoundsException.
     */
    private Integer[] guideImages = {
            R.mipmap.f1,
            R.mipmap.f2,
            R.mipmap.f3
    };

    @Override
    public View createView(Context context) {
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        View view = LayoutInflater.from(context).inflate(R.layout.item_login_guide, null);
        imageView = (ImageView) view.findViewById(R.id.iv);
        return view;
    }

    /**
     * The passed list is ignored; only the position selects the picture.
     */
    @Override
    public void bindView(Context context, int position, List<Integer> names) {
        //数据绑定
        imageView.setImageResource(guideImages[position]);
    }
}
