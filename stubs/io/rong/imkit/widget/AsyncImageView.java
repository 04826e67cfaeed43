/* Stand-in for RongCloud IM's AsyncImageView: an ImageView that loads a Resource's image (with Picasso). */
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sea_monster.resource.Resource;
import com.squareup.picasso.Picasso;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Loads the resource's image; a null resource or Uri clears the view. */
    public void setResource(Resource resource) {
        Picasso.with(getContext()).load(resource == null ? null : resource.getUri()).into(this);
    }
}
