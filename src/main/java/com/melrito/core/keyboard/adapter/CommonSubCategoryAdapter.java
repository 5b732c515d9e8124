/*
 * Binds a grid of sub-category images for one parent category. Each cell gets an accessibility
 * description and an image loaded through Glide from the category's on-image URL. Its size comes
 * from the listener's recycler height and the parent category, and a click handler hands the
 * tapped sub-category back to the ShareAssetListener. The list is read by position in the click
 * and image callbacks, so it must not shrink between binding and those callbacks.
 */
package com.melrito.core.keyboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melrito.core.R;
import com.melrito.core.keyboard.interfaces.ShareAssetListener;
import com.melrito.core.keyboard.viewholders.ImageViewHolder;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;

import java.util.List;

public class CommonSubCategoryAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    private Context mContext;
    private List<Category> mList;
    private ShareAssetListener mListener;
    /**
     * Used only to size each cell wrapper, together with the listener's recycler height.
     */
    private Category mParentCategory;

    public CommonSubCategoryAdapter(Context context, Category category, List<Category> list, ShareAssetListener shareAssetListener) {
        this.mContext = context;
        // The list is kept by reference; every bind, click and count reads it directly.
        this.mList = list;
        this.mListener = shareAssetListener;
        this.mParentCategory = category;
    }

    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.grid_object_image, viewGroup, false);
        return new ImageViewHolder(inflate);
    }

    /**
     * position is captured as final, so the click handler and the image callback read the item
     * that was at this index at bind time, not the holder's current position.
     */
    public void onBindViewHolder(final ImageViewHolder imageViewHolder, final int position) {
        Category category = this.mList.get(position);
        // The description comes from the accessibility label, then the name, then the title. A
        // name or title containing "snaps.photo" is never used, and if none qualifies the
        // description is cleared.
        if (category.getAccessibilityLabel() != null && !category.getAccessibilityLabel().equals("")) {
            imageViewHolder.imageView.setContentDescription(category.getAccessibilityLabel());
        } else if (category.getName() != null && !category.getName().equals("") && !category.getName().contains("snaps.photo")) {
            imageViewHolder.imageView.setContentDescription(category.getName());
        } else if (!(category.getTitle() == null || category.getTitle().equals("") || category.getTitle().contains("snaps.photo"))) {
            imageViewHolder.imageView.setContentDescription(category.getTitle());
        } else {
            imageViewHolder.imageView.setContentDescription(null);
        }
        Glide.with(this.mContext).load(this.mList.get(position).getOptions().getCategoryOnImage()).listener(new RequestListener<String, GlideDrawable>() {
            // Returning false leaves the failure to Glide's normal error handling; only the
            // progress indicator is hidden here.
            public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                imageViewHolder.imageProgress.setVisibility(View.GONE);
                return false;
            }

            // A second request for the same URL puts the image into the view. Returning true stops
            // Glide from setting this first result itself, so what shows comes from that second
            // load.
            public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                Glide.with(mContext).load(mList.get(position).getOptions().getCategoryOnImage()).into(imageViewHolder.imageView);
                imageViewHolder.imageProgress.setVisibility(View.GONE);
                return true;
            }
        }).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageViewHolder.imageView);
        ImageViewHolder.setImageViewWidthHeight(imageViewHolder.imageViewWrapper, this.mListener.getRecyclerViewHeight(), this.mParentCategory);
        imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mListener.onSubCategoryClicked(mList.get(position));
            }
        });
    }

    public int getItemCount() {
        return this.mList.size();
    }
}
