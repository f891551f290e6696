/*
 * Names the events the app reports, grouped by stage: launch and package extraction or upgrade,
 * the activity's startup, the workflow's WebView setup steps from start to finish, login, the
 * request-to-close lifecycles of splash, reward video, MRec and interstitial ads, and a final SDK
 * initialization. Events reported from JS are not limited to these names.
 */
package com.evdetia.gameshell.config.report

/**
 * Events the app reports; ReportEventTranslators gives most of them a short name.
 */
enum class ReportEvents {
    /**
     * Launch and the builtin package: extraction on first start, upgrade afterwards, each with a
     * success and a failure entry.
     */
    ApplicationLaunch,
    BuiltinPackageExtractSuccess,
    BuiltinPackageExtractFailed,
    PackageUpgradeSuccess,
    PackageUpgradeFailed,

    ActivityExecuteMain,
    ActivityInitSdkCenter,
    ActivityWorkflowException,
    ActivityNoWorkflow,
    ActivityPageLoadFinish,

    WorkflowStart,
    WorkflowInitWebViewSetting,
    WorkflowInitWebChromeClient,
    WorkflowInitWebViewClient,
    WorkflowInitScriptInterface,
    WorkflowInitWebViewJavascriptMonitor,
    WorkflowFinish,

    LoginFinish,
    LoginSuccess,

    SplashRequest,
    SplashLoaded,
    SplashDisplay,
    SplashClick,
    SplashClose,
    SplashComplete,
    SplashError,
    RewardVideoRequest,
    RewardVideoLoaded,
    RewardVideoDisplay,
    RewardVideoClick,
    RewardVideoReward,
    RewardVideoComplete,
    RewardVideoError,
    MRecAdRequest,
    MRecAdLoaded,
    MRecAdDisplay,
    MRecAdClick,
    MRecAdComplete,
    MRecAdError,
    InterstitialAdRequest,
    InterstitialAdDisplay,
    InterstitialAdClick,
    InterstitialAdComplete,

    UMengSdkInitialized
}
