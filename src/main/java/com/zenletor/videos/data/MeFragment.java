/*
 * Builds the profile screen: a welcome text, a default avatar, a horizontal strip of recently
 * watched videos, and three menu rows that open the history, privacy policy and terms pages. The
 * view binding exists only between onCreateView and onDestroyView. onViewCreated wires every row
 * and creates the history adapter. Each onResume reloads the history list from the repository and
 * then shows either that list or the empty placeholder. The non-empty branch of onResume writes
 * into adapter, so it depends on onViewCreated having run to its end first.
 */
package com.zenletor.videos.data;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.video.jocker.detail.DetailActivity;
import com.video.jocker.me.HistoryActivity;
import com.video.jocker.me.PrivacyPolicyActivity;

import java.util.ArrayList;
import java.util.Collection;

public final class MeFragment extends Fragment {
    /**
     * Null before onCreateView and after onDestroyView; each method that reads it later copies it
     * to a local and returns early when it is null.
     */
    @Nullable
    public FragmentMeBinding binding;


    /**
     * Shows at most five history videos as fixed-width cards; its list is filled from outside
     * through getHistoryVideoList.
     */
    public static final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        @NonNull
        public final Activity activity;

        @NonNull
        public final ArrayList<VideoBean> historyVideoList = new ArrayList<>();

        public HistoryAdapter(@NonNull final Activity activity) {
            this.activity = activity;
        }

        @NonNull
        public Activity getActivity() {
            return activity;
        }

        @Override
        public int getItemCount() {
            // The list may hold more entries, but only the first five are shown; for example, 8
            // history videos give 5 items at positions 0 to 4.
            return Math.min(historyVideoList.size(), 5);
        }

        @Override
        public void onBindViewHolder(final HistoryViewHolder viewHolder, int position) {
            final VideoBean bean = historyVideoList.get(position);
            viewHolder.bind(bean);
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
            final View view = LayoutInflater.from(activity).inflate(R.layout.item_me_fragment_history, viewGroup, false);
            // 宽度设为屏幕宽度的 156/360
            final ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Multiplying before dividing keeps integer precision: a 1080 px screen gives 1080 *
            // 156 / 360 = 468 px.
            lp.width = CommonUtil.getScreenWidth(getActivity()) * 156 / 360;
            view.setLayoutParams(lp);
            return new HistoryViewHolder(activity, view);
        }

        public static final class HistoryViewHolder extends RecyclerView.ViewHolder {

            @NonNull
            public final Activity activity;

            @NonNull
            public final View rootView;

            public HistoryViewHolder(@NonNull final Activity activity, @NonNull final View rootView) {
                super(rootView);
                this.activity = activity;
                this.rootView = rootView;
            }

            /**
             * Opens the detail screen for the clicked video using the holder's activity; the
             * clicked view itself is not used.
             */
            public static final void onItemClick(@NonNull final HistoryViewHolder holder, @NonNull final VideoBean bean, @NonNull final View v) {
                DetailActivity.Companion.launch(holder.getActivity(), bean, null, null);
            }

            @NonNull
            public Activity getActivity() {
                return activity;
            }

