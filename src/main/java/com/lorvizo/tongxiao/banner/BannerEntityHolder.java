/*
 * Supplies banner pages for Banner entities: createView builds one ImageView and keeps it in a
 * field, and bindView later fills that same view and sets its tap handler, so createView must run
 * before bindView on each instance.
 */
package com.lorvizo.tongxiao.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorvizo.cbanner.holder.Holder;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.Banner;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BannerEntityHolder implements Holder<Banner> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        imageView = new ImageView(context);
        // Center-crop fills the whole page and trims the picture's edges.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }

    /**
     * An empty img loads the nophoto resource outright; otherwise nophoto is shown as a
     * placeholder while the URL loads.
     */
    @Override
    public void bindView(Context context, int position, List<Banner> banners) {
        //数据绑定
        if (StringUtils.isNotEmpty(banners.get(position).img))
            Picasso.with(context).load(banners.get(position).img).placeholder(R.mipmap.nophoto).into(imageView);
        else
            Picasso.with(context).load(R.mipmap.nophoto).into(imageView);

        // A new listener captures this position, so a tap opens the link of the banner shown here.
        imageView.setOnClickListener(new BannerClickListener(this, banners, position, context));
    }
}
