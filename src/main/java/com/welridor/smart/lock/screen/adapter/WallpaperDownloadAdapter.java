/*
 * Lists downloadable wallpapers and marks those already downloaded, using the same set-up-once
 * scheme as the theme download list. On its first bind a position gets its image and its click
 * listeners. When a downloaded image file is named after its index, it also loses its download
 * button and gets tag "Yes". A download tap passes the image, index and button to
 * downloadListener; tapping a downloaded wallpaper's image shows a toast.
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
import com.welridor.smart.lock.screen.model.DataItemWallPaper;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class WallpaperDownloadAdapter extends RecyclerView.Adapter<WallpaperDownloadAdapter.WallpaperDownloadViewHolder> {
    private final Context context;
    /**
     * Positions already set up; only containsKey is read, and the value repeats the key.
     */
    private HashMap<Integer, Integer> boundPositions;
    /**
     * Read only during first binds; the field is final but its contents are the caller's list.
     */
    private final ArrayList<DataItemWallPaper> downloadedList;
    /**
     * Receives the wallpaper's image, its index and the tapped download button, in that order.
     */
    private Function3<? super String, ? super Integer, ? super View, Unit> downloadListener;
    private ArrayList<DataItemWallPaper> wallpaperList;

    public WallpaperDownloadAdapter(Context mContext, ArrayList<DataItemWallPaper> mWallpaperList, ArrayList<DataItemWallPaper> mDownloadedList,Function3<? super String, ? super Integer, ? super View, Unit> mDownload) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mWallpaperList, "mWallpaperList");
        Intrinsics.checkNotNullParameter(mDownloadedList, "mDownloadedList");
        Intrinsics.checkNotNullParameter(mDownload, "mDownload");
        this.context = mContext;
        this.wallpaperList = mWallpaperList;
        this.downloadedList = mDownloadedList;
        this.downloadListener = mDownload;
        this.boundPositions = new HashMap();
    }

    @Override
    public WallpaperDownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        WallpaperItemBinding binding = WallpaperItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "WallpaperItemLayoutBindi\u2026mContext), parent, false)");
        return new WallpaperDownloadViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final WallpaperDownloadViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A position is set up only on its first bind. Since getItemViewType gives each position
        // its own view type, its holder is never rebound to another row and keeps that setup.
        if (!this.boundPositions.containsKey(Integer.valueOf(position))) {
            this.boundPositions.put(Integer.valueOf(position), Integer.valueOf(position));
            (Glide.with(this.context).load(this.wallpaperList.get(position).getImage()).placeholder(ContextCompat.getDrawable(this.context, R.drawable.ic_placeholder))).into(holder.getBinding().themeImage);
            for (int i = 0; i < this.downloadedList.size(); i++) {
                // Example: index 12 gives "12.png", which matches a downloaded image whose last
                // path segment is "12.png" in any folder.
                String name = this.wallpaperList.get(position).getIndex() + ".png";
                String image = this.downloadedList.get(i).getImage();
                // A downloaded entry with a null image throws here and stops the bind.
                Intrinsics.checkNotNull(image);
                if (Intrinsics.areEqual(name, new File(image).getName())) {
                    ImageView downloadButton = holder.getBinding().downloadButton;
                    Intrinsics.checkNotNullExpressionValue(downloadButton, "holder.mBinding.ivDownloadBtn");
                    downloadButton.setVisibility(View.GONE);
                    ImageView themeImage = holder.getBinding().themeImage;
                    Intrinsics.checkNotNullExpressionValue(themeImage, "holder.mBinding.ivThemeImage");
                    // Marks the row for the image click below; rows with no match keep no tag and
                    // ignore taps.
                    themeImage.setTag("Yes");
                }
            }
            holder.getBinding().downloadButton.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public final void onClick(View view) {
                    Function3<String, Integer, View, Unit> listener = WallpaperDownloadAdapter.this.getDownloadListener();
                    // Read at click time from wallpaperList with the position captured at bind; a
                    // null image or index throws before the listener runs.
                    String image = WallpaperDownloadAdapter.this.getWallpaperList().get(position).getImage();
                    Intrinsics.checkNotNull(image);
                    Integer index = WallpaperDownloadAdapter.this.getWallpaperList().get(position).getIndex();
                    Intrinsics.checkNotNull(index);
                    ImageView downloadButton = holder.getBinding().downloadButton;
                    Intrinsics.checkNotNullExpressionValue(downloadButton, "holder.mBinding.ivDownloadBtn");
                    // The index goes as the boxed Integer, and the button view is passed so the
                    // callback can act on it.
                    listener.invoke(image, index, downloadButton);
                }
            });
            holder.getBinding().themeImage.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public final void onClick(View view) {
                    ImageView themeImage = holder.getBinding().themeImage;
                    Intrinsics.checkNotNullExpressionValue(themeImage, "holder.mBinding.ivThemeImage");
                    if (Intrinsics.areEqual(themeImage.getTag(), "Yes")) {
                        Toast.makeText(WallpaperDownloadAdapter.this.getContext(), "Already this theme installed Please Check", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.wallpaperList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the index rather than the wallpaper.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Unique view type per position, which the once-only setup in onBindViewHolder relies on.
        return position;
    }

    /**
     * Keeps the item binding so binds reach the button and image directly.
     */
    public static final class WallpaperDownloadViewHolder extends RecyclerView.ViewHolder {
        private final WallpaperItemBinding binding;

        public WallpaperDownloadViewHolder(WallpaperItemBinding binding) {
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

    public final Function3<String, Integer, View, Unit> getDownloadListener() {
        return (Function3<String, Integer, View, Unit>) this.downloadListener;
    }

    public final ArrayList<DataItemWallPaper> getWallpaperList() {
        return this.wallpaperList;
    }
}
