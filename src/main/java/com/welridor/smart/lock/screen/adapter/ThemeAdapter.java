/*
 * Shows theme previews, one of which can be picked by tapping. Rows are read from displayedItems,
 * which updateItems swaps out. A tap calls selectListener, saves the preview under "SelectedTheme"
 * in AppPrefs and records selectedPosition, and a second tap clears both. Each tap ends in
 * notifyDataSetChanged, and onBindViewHolder then rebuilds every row's highlight and the toggle
 * tag on its image from selectedPosition and the saved preview.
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
import com.welridor.smart.lock.screen.model.PinlockItem;
import com.welridor.smart.lock.screen.prefs.AppPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    private final Context context;
    /**
     * Rows are read from this list, not from items. The constructor copies items into it, so later
     * edits to the caller's list reach the rows only through updateItems.
     */
    private ArrayList< PinlockItem > displayedItems;
    private ArrayList<PinlockItem> items;

    /**
     * Gets the tapped theme's preview on select; a second tap that clears the selection does not
     * call it.
     */
    private Function1<? super String, Unit> selectListener;
    /**
     * Index into displayedItems of the row tapped here, or -1 for none. Rows can still be
     * highlighted by the saved preference while it is -1.
     */
    private int selectedPosition;

    public ThemeAdapter(Context mContext, ArrayList< PinlockItem > mInstalledThemeList,Function1<? super String, Unit> mSelectClick) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mInstalledThemeList, "mInstalledThemeList");
        Intrinsics.checkNotNullParameter(mSelectClick, "mSelectClick");
        this.context = mContext;
        this.items = mInstalledThemeList;
        selectListener = mSelectClick;
        this.selectedPosition = -1;
        this.displayedItems = new ArrayList<PinlockItem>();
        this.displayedItems.clear();
        this.displayedItems.addAll(this.items);
    }

    /**
     * Replaces the shown rows but leaves items as they are. The tapped theme keeps its highlight at
     * its index in the new list, and loses it when the new list does not hold it.
     */
    public final void updateItems(ArrayList< PinlockItem > list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // The selected item must be read before clear(), which empties this same list. For
        // example, position 3 holding theme T and a new list holding T at 0 gives selectedPosition
        // 0.
        PinlockItem selected = this.selectedPosition >= 0 ? this.displayedItems.get(this.selectedPosition) : null;
        this.displayedItems.clear();
        this.displayedItems.addAll(list);
        this.selectedPosition = this.displayedItems.indexOf(selected);
        notifyDataSetChanged();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        WallpaperItemBinding binding = WallpaperItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "WallpaperItemLayoutBindi\u2026mContext), parent, false)");
        return new ThemeViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ImageView downloadButton = holder.getBinding().downloadButton;
        Intrinsics.checkNotNullExpressionValue(downloadButton, "holder.mBinding.ivDownloadBtn");
        // The item layout is shared with the download lists and this list never downloads, so the
        // button is hidden on every bind.
        downloadButton.setVisibility(View.GONE);

        (Glide.with(this.context).load(this.displayedItems.get(position).getPreview()).placeholder(ContextCompat.getDrawable(this.context, R.drawable.ic_placeholder))).into(holder.getBinding().themeImage);

        // The image's tag holds the row's toggle state: "Yes" means the next tap selects, "No"
        // means it clears.
        holder.getBinding().themeImage.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public final void onClick(View view) {
        	    ImageView themeImage = holder.getBinding().themeImage;
                Intrinsics.checkNotNullExpressionValue(themeImage, "holder.mBinding.ivThemeImage");
        		if (Intrinsics.areEqual(themeImage.getTag(), "Yes")) {
        		    ThemeAdapter.this.getSelectListener().invoke(((PinlockItem) ThemeAdapter.getDisplayedItems(ThemeAdapter.this).get(position)).getPreview());
                    // Saved so the highlight outlives this adapter; onBindViewHolder matches every
                    // row's preview against this value.
                    AppPrefs.instance.putString(ThemeAdapter.this.getContext(), "SelectedTheme", ((PinlockItem) ThemeAdapter.getDisplayedItems(ThemeAdapter.this).get(position)).getPreview());
                    ThemeAdapter.setSelectedPosition(ThemeAdapter.this, position);
                    ImageView themeImage2 = holder.getBinding().themeImage;
                    Intrinsics.checkNotNullExpressionValue(themeImage2, "holder.mBinding.ivThemeImage");
                    themeImage2.setTag("No");
        		} else {
                    // A second tap drops the highlight. It empties the saved theme and sets the tag
                    // back so the row can be selected again.
                    ThemeAdapter.setSelectedPosition(ThemeAdapter.this, -1);
                    ImageView themeImage2 = holder.getBinding().themeImage;
                    Intrinsics.checkNotNullExpressionValue(themeImage2, "holder.mBinding.ivThemeImage");
                    themeImage2.setTag("Yes");
                    AppPrefs.instance.putString(ThemeAdapter.this.getContext(), "SelectedTheme", "");
                }
                // Rebinds every row. For example, with row 1 selected, tapping row 3 highlights
                // row 3 by position, and row 1 no longer matches the saved preview, so it turns
                // plain with tag "Yes".
                ThemeAdapter.this.notifyDataSetChanged();
                return;
        	}
        });
		// The tapped row reads "No", so that the next tap clears it. Every other row rebuilds its
		// tag from the saved preview, so only the saved row reads "No".
		if (this.selectedPosition == position) {
		    ViewGroup rootLayout = holder.getBinding().rootLayout;
            Intrinsics.checkNotNullExpressionValue(rootLayout, "holder.mBinding.ivItemMain");
            rootLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.ic_select_bg));
            holder.getBinding().themeImage.setTag("No");
		} else {
            String selectedTheme = AppPrefs.instance.getStringOrDefault(this.context, "SelectedTheme", "");
            // A row not tapped here but equal to the saved preview, such as one saved before this
            // adapter was built, is drawn selected with tag "No".
            if (Intrinsics.areEqual(selectedTheme, this.displayedItems.get(position).getPreview())) {
                ViewGroup rootLayout2 = holder.getBinding().rootLayout;
                Intrinsics.checkNotNullExpressionValue(rootLayout2, "holder.mBinding.ivItemMain");
                rootLayout2.setBackground(ContextCompat.getDrawable(this.context, R.drawable.ic_select_bg));
                ImageView themeImage = holder.getBinding().themeImage;
                Intrinsics.checkNotNullExpressionValue(themeImage, "holder.mBinding.ivThemeImage");
                themeImage.setTag("No");
            } else {
                // Every branch sets both background and tag because a recycled holder still
                // carries those from the row it showed before.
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
        return this.displayedItems.size();
    }

    /**
     * Keeps the item binding so binds reach the download button, image and root layout directly.
     */
    public static final class ThemeViewHolder extends RecyclerView.ViewHolder {
        private final WallpaperItemBinding binding;

        public ThemeViewHolder(WallpaperItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "mBinding");
            this.binding = binding;
        }

        public final WallpaperItemBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Static accessors let the anonymous click listener reach private state through the outer
     * instance.
     */
    public static final ArrayList getDisplayedItems(ThemeAdapter adapter) {
        return adapter.displayedItems;
    }

    public static final void setSelectedPosition(ThemeAdapter adapter, int selectedPosition) {
        adapter.selectedPosition = selectedPosition;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Narrows the stored wildcard type so invoke takes a String.
     */
    public final Function1<String, Unit> getSelectListener() {
        return (Function1<String, Unit>) this.selectListener;
    }
}
