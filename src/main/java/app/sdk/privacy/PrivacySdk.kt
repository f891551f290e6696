/*
 * Shows the privacy agreement dialog during initialization until the user has accepted it.
 * initialize resolves the Activity from the config and continues only for a FragmentActivity. A
 * stored boolean under a composed key decides whether the dialog appears. PrivacyDialogCallback
 * receives the same key, so the flag it writes is the one read on the next initialization.
 */
package app.sdk.privacy

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.privacy.page.PrivacyMainPage
import app.sdk.PrivacyBase
import app.sdk.SdkResult
import app.sdk.config.ActivityProvider
import app.sdk.config.ConfigStore
import app.user.PrivacyLogger
import app.user.store.KeyValueStore
import com.evdetia.gameshell.exception.InvalidConfigException
import com.evdetia.gameshell.ui.privacy.PrivacyDialog
import com.evdetia.gameshell.ui.privacy.PrivacyDialogStyle
import com.evdetia.gameshell.utils.EventUtils

/**
 * 隐私协议弹框 SDK。
 *
 * 查找当前 Activity 后弹出隐私协议 Dialog。
 */
class PrivacySdk : PrivacyBase("Privacy") {

    /**
     * 若用户此前未同意过，则创建 PrivacyDialog 并显示，注册同意/拒绝的回调。
     *
     * @param fragmentManager 用于 Dialog 出现的 FragmentManager
     */
    private fun showPrivacyDialogForTheFirstTime(fragmentManager: FragmentManager) {
        // The callback below gets this same key, so the read here and its later write must stay
        // paired.
        val prefName = PrivacyLogger.makeKey("privacyDialog", "show")
        val isShow = KeyValueStore.StatCounter.getBoolean(prefName, false)
        // A decline stores false, so the dialog appears again on the next initialization. Only an
        // accept suppresses it.
        if (!isShow) {
            //构建弹窗控件
            val dlg = PrivacyDialog(PrivacyDialogStyle.AgreeCancel)
            //构建弹窗内容
            val content = PrivacyMainPage()
            //设置同意/拒绝回调
            content.setListener(PrivacyDialogCallback(prefName))
            //关联内容并显示
            dlg.show(content, fragmentManager)
        }
    }

    /**
     * 查找 Activity，若为 FragmentActivity 则执行隐私弹框逻辑，然后返回结果。
     */
    @Throws(InvalidConfigException::class)
    override fun initialize(config: ConfigStore?): SdkResult? {
        val activity = ActivityProvider(config).getActivity()
        // A null Activity or a non-FragmentActivity skips the dialog without error.
        if (activity is FragmentActivity) {
            showPrivacyDialogForTheFirstTime(activity.supportFragmentManager)
        }
        // Success is returned whether or not the dialog was shown, so the result does not reflect
        // the user's choice.
        return SdkResult.success()
    }

    /**
     * 隐私协议对话框回调：接收用户同意/拒绝的选择。
     * 记录用户的选择；拒绝时发送退出应用事件。
     */
    class PrivacyDialogCallback(private val prefName: String) : PrivacyMainPage.Listener {
        override fun onAcceptanceChanged(isAccepted: Boolean) {
            // Both outcomes are written, so an earlier true can be overwritten by a later decline.
            KeyValueStore.StatCounter.setBoolean(prefName, isAccepted)
            if (!isAccepted) {
                EventUtils.sendEvent("ApplicationEvents.ExitApp")
            }
        }
    }
}
