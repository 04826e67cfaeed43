/*
 * Shows a full-screen swipeable gallery built from one of two intent sources. The first is photo
 * entities under "list"; the other is path strings under "str", which is read only when "list" is
 * absent or empty. The adapter builds a zoomable view per page. Images load from the network or
 * from a local file, and a placeholder appears when the path is empty. The pager's lock flag is
 * saved and restored across activity recreation.
 */
package com.lorvizo.tongxiao.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.PhotoEntityNew;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewerAct extends Activity {

    private ViewPager viewPager;
    private PhotoPagerAdapter adapter = new PhotoPagerAdapter();
    private List<PhotoEntityNew> photoList;
    private List<String>         urlList;

    private boolean isViewPagerHacky() {
        // Guards the cast in onSaveInstanceState, so the flag is only saved when the pager really
        // is a HackyViewPager.
        return viewPager != null && viewPager instanceof HackyViewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        // The layout must supply a HackyViewPager here, or this cast throws a ClassCastException.
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        viewPager.setAdapter(adapter);

        if (savedInstanceState != null) {
            // Restores the flag written by onSaveInstanceState, defaulting to unlocked when the
            // key is missing.
            boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
            ((HackyViewPager) viewPager).setLocked(isLocked);
        }

        // 如果传递进来的是list，则执行这里
        photoList = getIntent().getParcelableArrayListExtra("list");
        // Photo entities take priority. The string list is only consulted when they are null or
        // empty, so at most one source is ever filled.
        if(photoList == null || photoList.size() == 0){
            urlList = getIntent().getStringArrayListExtra("str");
            if(urlList == null || urlList.size() == 0){
                // finish() does not return, so the next steps still run, with the adapter
                // reporting zero pages.
                finish();
            }
        }
        adapter.notifyDataSetChanged();
        // Opens at the page index passed as "position", or at the first page by default.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (isViewPagerHacky()) {
            outState.putBoolean("isLocked", ((HackyViewPager) viewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Since only one source is filled, this is that source's size. For example, three
            // paths under "str" with no "list" gives 3.
            return urlList != null ? urlList.size() : (photoList != null ? photoList.size() : 0);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        /**
         * Each page gets its own tap listener that closes the viewer. The view is added at full
         * size and returned as the page object, which isViewFromObject matches by identity and
         * destroyItem removes.
         */
        public View createPhotoView(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(new PhotoTapListener(this));
            // Starting from "" sends the code into the placeholder branch when neither list has
            // items.
            String path = "";
            if(urlList != null && urlList.size() > 0){
                path = urlList.get(position);
            }else if(photoList != null && photoList.size() > 0){
                path = photoList.get(position).image_url;
            }
            if(StringUtils.isNotEmpty(path)){
                // Only http and https addresses are loaded as URLs. Any other non-empty string is
                // treated as a local file path.
                if(URLUtil.isNetworkUrl(path)){
                    Picasso.with(PhotoViewerAct.this).load(path).placeholder(R.mipmap.nophoto).centerInside().fit().into(photoView);
                }else {
                    Picasso.with(PhotoViewerAct.this).load(new File(path)).placeholder(R.mipmap.nophoto).centerInside().fit().into(photoView);
                }
            }else {
                Picasso.with(PhotoViewerAct.this).load(R.mipmap.nophoto).centerInside().fit().into(photoView);
            }
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast holds because instantiateItem returns the view itself.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Lets PhotoTapListener reach the outer activity so it can finish it.
         */
        PhotoViewerAct getActivity() {
            return PhotoViewerAct.this;
        }
    }
}
