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
import com.melrito.core.R;
import com.melrito.core.keyboard.Utils.FileUtilities;
import com.melrito.core.keyboard.interfaces.ShareAssetListener;
import com.melrito.core.model.ContextModel.Categories.CategoryData.Category;

import java.io.File;
import java.util.List;

/**
 * A strip of category tabs. A tab shows its on image while selected and its off image otherwise.
 */
public class TabNavAdapater extends RecyclerView.Adapter<TabNavAdapater.TabNavAdapaterViewHolder> {
    private String TAG = TabNavAdapater.class.getCanonicalName();
    private ShareAssetListener mListener;
    private Context mSelf;
    private final List<Category> mTabList;
    private final int mCellSize;

    public TabNavAdapater(Context context, ShareAssetListener shareAssetListener, List<Category> list, int i) {
        this.mSelf = context;
        this.mListener = shareAssetListener;
        this.mTabList = list;
        this.mCellSize = i;
    }

    public TabNavAdapaterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TabNavAdapaterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_item, viewGroup, false));
    }

    public void onBindViewHolder(TabNavAdapaterViewHolder tabNavAdapaterViewHolder, int i) {
        setDrawable(tabNavAdapaterViewHolder, i);
    }

    private void setDrawable(TabNavAdapaterViewHolder tabNavAdapaterViewHolder, int i) {
        // This cast holds only while the container is the root of tab_item, because only an item's
        // root gets RecyclerView.LayoutParams. Every tab gets the same width, mCellSize.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) tabNavAdapaterViewHolder.mContainer.getLayoutParams();
        layoutParams.width = this.mCellSize;
        tabNavAdapaterViewHolder.mContainer.setLayoutParams(layoutParams);
        Category category = (Category) this.mTabList.get(i);
        String localPath;
        String onImage;
        if (((Category) this.mTabList.get(i)).isSelected()) {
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
     * Returns the stored local path of the on image (z true) or the off image. Without one, it
     * returns the file name after the last "/" of the image URL: "a/b/icon.png" gives "icon.png",
     * and a URL without "/" comes back whole. Returns "" when both are empty.
     */
    private String getLocalPathOfContent(Category category, boolean z) {
        String categoryOffImageLocalPath;
        String categoryOffImage;
        String str = "";
        if (z) {
            categoryOffImageLocalPath = category.getOptions().getCategoryOnImageLocalPath();
            categoryOffImage = category.getOptions().getCategoryOnImage();
        } else {
            categoryOffImageLocalPath = category.getOptions().getCategoryOffImageLocalPath();
            categoryOffImage = category.getOptions().getCategoryOffImage();
        }
        if (!(categoryOffImageLocalPath == null || categoryOffImageLocalPath.length() <= 0)) {
            return categoryOffImageLocalPath;
        }
        if (categoryOffImage == null || categoryOffImage.length() <= 0) {
            return str;
        }
        return categoryOffImage.substring(categoryOffImage.lastIndexOf("/") + 1, categoryOffImage.length());
    }

    /**
     * The content description follows the same label, name, title order as the sub-category grid.
     */
    private void setContentToView(final Context context, final Category category, final String str, final String str2, final ImageView imageView, final boolean z) {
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
        // When no local file exists, the remote image is shown and FileUtilities writes the
        // category icon files for this state.
        if (str != null) {
            fileStreamPath = context.getFileStreamPath(str);
            if (fileStreamPath == null || !fileStreamPath.exists()) {
                // Integer.MIN_VALUE is Glide's original-size marker, so only the height is fixed
                // at 150.
                Glide.with(context).load(str2).override(Integer.MIN_VALUE, 150).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                FileUtilities.saveAndWriteCategoryIconFiles(context, category, null, z);
                return;
            }
            Glide.with(context).load(fileStreamPath).override(Integer.MIN_VALUE, 150).into(imageView);
            return;
        }
        Glide.with(context).load(str2).override(Integer.MIN_VALUE, 150).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        FileUtilities.saveAndWriteCategoryIconFiles(context, category, null, z);
    }

    public int getItemCount() {
        return this.mTabList.size();
    }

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
         * The order is: report the tab, show its on image at once, mark it selected and rebind it.
         * Then every other selected tab is cleared and rebound, so exactly one tab stays selected.
         */
        public void onClick(View view) {
            TabNavAdapater.this.mListener.onTabclicked(getLayoutPosition(), 0, (Category) TabNavAdapater.this.mTabList.get(getLayoutPosition()));
            changeDrawable(getLayoutPosition());
            ((Category) TabNavAdapater.this.mTabList.get(getLayoutPosition())).setSelected(true);
            TabNavAdapater.this.notifyItemChanged(getLayoutPosition());
            notifyOtherItems(getLayoutPosition());
        }

        private void changeDrawable(int i) {
            Glide.with(TabNavAdapater.this.mSelf).load(((Category) TabNavAdapater.this.mTabList.get(i)).getOptions().getCategoryOnImage()).into(this.mIcons);
        }

        private void notifyOtherItems(int i) {
            for (int i2 = 0; i2 < TabNavAdapater.this.mTabList.size(); i2++) {
                if (i2 != i && ((Category) TabNavAdapater.this.mTabList.get(i2)).isSelected()) {
                    ((Category) TabNavAdapater.this.mTabList.get(i2)).setSelected(false);
                    TabNavAdapater.this.notifyItemChanged(i2);
                }
            }
        }
    }
}
