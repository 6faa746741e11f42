/*
 * Shows wallpaper images, one of which can be picked by tapping. Rows come from displayedList,
 * which updateList swaps out. A tap on an armed row passes its image to selectListener and records
 * selectedPosition, and a second tap clears the position and empties "SelectedTheme" in AppPrefs.
 * Each tap ends in notifyDataSetChanged, and onBindViewHolder then rebuilds each row's highlight
 * and toggle tag from selectedPosition and that saved value.
 */
package com.welridor.smart.lock.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.binding.WallpaperItemBinding;
import com.welridor.smart.lock.screen.model.DataItemWallPaper;
import com.welridor.smart.lock.screen.prefs.AppPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class WallpaperSelectAdapter extends RecyclerView.Adapter<WallpaperSelectAdapter.WallpaperSelectViewHolder> {
    private final Context context;
    /**
     * Rows are read from this list. The constructor copies installedList into it, so edits to the
     * caller's list reach the rows only via updateList.
     */
    private ArrayList<DataItemWallPaper> displayedList;
    private ArrayList<DataItemWallPaper> installedList;

    /**
     * Gets the image of a row when it is selected; clearing does not call it.
     */
    private Function1<? super String, Unit> selectListener;
    /**
     * Index into displayedList of the row tapped here, or -1 for none.
     */
    private int selectedPosition;

    public WallpaperSelectAdapter(Context mContext, ArrayList<DataItemWallPaper> mInstalledThemeList,Function1<? super String, Unit> mSelectClick) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mInstalledThemeList, "mInstalledThemeList");
        Intrinsics.checkNotNullParameter(mSelectClick, "mSelectClick");
        this.context = mContext;
        this.installedList = mInstalledThemeList;
        this.selectListener = mSelectClick;
        this.selectedPosition = -1;
        this.displayedList = new ArrayList();
        this.displayedList.clear();
        this.displayedList.addAll(this.installedList);
    }

    /**
     * The tapped wallpaper keeps its highlight at its index in the new list, and loses it when the
     * new list does not hold it.
     */
    public final void updateList(ArrayList<DataItemWallPaper> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Read before clear(), which empties this same list. For example, a selection at 2 holding
        // W and a new list holding W at 5 gives selectedPosition 5.
        DataItemWallPaper selected = this.selectedPosition >= 0 ? this.displayedList.get(this.selectedPosition) : null;
        this.displayedList.clear();
        this.displayedList.addAll(list);
        this.selectedPosition = this.displayedList.indexOf(selected);
        notifyDataSetChanged();
    }

    @Override
    public WallpaperSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // RecyclerView attaches the row, so attachToRoot is false; parent only supplies layout
        // params.
        WallpaperItemBinding binding = WallpaperItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "WallpaperItemLayoutBindi\u2026mContext), parent, false)");
        return new WallpaperSelectViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final WallpaperSelectViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ImageView downloadButton = holder.getBinding().downloadButton;
        Intrinsics.checkNotNullExpressionValue(downloadButton, "holder.mBinding.ivDownloadBtn");
        // Selection needs no download, so the shared item layout's button is hidden on every bind.
        downloadButton.setVisibility(View.GONE);
        (Glide.with(this.context).load(this.displayedList.get(position).getImage()).placeholder(ContextCompat.getDrawable(this.context, R.drawable.ic_placeholder))).into(holder.getBinding().themeImage);
        // The image tag holds the toggle: "Yes" selects on the next tap, "No" clears.
        holder.getBinding().themeImage.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public final void onClick(View view) {
        	    ImageView themeImage = holder.getBinding().themeImage;
                Intrinsics.checkNotNullExpressionValue(themeImage, "holder.mBinding.ivThemeImage");
        		if (Intrinsics.areEqual(themeImage.getTag(), "Yes")) {
        		    // Unlike the theme list, selecting here writes nothing to AppPrefs. The image
        		    // goes only to the listener, so the highlight after a rebind comes from
        		    // selectedPosition.
        		    WallpaperSelectAdapter.this.getSelectListener().invoke(((DataItemWallPaper) WallpaperSelectAdapter.getDisplayedList(WallpaperSelectAdapter.this).get(position)).getImage());
        		    WallpaperSelectAdapter.setSelectedPosition(WallpaperSelectAdapter.this, position);
                    ImageView themeImage2 = holder.getBinding().themeImage;
                    Intrinsics.checkNotNullExpressionValue(themeImage2, "holder.mBinding.ivThemeImage");
                    themeImage2.setTag("No");
        		} else {
                    // A second tap clears "SelectedTheme", the same key ThemeAdapter stores theme
                    // previews under, drops the highlight and re-arms the row.
                    WallpaperSelectAdapter.setSelectedPosition(WallpaperSelectAdapter.this, -1);
                    ImageView themeImage2 = holder.getBinding().themeImage;
                    Intrinsics.checkNotNullExpressionValue(themeImage2, "holder.mBinding.ivThemeImage");
                    themeImage2.setTag("Yes");
                    AppPrefs.instance.putString(WallpaperSelectAdapter.this.getContext(), "SelectedTheme", "");
                }
                // Example: tapping row 2 with tag "Yes" sets selectedPosition to 2, and the rebind
                // highlights row 2 by position. Tapping it again sets -1, so the rebind judges row
                // 2 by the saved value alone.
                WallpaperSelectAdapter.this.notifyDataSetChanged();
                return;
        	}
        });
		// The tapped row keeps its highlight, and its tag reads "No" so that the next tap clears it.
		// Other rows rebuild both from the saved value.
		if (this.selectedPosition == position) {
		    ViewGroup rootLayout = holder.getBinding().rootLayout;
            Intrinsics.checkNotNullExpressionValue(rootLayout, "holder.mBinding.ivItemMain");
            rootLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.ic_select_bg));
            holder.getBinding().themeImage.setTag("No");
		} else {
            // A row not tapped here is drawn selected only when its image equals the stored
            // "SelectedTheme" string, which this adapter never fills with an image.
            String selectedTheme = AppPrefs.instance.getStringOrDefault(this.context, "SelectedTheme", "");
            if (Intrinsics.areEqual(selectedTheme, this.displayedList.get(position).getImage())) {
                ViewGroup rootLayout2 = holder.getBinding().rootLayout;
                Intrinsics.checkNotNullExpressionValue(rootLayout2, "holder.mBinding.ivItemMain");
                rootLayout2.setBackground(ContextCompat.getDrawable(this.context, R.drawable.ic_select_bg));
                ImageView themeImage = holder.getBinding().themeImage;
                Intrinsics.checkNotNullExpressionValue(themeImage, "holder.mBinding.ivThemeImage");
                themeImage.setTag("No");
            } else {
                // Every branch sets both background and tag because recycled holders keep those
                // from their last row.
                ViewGroup rootLayout3 = holder.getBinding().rootLayout;
                Intrinsics.checkNotNullExpressionValue(rootLayout3, "holder.mBinding.ivItemMain");
                rootLayout3.setBackground(ContextCompat.getDrawable(this.context, R.drawable.trans));
                ImageView themeImage2 = holder.getBinding().themeImage;
                Intrinsics.checkNotNullExpressionValue(themeImage2, "holder.mBinding.ivThemeImage");
                themeImage2.setTag("Yes");
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.displayedList.size();
    }

    /**
     * Keeps the item binding so binds reach the button, image and root layout directly.
     */
    public static final class WallpaperSelectViewHolder extends RecyclerView.ViewHolder {
        private final WallpaperItemBinding binding;

        public WallpaperSelectViewHolder(WallpaperItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "mBinding");
            this.binding = binding;
        }

        public final WallpaperItemBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Static accessors give the anonymous click listener the private list and position.
     */
    public static final ArrayList getDisplayedList(WallpaperSelectAdapter adapter) {
        return adapter.displayedList;
    }

    public static final void setSelectedPosition(WallpaperSelectAdapter adapter, int selectedPosition) {
        adapter.selectedPosition = selectedPosition;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Casts away the wildcard so the listener can be invoked with a String.
     */
    public final Function1<String, Unit> getSelectListener() {
        return (Function1<String, Unit>) this.selectListener;
    }
}
