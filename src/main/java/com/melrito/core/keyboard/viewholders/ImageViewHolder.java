/*
 * Holds the image, wrapper and progress views of one grid cell and sizes cells to fill the list
 * height. The constructor tints the progress spinner with a colour taken from the shared context
 * data. The static setImageViewWidthHeight derives cell height from the available height and row
 * count, width from the cell aspect ratio, and margins from the category spacing.
 */
package com.melrito.core.keyboard.viewholders;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melrito.core.R;
import com.melrito.core.keyboard.ContextDataSingleton;
import com.melrito.core.keyboard.Utils.ViewUtil;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;

/**
 * RecyclerView view holder for a grid image item.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView imageView;
    public final RelativeLayout imageViewWrapper;
    public final ProgressBar imageProgress;


    public ImageViewHolder(View itemView) {
        super(itemView);

        imageView = (ImageView) itemView.findViewById(R.id.grid_item_image);
        imageViewWrapper = (RelativeLayout) itemView.findViewById(R.id.gif_wrapper);
        imageProgress = (ProgressBar) itemView.findViewById(R.id.item_progress);

        // The colour comes from the first extension data entry; if any link is missing, or the
        // colour string is one parseColor does not take, the progress bar keeps its default tint.
        String copyLabelBackgroundColor;
        try {
            copyLabelBackgroundColor = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0).getCopyLabelBackgroundColor();


            imageProgress.getIndeterminateDrawable()
                    .setColorFilter(Color.parseColor(copyLabelBackgroundColor), PorterDuff.Mode.SRC_IN);
        } catch (NullPointerException | IndexOutOfBoundsException | IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }


    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A vertical spacing of -1 leaves the view's layout params untouched and returns them as they
     * are.
     */
    public static ViewGroup.LayoutParams setImageViewWidthHeight(View imageView, float recyclerViewHeight, Category category) {

        int yPadding = category.getVerticalSpacing();
        int xPadding = category.getHorizontalSpacing();

        if (yPadding == -1) {
            return imageView.getLayoutParams();
        }

        float aspectRatio = category.getLayout().getCellWidth() / category.getLayout().getCellHeight();
        // The cast needs the view to sit in a LinearLayout, whose params carry margins.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();

        int xPaddingInPixels = ViewUtil.dpToPixels(xPadding);
        int yPaddingInPixels = ViewUtil.dpToPixels(yPadding);

        // The given height is split evenly across the rows and truncated to whole pixels; for
        // example 300 over 2 rows gives 150, and an aspect ratio of 1.5 then gives a width of 225.
        params.height = (int) (recyclerViewHeight / category.getLayout().getCellsHigh());

        params.width = (int) (params.height * aspectRatio);

        // Each side gets half the padding, so two neighbouring cells are separated by the full
        // spacing.
        params.setMargins(xPaddingInPixels / 2, yPaddingInPixels / 2, xPaddingInPixels / 2, yPaddingInPixels / 2);

        imageView.setLayoutParams(params);
        return params;
    }

}
