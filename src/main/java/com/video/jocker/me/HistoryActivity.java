/*
 * Shows the viewing history from the shared repository as a vertical list, or an empty view when
 * that list is null or empty. The adapter adds one footer row after the videos that shows a
 * no-more hint. Each video row shows the title, duration, author name and a rounded cover loaded
 * with Glide, and a tap opens the detail screen. The back button finishes the activity. binding is
 * set once in onCreate through setBinding, and getBinding throws if it is read before that.
 */
package com.video.jocker.me;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.zenletor.videos.data.HistoryActivityBinding;
import com.zenletor.videos.data.ImmersiveActivity;
import kotlin.jvm.internal.Intrinsics;
import com.zenletor.videos.data.R;
import com.zenletor.videos.data.StatusBarUtil;
import com.zenletor.videos.data.VideoBean;
import com.zenletor.videos.data.VideoRepository;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.video.jocker.detail.DetailActivity;

import java.util.List;

public final class HistoryActivity extends ImmersiveActivity {
    public HistoryActivityBinding binding;

    /**
     * Static target of the back-button lambda; it just finishes the given activity.
     */
    public static final void finishOnClick(HistoryActivity historyActivity, View view) {
        Intrinsics.checkNotNullParameter(historyActivity, "this$0");
        historyActivity.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        HistoryActivityBinding inflate = HistoryActivityBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        setBinding(inflate);
        setContentView(getBinding().getRoot());
        // The top padding equals the status bar height, so content laid out under the transparent
        // bar starts below it.
        getBinding().getRoot().setPadding(0, StatusBarUtil.INSTANCE.getStatusBarHeight(this), 0, 0);
        getBinding().backButton.setOnClickListener(view -> finishOnClick(this, view));
        // The list is read once at creation, so the rows do not change if the history changes
        // while this screen is open.
        List<VideoBean> historyList = VideoRepository.INSTANCE.getHistoryList();
        // A null or empty list falls through to the empty-view branch after the if block.
        if (!(historyList == null || historyList.isEmpty())) {
            getBinding().emptyView.setVisibility(View.GONE);
            getBinding().recyclerView.setVisibility(View.VISIBLE);
            HistoryAdapter historyAdapter = new HistoryAdapter(this, historyList);
            getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            getBinding().recyclerView.setAdapter(historyAdapter);
            // Returning here skips the empty-view settings below, which apply only when there is
            // no history.
            return;
        }
        getBinding().emptyView.setVisibility(View.VISIBLE);
        getBinding().recyclerView.setVisibility(View.GONE);
    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException if called before setBinding.
     */
    public final HistoryActivityBinding getBinding() {
        HistoryActivityBinding historyActivityBinding = this.binding;
        if (historyActivityBinding != null) {
            return historyActivityBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final void setBinding(HistoryActivityBinding historyActivityBinding) {
        Intrinsics.checkNotNullParameter(historyActivityBinding, "<set-?>");
        this.binding = historyActivityBinding;
    }

    /**
     * Uses two view types: 0 for a video row and 1 for the single footer row after the last video.
     */
    public static final class HistoryAdapter extends RecyclerView.Adapter<HistoryActivity.HistoryAdapter.HistoryViewHolder> {
        public static final HistoryAdapterCompanion Companion = new HistoryAdapterCompanion(null);
        public final Activity activity;
        public final List<VideoBean> historyList;

        public HistoryAdapter(Activity activity, List<VideoBean> historyVideoList) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(historyVideoList, "historyVideoList");
            this.activity = activity;
            this.historyList = historyVideoList;
        }

        // The extra row after the last video shows the no-more hint.
        @Override
        public int getItemViewType(int position) {
            // Example: with 3 videos, positions 0 to 2 are type 0 and position 3 is type 1,
            // because getItemCount returns 4.
            return position == this.historyList.size() ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            // The footer position equals the list size, so it is never bound to a video.
            if (position < this.historyList.size()) {
                holder.bind(this.historyList.get(position));
            }
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Type 1 inflates the hint layout, and the holder keeps the type so bind() can tell
            // the footer apart from a video row.
            if (viewType == 1) {
                View view = LayoutInflater.from(this.activity).inflate(R.layout.item_history_no_more_hint, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "view");
                return new HistoryViewHolder(this.activity, view, 1);
            }
            View view = LayoutInflater.from(this.activity).inflate(R.layout.item_history, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new HistoryViewHolder(this.activity, view, 0);
        }

        @Override
        public int getItemCount() {
            // Adds one row for the footer. Even an empty list would give one row, but the activity
            // only builds this adapter when the list has videos.
            return this.historyList.size() + 1;
        }

        public static final class HistoryViewHolder extends RecyclerView.ViewHolder {
            public final Activity activity;
            public final View rootView;
            /**
             * Compared in bind() so that footer holders are left as inflated.
             */
            public final int viewType;

            public HistoryViewHolder(Activity activity, View rootView, int viewType) {
                super(rootView);
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(rootView, "rootView");
                this.activity = activity;
                this.rootView = rootView;
                this.viewType = viewType;
            }

            public final Activity getActivity() {
                return this.activity;
            }

            public static final void onItemClick(HistoryViewHolder historyViewHolder, VideoBean videoBean, View view) {
                Intrinsics.checkNotNullParameter(historyViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(videoBean, "$bean");
                // No player or callback is handed over, so the detail screen builds its own player.
                DetailActivity.Companion.launch(historyViewHolder.getActivity(), videoBean, null, null);
            }

            /**
             * Each view lookup is null-checked, so a layout that lacks one of these ids skips only
             * that field.
             */
            public final void bind(VideoBean videoBean) {
                Intrinsics.checkNotNullParameter(videoBean, "bean");
                if (this.viewType != 1) {
                    AppCompatTextView titleTextView = this.rootView.findViewById(R.id.videoTitleTextView);
                    if (titleTextView != null) {
                        titleTextView.setText(videoBean.getTitle());
                    }
                    AppCompatTextView lengthTextView = this.rootView.findViewById(R.id.videoLengthTextView);
                    if (lengthTextView != null) {
                        lengthTextView.setText(videoBean.getDuration());
                    }
                    AppCompatTextView accountTextView = this.rootView.findViewById(R.id.videoAccountTextView);
                    if (accountTextView != null) {
                        accountTextView.setText(videoBean.getAuthor().getName());
                    }
                    AppCompatImageView coverImageView = this.rootView.findViewById(R.id.videoCoverImageView);
                    if (coverImageView != null) {
                        // The corner radius scales with the screen width using integer math.
                        // Example: a 1080 px wide screen gives 1080*6/360 = 18 px.
                        Glide.with(coverImageView.getContext()).load(videoBean.getCoverUrl()).placeholder(R.drawable.video_cover_default_layer).apply(RequestOptions.bitmapTransform(new RoundedCorners((CommonUtil.getScreenWidth(coverImageView.getContext()) * 6) / 360))).into(coverImageView);
                    }
                    // The listener is replaced on every bind, so a recycled row opens the video it
                    // currently shows.
                    this.rootView.setOnClickListener(view -> onItemClick(this, videoBean, view));
                }
            }
        }

        public static final class HistoryAdapterCompanion {
            public HistoryAdapterCompanion() {
            }

            public HistoryAdapterCompanion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }
    }
}
