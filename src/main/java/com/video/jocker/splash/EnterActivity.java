/*
 * Splash screen that holds entry until a policy agreement is stored in the "splash" preferences.
 * onCreate styles the views, wires the clicks, then checks the stored flag. If the flag is set,
 * the same one-second delayed move to the main screen runs at once. If it is not, the policy
 * layout stays up until Agree stores the flag or Exit closes the screen.
 */
package com.video.jocker.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenletor.videos.data.ActivityEnterBinding;
import com.zenletor.videos.data.BaseActivity;
import com.zenletor.videos.data.ConfigUtil;
import com.zenletor.videos.data.DisplayUtil;
import com.zenletor.videos.data.HandlerUtils;
import com.zenletor.videos.data.MultiProcessPreferences;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.video.jocker.main.MainActivity;
import com.video.jocker.me.PrivacyPolicyActivity;

public final class EnterActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    private ActivityEnterBinding binding;
    private MultiProcessPreferences preference;
    /**
     * Kept as a single instance so that removeCallbacks in onDestroy receives the very object that
     * navigateAfterDelay posted; a new lambda per call could not be matched.
     */
    private final Runnable navigateToMainTask = () -> navigateToMain(this);

    // 伴生对象
    public static final class Companion {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化偏好设置和绑定
        this.preference = MultiProcessPreferences.createNamed(this, "splash");
        // The binding must exist before setContentView and before checkPolicyAgreed, which reads
        // policyLayout.
        this.binding = ActivityEnterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 设置背景
        binding.btnAgree.setBackground(new DisplayUtil(this).color(0xFFFF2248L)
                .radius(CommonUtil.getScreenWidth(this) * 22 / 360).build());
        // Corner radii scale with screen width against a 360 baseline: on a 1080-pixel-wide screen
        // the buttons get 1080 * 22 / 360 = 66 and the card 1080 * 16 / 360 = 48, with integer
        // division dropping any remainder.
        binding.btnExit.setBackground(new DisplayUtil(this).color(0xFFEFEFEFL)
                .radius(CommonUtil.getScreenWidth(this) * 22 / 360).build());
        binding.policyCard.setBackground(new DisplayUtil(this).color(0xFFFFFFFFL)
                .radius(CommonUtil.getScreenWidth(this) * 16 / 360).build());

        // 设置按钮点击事件
        binding.btnAgree.setOnClickListener(view -> onAgreeClick(this, view));
        binding.btnExit.setOnClickListener(view -> onExitClick(this, view));
        binding.tvPrivacyPolicy.setOnClickListener(view -> onPrivacyPolicyClick(this, view));
        binding.tvTermsOfService.setOnClickListener(view -> onTermsClick(this, view));

        // Runs last because both of its branches depend on the preference and binding created
        // above.
        checkPolicyAgreed();
    }


     private static void onPrivacyPolicyClick(EnterActivity activity,View v) {
         Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
         // The viewer receives the address under the web_url extra; the terms handler differs only
         // in the config key.
         intent.putExtra("web_url", ConfigUtil.getConfig("Application","PrivacyPolicy"));
         activity.startActivity(intent);
    }

     private static void onTermsClick(EnterActivity activity,View v) {
         Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
         intent.putExtra("web_url", ConfigUtil.getConfig("Application","TermsOfService"));
         activity.startActivity(intent);
    }

     private static void onAgreeClick(EnterActivity activity,View v) {
         // The flag is stored before navigation is scheduled, so the next launch skips the prompt.
         activity.preference.putBoolean("PREF_KEY_HAS_AGREED_POLICY", true);
         activity.binding.policyLayout.setVisibility(View.GONE);
         activity.navigateAfterDelay(1000L);
    }

     private static void onExitClick(EnterActivity activity,View v) {
         // The flag is left unset, so the prompt shows again on the next launch.
         activity.finish();
    }

    public final void checkPolicyAgreed() {
        boolean hasAgreed = this.preference.getBoolean("PREF_KEY_HAS_AGREED_POLICY", false);
        if (hasAgreed) {
            navigateAfterDelay(1000L);
        } else {
            // 显示协议
            this.binding.policyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The posted task is cancelled when this screen is destroyed, so leaving it during the delay
     * opens nothing.
     */
    public final void navigateAfterDelay(long delay) {
        HandlerUtils.postDelayed(navigateToMainTask, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HandlerUtils.removeCallbacks(navigateToMainTask);
    }

     /**
      * Finishing after the main screen starts takes the splash off the back stack, so Back does
      * not return to it.
      */
     private static void navigateToMain(EnterActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
