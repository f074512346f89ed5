/*
 * Shows a list of photos full screen in a ViewPager, one page per item, opened at the given
 * position. Each page is an ImageView created on demand that loads the item's URL through Glide
 * with a placeholder, and tapping any page dismisses the dialog. The adapter keeps the list
 * reference passed to the constructor and never calls notifyDataSetChanged, so later changes to
 * that list are not announced to the pager.
 */
package com.cynelia.gsp.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cynelia.gsp.R;
import com.cynelia.gsp.data.BaseShowPhotoData;

import java.util.List;

/**
 * 全屏查看图片，左右滑动切换，点击图片关闭
 */
public class PhotoShowDialog<T extends BaseShowPhotoData> extends Dialog {
    private final List<T> photos;
    private final int position;

    public PhotoShowDialog(@NonNull Context context, List<T> photos, int position) {
        // The fullscreen no-title theme makes the dialog cover the whole screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.photos = photos;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager is built in code and serves as the entire content view, so no layout resource
        // is involved.
        ViewPager viewPager = new ViewPager(getContext());
        setContentView(viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero pages.
                return photos == null ? 0 : photos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dismiss());
                // getUrl is available because T is bounded by BaseShowPhotoData.
                Glide.with(container.getContext()).load(photos.get(index).getUrl())
                        .placeholder(R.drawable.default_pic).into(imageView);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                // Removes the same view instantiateItem returned, so pages that leave the pager's
                // kept range are dropped from the container.
                container.removeView((View) object);
            }
        });
        // Runs after the adapter is set; ViewPager clamps a position beyond the page count to the
        // last page.
        viewPager.setCurrentItem(position);
    }
}
