/*
 * Supplies banner pages from a list of image URL strings: createView makes a center-cropped
 * ImageView kept in a field, and bindView loads the URL at the given position into it and makes a
 * tap open the photo viewer on the whole list.
 */
package com.lorvizo.tongxiao.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorvizo.cbanner.holder.Holder;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StringBannerHolder implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }

    /**
     * An empty string loads the nophoto resource directly; otherwise nophoto is the placeholder
     * until the URL arrives. fit() with centerCrop() resizes the image to the view's measured
     * size.
     */
    @Override
    public void bindView(Context context, int position, List<String> names) {
        //数据绑定
        if (StringUtils.isNotEmpty(names.get(position)))
            Picasso.with(context)
                    .load(names.get(position))
                    .placeholder(R.mipmap.nophoto)
                    .centerCrop()
                    .fit()
                    .into(imageView);
        else
            Picasso.with(context)
                    .load(R.mipmap.nophoto)
                    .centerCrop()
                    .fit()
                    .into(imageView);

        // The listener gets the whole list and this position, so the viewer can page through every
        // banner image.
        imageView.setOnClickListener(new PhotoClickListener(this, context, names, position));
    }

}
