/*
 * Pages through the ImageItem list passed as "image_data" in a ViewPager, one ImageView per page,
 * and opens at "current_position". init reads "from" once, and every page then uses it to choose
 * the Glide source.
 */
package com.brinevio.sousou.camera.preview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseActivity;
import com.brinevio.sousou.create.entity.ImageItem;

import java.util.List;

/**
 * 图片预览，左右滑动切换。"from" 为 1 时是工单详情里的网络图片，否则是本地 Uri。
 */
public class ImagePreviewActivity extends BaseActivity {
    @BindView(R.id.vp_preview)
    ViewPager mVpPreview;

    private List<ImageItem> mImages;
    private int mFrom;

    @Override
    protected Object setContentLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void init(Bundle savedInstanceState) {
        // The caller must supply the list, because getCount reads its size with no null check.
        // ImageItem keeps its values as text, so it can be read back here.
        mImages = (List<ImageItem>) getIntent().getSerializableExtra("image_data");
        mFrom = getIntent().getIntExtra("from", 0);
        mVpPreview.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // right test here. destroyItem then removes that same view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page builds a fresh ImageView and does not reuse one, so only pages the
                // pager keeps alive hold images.
                ImageView imageView = new ImageView(ImagePreviewActivity.this);
                ImageItem item = mImages.get(position);
                if (mFrom == 1) {
                    Glide.with(ImagePreviewActivity.this).load(item.getUrl()).into(imageView);
                } else {
                    Glide.with(ImagePreviewActivity.this).load(item.getUri()).into(imageView);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter, because before that the pager has no pages to move to.
        mVpPreview.setCurrentItem(getIntent().getIntExtra("current_position", 0));
    }
}
