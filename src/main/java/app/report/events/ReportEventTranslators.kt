/*
 * Pairs each listed ReportEvents constant with a short snake_case event name and passes that
 * table, together with the string "an", to a TranslatorBuilder, publishing the resulting list of
 * ReportEventFilter. Names follow an area prefix: app_ for launch, h5_ for built-in package
 * extract and upgrade results, ac_ for activity steps, wf_ for workflow setup steps, login_ for
 * login, and splash_, reward_, mrec_ or interstitial_ followed by the ad stage.
 */
package app.report.events

import app.report.filter.ReportEventFilter
import app.sdk.privacy.TranslatorBuilder
import com.evdetia.gameshell.config.report.ReportEvents

object ReportEventTranslators {
    /**
     * As a property of a Kotlin object, this list is built once, on first access to
     * ReportEventTranslators, and the same instance is returned on every later read. Each constant
     * appears once as a key. Because mapOf keeps only the last value for a repeated key, listing
     * an event twice would silently drop its earlier name. An event left out of this map has no
     * entry in the table given to the builder, so reporting a new event under its own name means
     * adding one pair here.
     */
    val translators: List<ReportEventFilter> = TranslatorBuilder("an")
        .build(
            mapOf(
                ReportEvents.ApplicationLaunch to "app_launch",
                ReportEvents.BuiltinPackageExtractSuccess to "h5_init_success",
                ReportEvents.BuiltinPackageExtractFailed to "h5_init_fail",
                ReportEvents.PackageUpgradeSuccess to "h5_up_success",
                ReportEvents.PackageUpgradeFailed to "h5_up_fail",

                ReportEvents.ActivityExecuteMain to "ac_main",
                ReportEvents.ActivityInitSdkCenter to "ac_init_sdk",
                ReportEvents.ActivityWorkflowException to "ac_wf_exception",
                ReportEvents.ActivityNoWorkflow to "ac_no_wf",
                ReportEvents.ActivityPageLoadFinish to "ac_page_loaded",

                ReportEvents.WorkflowStart to "wf_start",
                ReportEvents.WorkflowInitWebViewSetting to "wf_wv_setting_init",
                ReportEvents.WorkflowInitWebChromeClient to "wf_wcc_init",
                ReportEvents.WorkflowInitWebViewClient to "wf_wvc_init",
                ReportEvents.WorkflowInitScriptInterface to "wf_si_init",
                ReportEvents.WorkflowInitWebViewJavascriptMonitor to "wf_wv_jm_init",
                ReportEvents.WorkflowFinish to "wf_finish",

                ReportEvents.LoginFinish to "login_finish",
                ReportEvents.LoginSuccess to "login_success",

                // ads
                ReportEvents.SplashRequest to "splash_request",
                ReportEvents.SplashLoaded to "splash_loaded",
                ReportEvents.SplashDisplay to "splash_display",
                ReportEvents.SplashClick to "splash_click",
                ReportEvents.SplashClose to "splash_close",
                ReportEvents.SplashComplete to "splash_complete",
                ReportEvents.SplashError to "splash_error",
                ReportEvents.RewardVideoRequest to "reward_request",
                ReportEvents.RewardVideoLoaded to "reward_loaded",
                ReportEvents.RewardVideoDisplay to "reward_display",
                ReportEvents.RewardVideoClick to "reward_click",
                ReportEvents.RewardVideoReward to "reward_reward",
                ReportEvents.RewardVideoComplete to "reward_complete",
                ReportEvents.RewardVideoError to "reward_error",
                ReportEvents.MRecAdRequest to "mrec_request",
                ReportEvents.MRecAdLoaded to "mrec_loaded",
                ReportEvents.MRecAdDisplay to "mrec_display",
                ReportEvents.MRecAdClick to "mrec_click",
                ReportEvents.MRecAdComplete to "mrec_complete",
                ReportEvents.MRecAdError to "mrec_error",
                ReportEvents.InterstitialAdRequest to "interstitial_request",
                ReportEvents.InterstitialAdDisplay to "interstitial_display",
                ReportEvents.InterstitialAdClick to "interstitial_click",
                ReportEvents.InterstitialAdComplete to "interstitial_complete",
                // ads end

                ReportEvents.UMengSdkInitialized to "umeng_init",
            )
        )
}
