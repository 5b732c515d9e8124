/*
 * Shows the keyboard's category tabs as icons whose drawables are looked up by resource name,
 * using each tab's selected flag to choose between a normal and a selected icon. A tap closes any
 * tone popup and reports the tab and its position to the listener. It then marks that tab selected
 * and clears the flag on every other selected tab, notifying each changed row so that binding
 * redraws it. Icon names that resolve to no drawable fall back to a fixed drawable.
 */
package com.jalsalix.keyboardmodule.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsalix.keyboardmodel.response.appconfig.EmotionTabArray;
import com.jalsalix.keyboardmodule.R;
import com.jalsalix.keyboardmodule.customviews.ToneSelector;
import com.jalsalix.keyboardmodule.interfaces.onTabClickedListener;

import java.util.List;

public class TabNavAdapater extends RecyclerView.Adapter<TabNavAdapater.TabNavAdapaterViewHolder> {


    /**
     * The caller's tab list; the selection state lives only in the selected flags of its elements.
     */
    private final List<EmotionTabArray> mTabList;
    private onTabClickedListener mListener;
    private Context mSelf;

    public TabNavAdapater(Context self, onTabClickedListener listener, List<EmotionTabArray> tabNavArray) {
        this.mSelf = self;
        this.mTabList = tabNavArray;
        this.mListener = listener;

    }

    @Override
    public TabNavAdapaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_item, parent, false);
        return new TabNavAdapaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TabNavAdapaterViewHolder holder, int position) {

        setDrawable(holder, position);
    }

    /**
     * Nothing changes unless both icon names are non-empty; otherwise the icon keeps whatever
     * background the row already had. A name that resolves, say to id 42, sets that drawable; an
     * unknown name falls back to back_space.
     */
    private void setDrawable(TabNavAdapaterViewHolder holder, int position) {
        String tabIcon = mTabList.get(position).getNavIconFileName();
        String tabIconSelected = mTabList.get(position).getNavIconFileNameSelected();
        if (tabIcon != null && !tabIcon.equalsIgnoreCase("") && tabIconSelected != null && !tabIconSelected.equalsIgnoreCase("")) {
            Resources res = mSelf.getResources();
            // Starts at -1, and getIdentifier returns 0 for an unknown name, so both cases fail
            // the check below.
            int drawableId = -1;
            if (mTabList.get(position).isSelected()) {
                try {
                    drawableId = res.getIdentifier(tabIconSelected, "drawable", mSelf.getPackageName());
                } catch (Exception e) {

                }
            } else {
                try {
                    drawableId = res.getIdentifier(tabIcon, "drawable", mSelf.getPackageName());
                } catch (Exception e) {

                }
            }

            // getIdentifier returns 0 when no such drawable exists
            if (drawableId > 0) {
                holder.mIcons.setBackgroundResource(drawableId);
            }else{
                holder.mIcons.setBackgroundResource(R.drawable.back_space);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mTabList.size();
    }

    public class TabNavAdapaterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private LinearLayout mContainer;
        private int mprevPosition = -1;
        private ImageView mIcons;
        private boolean mselected;

        /**
         * Only the icon receives clicks; taps elsewhere in the row do not switch tabs.
         */
        public TabNavAdapaterViewHolder(View itemView) {
            super(itemView);
            mIcons = (ImageView) itemView.findViewById(R.id.icons);
            mContainer = (LinearLayout) itemView.findViewById(R.id.container);
            mIcons.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener hears of the tab before any selection state changes. The icon is then
            // swapped at once, before the rebind from notifyItemChanged redraws it from the flag.
            ToneSelector.getInstance(mSelf).dismissPopup();
            mListener.onTabclicked(getLayoutPosition(), mTabList.get(getLayoutPosition()));
            changeDrawable(getLayoutPosition());
            mTabList.get(getLayoutPosition()).setSelected(true);
            notifyItemChanged(getLayoutPosition());
            notifyOtherItems(getLayoutPosition());

        }

        /**
         * Sets only the selected icon, with the same back_space fallback that setDrawable uses.
         */
        private void changeDrawable(int layoutPosition) {
            String tabIconSelected = mTabList.get(layoutPosition).getNavIconFileNameSelected();
            if (tabIconSelected != null && !tabIconSelected.equalsIgnoreCase("")) {
                int drawableId = -1;
                try {
                    Resources res = mSelf.getResources();
                    drawableId = res.getIdentifier(tabIconSelected, "drawable", mSelf.getPackageName());
                } catch (Exception e) {}
                if (drawableId > 0) {
                    mIcons.setBackgroundResource(drawableId);
                }else{
                    mIcons.setBackgroundResource(R.drawable.back_space);
                }
            }
        }

        /**
         * Only rows whose flag actually changes are notified. For example, with 4 tabs and tab 2
         * previously selected, tapping tab 0 notifies rows 0 and 2 only.
         */
        private void notifyOtherItems(int layoutPosition) {

            for (int i = 0; i < mTabList.size(); i++) {
                if (i != layoutPosition) {
                    if (mTabList.get(i).isSelected()) {
                        mTabList.get(i).setSelected(false);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