            /**
             * 加载数据
             *
             */
            public void bind(@NonNull final VideoBean bean) {
                // 加载标题
                final AppCompatTextView titleTextView = rootView.findViewById(R.id.videoTitleTextView);
                // Each child view is looked up on every bind and skipped when the layout lacks it,
                // so a missing ID does not stop the bind. The click listener set at the end
                // replaces any earlier one, so a recycled holder opens the video it currently
                // shows.
                if (titleTextView != null) {
                    titleTextView.setText(bean.getTitle());
                }

                // 加载时长 duration
                final AppCompatTextView videoLengthTextView = rootView.findViewById(R.id.videoLengthTextView);
                if (videoLengthTextView != null) {
                    videoLengthTextView.setText(bean.getDuration());
                }

                // 加载图片
                final AppCompatImageView cover = rootView.findViewById(R.id.videoCoverImageView);
                if (cover != null) {
                    final RequestBuilder<Drawable> request = Glide.with(cover.getContext())
                            .load(bean.getCoverUrl())
                            .placeholder(R.drawable.video_cover_default_layer);
                    // 圆角半径
                    int radius = CommonUtil.getScreenWidth(cover.getContext()) * 6 / 360;
                    // The corner radius scales with screen width; for example, 1080 * 6 / 360 = 18
                    // px.
                    request.apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)));
                    request.into(cover);
                }

                // 响应点击
                rootView.setOnClickListener(view -> onItemClick(HistoryViewHolder.this, bean, view));
            }

        }

        @NonNull
        public ArrayList<VideoBean> getHistoryVideoList() {
            return historyVideoList;
        }

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMeBinding.inflate(inflater, container, false);
        return binding == null ? null : binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference stops the fragment from holding the destroyed view hierarchy, and
        // makes later onResume calls see null and skip the update.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The history is read before the binding check; null and empty are treated alike.
        final Collection<VideoBean> history = VideoRepository.INSTANCE.getHistoryList();
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        // With no history, the list is hidden, the placeholder text is shown, and the history
        // row's background is hidden and its click disabled.
        if (history == null || history.isEmpty()) {

            binding.noHistoryTextView.setVisibility(View.VISIBLE);
            binding.historyRecyclerView.setVisibility(View.GONE);

            binding.historyItem.viewBackground.setVisibility(View.GONE);
            binding.historyItem.getRoot().setClickable(false);
        } else {

            binding.noHistoryTextView.setVisibility(View.GONE);
            binding.historyRecyclerView.setVisibility(View.VISIBLE);

            binding.historyItem.viewBackground.setVisibility(View.VISIBLE);
            binding.historyItem.getRoot().setClickable(true);

            // Clear then addAll replaces the adapter's contents with the repository's current
            // history, and notifyDataSetChanged rebinds every card; the adapter still shows only
            // the first five.
            adapter.getHistoryVideoList().clear();
            adapter.getHistoryVideoList().addAll(history);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Created in onViewCreated, and stays null if that method returns early.
     */
    public HistoryAdapter adapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without an attached activity or a binding, nothing is wired and adapter stays unset.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }

        // 加载用户头像 loading avatar
        binding.avatarImageView.setImageResource(AppSettings.INSTANCE.getDefaultAvatarResId());


        // 历史记录 /////////////////////////////////////////////////
        binding.historyItem.ivRefresh.setImageResource(R.drawable.ic_me_fragment_history);
        binding.historyItem.tvRefresh.setText(activity.getString(R.string.history));

        // The row handlers are static helpers that take the fragment, so the lambdas only forward
        // this and the clicked view.
        binding.historyItem.getRoot().setOnClickListener(v -> openHistory(this, v));

        // 历史记录内容 ///////////////////////////////////////////////////
        adapter = new HistoryAdapter(activity);
        binding.historyRecyclerView.setAdapter(adapter);

        // A horizontal, non-reversed layout places the history cards in a single scrolling row.
        binding.historyRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));

        // 隐私政策 ///////////////////////////////////////////////////
        binding.privacyPolicyItem.ivRefresh.setImageResource(R.drawable.ic_me_fragment_privacy_policy);
        binding.privacyPolicyItem.tvRefresh.setText(activity.getString(R.string.privacy_policy));

        binding.privacyPolicyItem.getRoot().setOnClickListener(v -> openPrivacyPolicy(this, v));

        // 服务条款 ///////////////////////////////////////////////////
        binding.termOfServiceItem.ivRefresh.setImageResource(R.drawable.ic_me_fragment_term_of_service);
        binding.termOfServiceItem.tvRefresh.setText(activity.getString(R.string.terms_of_service));

        binding.termOfServiceItem.getRoot().setOnClickListener(v -> openTermsOfService(this, v));

        // 支持专员 //////////////////////////////////////////////////////
        binding.supportStaffItem.getRoot().setVisibility(View.GONE);

        // 欢迎 //////////////////////////////////////////////////////////////
        binding.welcomeTextView.setText("欢迎来到" + getString(R.string.app_name));
    }

    public static final void openHistory(@NonNull final MeFragment f, @NonNull final View v) {
        f.startActivity(new Intent(f.requireContext(), HistoryActivity.class));
    }

    /**
     * Privacy policy and terms both open the same activity and differ only in the URL passed under
     * the web_url extra, which ConfigUtil reads with the keys Application and PrivacyPolicy or
     * TermsOfService.
     */
    public static final void openPrivacyPolicy(@NonNull final MeFragment f, @NonNull final View v) {
        Intent intent = new Intent(f.requireContext(), PrivacyPolicyActivity.class);
        intent.putExtra("web_url", ConfigUtil.getConfig("Application", "PrivacyPolicy"));
        f.startActivity(intent);
    }

    public static final void openTermsOfService(@NonNull final MeFragment f, @NonNull final View v) {
        Intent intent = new Intent(f.requireContext(), PrivacyPolicyActivity.class);
        intent.putExtra("web_url", ConfigUtil.getConfig("Application", "TermsOfService"));
        f.startActivity(intent);
    }

}
