/*
 * Shows a horizontal strip of category tabs, each a cell of fixed width holding one icon. The
 * selected tab shows its on image and the others show their off image. Each icon is read from a
 * file in the app's private files directory when one exists; otherwise it is loaded from its URL
 * through Glide while the category is handed to FileUtilities. Selection lives in the Category
 * objects themselves: a tap tells the listener, marks that tab selected, clears the old selection
 * and rebinds the changed cells.
 */
package com.melrito.core.keyboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.melrito.core.R;
import com.melrito.core.keyboard.Utils.FileUtilities;
import com.melrito.core.keyboard.interfaces.ShareAssetListener;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;

import java.io.File;
import java.util.List;

public class TabNavAdapater extends RecyclerView.Adapter<TabNavAdapater.TabNavAdapaterViewHolder> {
    private String TAG = TabNavAdapater.class.getCanonicalName();
    private ShareAssetListener mListener;
    private Context mSelf;
    /**
     * The adapter keeps no selection state of its own; isSelected on these shared objects decides
     * which image each tab shows.
     */
    private final List<Category> mTabList;
    /**
     * Width given to every cell's container on each bind, replacing the inflated layout width.
     */
    private final int mCellSize;

    public TabNavAdapater(Context context, ShareAssetListener shareAssetListener, List<Category> list, int cellSize) {
        this.mSelf = context;
        this.mListener = shareAssetListener;
        this.mTabList = list;
        this.mCellSize = cellSize;
    }

    public TabNavAdapaterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TabNavAdapaterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_item, viewGroup, false));
    }

    public void onBindViewHolder(TabNavAdapaterViewHolder tabNavAdapaterViewHolder, int position) {
        setDrawable(tabNavAdapaterViewHolder, position);
    }

    private void setDrawable(TabNavAdapaterViewHolder tabNavAdapaterViewHolder, int position) {
        // The container's params are cast to RecyclerView.LayoutParams, so the container must be
        // the item's root view.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) tabNavAdapaterViewHolder.mContainer.getLayoutParams();
        layoutParams.width = this.mCellSize;
        tabNavAdapaterViewHolder.mContainer.setLayoutParams(layoutParams);
        Category category = this.mTabList.get(position);
        String localPath;
        String onImage;
        // Selected tabs use the on image and its local path; every other tab uses the off pair.
        if (category.isSelected()) {
            localPath = getLocalPathOfContent(category, true);
            onImage = category.getOptions().getCategoryOnImage();
            setContentToView(this.mSelf, category, localPath, onImage, tabNavAdapaterViewHolder.mIcons, true);
            return;
        }
        localPath = getLocalPathOfContent(category, false);
        onImage = category.getOptions().getCategoryOffImage();
        setContentToView(this.mSelf, category, localPath, onImage, tabNavAdapaterViewHolder.mIcons, false);
    }

    /**
     * Returns the stored local path of the on image (isOn true) or the off image. Without one, it
     * returns the file name after the last "/" of the image URL: "a/b/icon.png" gives "icon.png",
     * and a URL without "/" comes back whole. Returns "" when both are empty.
     */
    private String getLocalPathOfContent(Category category, boolean isOn) {
        String imageLocalPath;
        String image;
        if (isOn) {
            imageLocalPath = category.getOptions().getCategoryOnImageLocalPath();
            image = category.getOptions().getCategoryOnImage();
        } else {
            imageLocalPath = category.getOptions().getCategoryOffImageLocalPath();
            image = category.getOptions().getCategoryOffImage();
        }
        if (!(imageLocalPath == null || imageLocalPath.length() <= 0)) {
            return imageLocalPath;
        }
        if (image == null || image.length() <= 0) {
            return "";
        }
        return image.substring(image.lastIndexOf("/") + 1, image.length());
    }

    private void setContentToView(final Context context, final Category category, final String localPath, final String imageUrl, final ImageView imageView, final boolean isOn) {
        imageView.setVisibility(View.VISIBLE);
        if (category.getAccessibilityLabel() != null && !category.getAccessibilityLabel().equals("")) {
            imageView.setContentDescription(category.getAccessibilityLabel());
        } else if (category.getName() != null && !category.getName().equals("") && !category.getName().contains("snaps.photo")) {
            imageView.setContentDescription(category.getName());
        } else if (!(category.getTitle() == null || category.getTitle().equals("") || category.getTitle().contains("snaps.photo"))) {
            imageView.setContentDescription(category.getTitle());
        } else {
            imageView.setContentDescription(null);
        }
        File fileStreamPath;
        // A file of that name in the private files directory is loaded directly. Otherwise the URL
        // is loaded with Glide caching everything on disk, and the category and isOn go to
        // FileUtilities.saveAndWriteCategoryIconFiles.
        if (localPath != null) {
            fileStreamPath = context.getFileStreamPath(localPath);
            if (fileStreamPath == null || !fileStreamPath.exists()) {
                // Only the height is fixed, at 150.
                Glide.with(context).load(imageUrl).override(Target.SIZE_ORIGINAL, 150).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                FileUtilities.saveAndWriteCategoryIconFiles(context, category, null, isOn);
                return;
            }
            Glide.with(context).load(fileStreamPath).override(Target.SIZE_ORIGINAL, 150).into(imageView);
            return;
        }
        Glide.with(context).load(imageUrl).override(Target.SIZE_ORIGINAL, 150).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        FileUtilities.saveAndWriteCategoryIconFiles(context, category, null, isOn);
    }

    public int getItemCount() {
        return this.mTabList.size();
    }

    /**
     * Only the icon view is clickable; taps elsewhere in the cell do nothing.
     */
    public class TabNavAdapaterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout mContainer;
        private ImageView mIcons;

        public TabNavAdapaterViewHolder(View view) {
            super(view);
            this.mIcons = (ImageView) view.findViewById(R.id.icons);
            this.mContainer = (LinearLayout) view.findViewById(R.id.container);
            this.mIcons.setOnClickListener(this);
        }

        /**
         * Order: the listener is told first, then the icon is swapped right away, the flag set and
         * the cell rebound, and only then are other tabs cleared. With tabs 0 to 3 and tab 1
         * selected, tapping 3 selects and rebinds 3, then clears and rebinds 1; tabs 0 and 2 are
         * untouched.
         */
        public void onClick(View view) {
            mListener.onTabclicked(getLayoutPosition(), 0, mTabList.get(getLayoutPosition()));
            changeDrawable(getLayoutPosition());
            mTabList.get(getLayoutPosition()).setSelected(true);
            notifyItemChanged(getLayoutPosition());
            notifyOtherItems(getLayoutPosition());
        }

        private void changeDrawable(int position) {
            // Shows the on image from its URL at once, without the local file or the height
            // override; the notifyItemChanged that follows rebinds the cell through setDrawable.
            Glide.with(mSelf).load(mTabList.get(position).getOptions().getCategoryOnImage()).into(this.mIcons);
        }

        /**
         * Only tabs still flagged as selected are cleared and rebound, so a single previous
         * selection costs one extra rebind.
         */
        private void notifyOtherItems(int selectedPosition) {
            for (int i = 0; i < mTabList.size(); i++) {
                if (i != selectedPosition && mTabList.get(i).isSelected()) {
                    mTabList.get(i).setSelected(false);
                    notifyItemChanged(i);
                }
            }
        }
    }
}
