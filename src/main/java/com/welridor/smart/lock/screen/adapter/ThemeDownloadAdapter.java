/*
 * Lists downloadable themes and marks those already downloaded. Each position is set up once:
 * onBindViewHolder records it in boundPositions and loads the preview. When a downloaded file is
 * named after the theme's index, it hides the download button and tags the image "Yes", then
 * attaches the click listeners. A download tap hands the theme's fields and the button to
 * downloadListener; tapping the image of a downloaded theme shows a toast.
 */
package com.welridor.smart.lock.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.binding.WallpaperItemBinding;
import com.welridor.smart.lock.screen.model.PinlockItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class ThemeDownloadAdapter extends RecyclerView.Adapter<ThemeDownloadAdapter.ThemeDownloadViewHolder> {
    private final Context context;
    /**
     * Positions already set up. Both key and value are the position, and only containsKey is read.
     */
    private HashMap<Integer, Integer> boundPositions;
    /**
     * Only the file name of each item's preview is read, to spot themes already downloaded.
     */
    private ArrayList<PinlockItem> downloadedList;
    /**
     * Receives preview, key, theme, keyColor, index and the download button view, in that order.
     */
    private Function6<? super String, ? super String, ? super String, ? super String, ? super Integer, ? super View, Unit> downloadListener;
    private ArrayList<PinlockItem> themeList;

    public ThemeDownloadAdapter(Context mContext, ArrayList<PinlockItem> mThemeList, ArrayList<PinlockItem> mDownloadedList, Function6<? super String, ? super String, ? super String, ? super String, ? super Integer, ? super View, Unit> mDownload) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mThemeList, "mThemeList");
        Intrinsics.checkNotNullParameter(mDownloadedList, "mDownloadedList");
        Intrinsics.checkNotNullParameter(mDownload, "mDownload");
        this.context = mContext;
        this.themeList = mThemeList;
        this.downloadedList = mDownloadedList;
        this.downloadListener = mDownload;
        this.boundPositions = new HashMap();
    }

    @Override
    public ThemeDownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        WallpaperItemBinding binding = WallpaperItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "WallpaperItemLayoutBindi\u2026mContext), parent, false)");
        return new ThemeDownloadViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ThemeDownloadViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Later binds of a position skip all work and leave the holder as first set up. This leans
        // on getItemViewType giving each position its own view type, so a holder is only rebound
        // to the position it was built for.
        if (!this.boundPositions.containsKey(Integer.valueOf(position))) {
            this.boundPositions.put(Integer.valueOf(position), Integer.valueOf(position));
            (Glide.with(this.context).load(this.themeList.get(position).getPreview()).placeholder(ContextCompat.getDrawable(this.context, R.drawable.ic_placeholder))).into(holder.getBinding().themeImage);
            // Matches by file name: a theme with index 7 matches any downloaded preview whose last
            // path segment is "7.png", whatever its folder, and a null index gives "null.png".
            for (int i = 0; i < this.downloadedList.size(); i++) {
                String name = new File(this.downloadedList.get(i).getPreview()).getName();
                if (Intrinsics.areEqual(this.themeList.get(position).getIndex() + ".png", name)) {
                    ImageView downloadButton = holder.getBinding().downloadButton;
                    Intrinsics.checkNotNullExpressionValue(downloadButton, "holder.mBinding.ivDownloadBtn");
                    downloadButton.setVisibility(View.GONE);
                    ImageView themeImage = holder.getBinding().themeImage;
                    Intrinsics.checkNotNullExpressionValue(themeImage, "holder.mBinding.ivThemeImage");
                    // The tag marks the row as downloaded for the image click below; rows without
                    // a match keep no tag.
                    themeImage.setTag("Yes");
                }
            }
            // Values are read from themeList at click time, not bind time, using the position
            // captured at bind.
            holder.getBinding().downloadButton.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public final void onClick(View view) {
                    Function6<String, String, String, String, Integer, View, Unit> listener = ThemeDownloadAdapter.this.getDownloadListener();
                    String preview = ThemeDownloadAdapter.this.getThemeList().get(position).getPreview();
                    // Each checkNotNull throws before the listener runs if the theme lacks that
                    // field.
                    Intrinsics.checkNotNull(preview);
                    String key = ThemeDownloadAdapter.this.getThemeList().get(position).getKey();
                    Intrinsics.checkNotNull(key);
                    String theme = ThemeDownloadAdapter.this.getThemeList().get(position).getTheme();
                    Intrinsics.checkNotNull(theme);
                    String keyColor = ThemeDownloadAdapter.this.getThemeList().get(position).getKeyColor();
                    Intrinsics.checkNotNull(keyColor);
                    Integer index = ThemeDownloadAdapter.this.getThemeList().get(position).getIndex();
                    Intrinsics.checkNotNull(index);
                    int intValue = index.intValue();
                    ImageView downloadButton = holder.getBinding().downloadButton;
                    Intrinsics.checkNotNullExpressionValue(downloadButton, "holder.mBinding.ivDownloadBtn");
                    // The button itself is passed so the callback can act on the view that was
                    // tapped.
                    listener.invoke(preview, key, theme, keyColor, intValue, downloadButton);
                }
            });
            holder.getBinding().themeImage.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public final void onClick(View view) {
                    ImageView themeImage = holder.getBinding().themeImage;
                    Intrinsics.checkNotNullExpressionValue(themeImage, "holder.mBinding.ivThemeImage");
                    // Only a downloaded row reacts; a tap on any other image does nothing.
                    if (Intrinsics.areEqual(themeImage.getTag(), "Yes")) {
                        Toast.makeText(ThemeDownloadAdapter.this.getContext(), "Already this theme installed Please Check", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.themeList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids match positions, so each row's id moves with its index rather than its theme.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Keeps the item binding so binds reach the button and image directly.
     */
    public static final class ThemeDownloadViewHolder extends RecyclerView.ViewHolder {
        private final WallpaperItemBinding binding;

        public ThemeDownloadViewHolder(WallpaperItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "mBinding");
            this.binding = binding;
        }

        public final WallpaperItemBinding getBinding() {
            return this.binding;
        }
    }

    public final Context getContext() {
        return this.context;
    }

    public final Function6<String, String, String, String, Integer, View, Unit> getDownloadListener() {
        return (Function6<String, String, String, String, Integer, View, Unit>) this.downloadListener;
    }

    public final ArrayList<PinlockItem> getThemeList() {
        return this.themeList;
    }
}
