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
import com.bumptech.glide.RequestBuilder;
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

/**
 * Lists watch history, or shows the empty view when there is none.
 */
public final class HistoryActivity extends ImmersiveActivity {
    public HistoryActivityBinding binding;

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
        // Top padding equal to the status bar height keeps content below the bar the window draws
        // under.
        getBinding().getRoot().setPadding(0, StatusBarUtil.INSTANCE.getStatusBarHeight(this), 0, 0);
        HistoryActivity historyActivity = this;
        getBinding().backButton.setOnClickListener(view -> finishOnClick(historyActivity, view));
        // The returned list is ignored; only the second call's result is used.
        VideoRepository.INSTANCE.getHistoryList();
        List<VideoBean> historyList = VideoRepository.INSTANCE.getHistoryList();
        // A null or empty history shows the empty view instead of the list.
        if (!(historyList == null || historyList.isEmpty())) {
            getBinding().emptyView.setVisibility(View.GONE);
            getBinding().recyclerView.setVisibility(View.VISIBLE);
            HistoryAdapter historyAdapter = new HistoryAdapter(this, historyList);
            getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            getBinding().recyclerView.setAdapter(historyAdapter);
            return;
        }
        getBinding().emptyView.setVisibility(View.VISIBLE);
        getBinding().recyclerView.setVisibility(View.GONE);
    }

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
     * Shows one row per history entry plus one trailing hint row, so a list of 3 videos gives 4
     * rows at positions 0 to 3.
     */
    public static final class HistoryAdapter extends RecyclerView.Adapter<HistoryActivity.HistoryAdapter.HistoryViewHolder> {
        public static final HistoryAdapterCompanion Companion = new HistoryAdapterCompanion(null);
        public final Activity activity;
        public final List<VideoBean> historyList;

        public HistoryAdapter(Activity activity2, List<VideoBean> list) {
            Intrinsics.checkNotNullParameter(activity2, "activity");
            Intrinsics.checkNotNullParameter(list, "historyVideoList");
            this.activity = activity2;
            this.historyList = list;
        }

        // The extra row after the last video shows the no-more hint.
        @Override
        public int getItemViewType(int i) {
            // Type 1 is only the position just past the last video.
            return i == this.historyList.size() ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder historyViewHolder, int i) {
            Intrinsics.checkNotNullParameter(historyViewHolder, "holder");
            // The hint row has no bean, so binding is skipped for it.
            if (i < this.historyList.size()) {
                historyViewHolder.bind(this.historyList.get(i));
            }
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            if (i == 1) {
                View inflate = LayoutInflater.from(this.activity).inflate(R.layout.item_history_no_more_hint, viewGroup, false);
                Activity activity2 = this.activity;
                Intrinsics.checkNotNullExpressionValue(inflate, "view");
                return new HistoryViewHolder(activity2, inflate, 1);
            }
            View inflate2 = LayoutInflater.from(this.activity).inflate(R.layout.item_history, viewGroup, false);
            Activity activity3 = this.activity;
            Intrinsics.checkNotNullExpressionValue(inflate2, "view");
            return new HistoryViewHolder(activity3, inflate2, 0);
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the trailing hint row.
            return this.historyList.size() + 1;
        }

        public static final class HistoryViewHolder extends RecyclerView.ViewHolder {
            public final Activity activity;
            public final View rootView;
            public final int viewType;

            public HistoryViewHolder(Activity activity2, View view, int i) {
                super(view);
                Intrinsics.checkNotNullParameter(activity2, "activity");
                Intrinsics.checkNotNullParameter(view, "rootView");
                this.activity = activity2;
                this.rootView = view;
                this.viewType = i;
            }

            public final Activity getActivity() {
                return this.activity;
            }

            public static final void onItemClick(HistoryViewHolder historyViewHolder, VideoBean videoBean, View view) {
                Intrinsics.checkNotNullParameter(historyViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(videoBean, "$bean");
                // 12 is the default mask marking the last two launch parameters as omitted, so
                // their defaults apply.
                DetailActivity.Companion.launch(historyViewHolder.getActivity(), videoBean, null, null);
            }

            public final void bind(VideoBean videoBean) {
                Intrinsics.checkNotNullParameter(videoBean, "bean");
                // Hint rows have none of these views, so they are left untouched.
                if (this.viewType != 1) {
                    AppCompatTextView appCompatTextView = (AppCompatTextView) this.rootView.findViewById(R.id.videoTitleTextView);
                    if (appCompatTextView != null) {
                        appCompatTextView.setText(videoBean.getTitle());
                    }
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) this.rootView.findViewById(R.id.videoLengthTextView);
                    if (appCompatTextView2 != null) {
                        appCompatTextView2.setText(videoBean.getDuration());
                    }
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) this.rootView.findViewById(R.id.videoAccountTextView);
                    if (appCompatTextView3 != null) {
                        appCompatTextView3.setText(videoBean.getAuthor().getName());
                    }
                    AppCompatImageView appCompatImageView = (AppCompatImageView) this.rootView.findViewById(R.id.videoCoverImageView);
                    if (appCompatImageView != null) {
                        // Corner radius scales with screen width: 6/360 of it, so a 1080 px screen
                        // gives 18 px.
                        RequestBuilder apply = Glide.with(appCompatImageView.getContext()).load(videoBean.getCoverUrl()).placeholder((int) R.drawable.video_cover_default_layer).apply(RequestOptions.bitmapTransform(new RoundedCorners((CommonUtil.getScreenWidth(appCompatImageView.getContext()) * 6) / 360)));
                        apply.into(appCompatImageView);
                    }
                    HistoryViewHolder historyViewHolder = this;
                    // A new listener is set each bind so a recycled row opens the video now bound
                    // to it.
                    this.rootView.setOnClickListener(view -> onItemClick(historyViewHolder, videoBean, view));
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
