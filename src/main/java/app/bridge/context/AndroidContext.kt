/*
 * Answers calls from the web side by invokeName, sending each one to a private helper that reads
 * version, device, install or channel state, or acts on the Android UI through the clipboard or
 * the privacy dialog. Each helper wraps its outcome in a BridgeResult. Any name not matched here
 * goes to BaseResponseClient.invoke. The helpers that touch the UI use the activity inherited from
 * the base class, and return a failure instead of throwing when it is null. The canLog flag
 * decides whether "log" calls write anything, and the "canLog" call reports its value.
 */
package app.bridge.context

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.bridge.response.BaseResponseClient
import app.bridge.response.BridgeResult
import app.bridge.trace.BridgeRequest
import app.privacy.page.PrivacyMainPage
import app.user.UserUtils
import app.user.device.DeviceInfo
import com.alibaba.fastjson.JSON
import com.evdetia.gameshell.ui.privacy.PrivacyDialog
import com.evdetia.gameshell.ui.privacy.PrivacyDialogStyle

/**
 * 管理发送给WEB端内容.
 * 逻辑说明: <br/>
 * 根据bridge请求的InvokeName来决定如何处理,当前调度类处理如下几种invoke请求:<br/>
 * <ul>
 *   <li>getVersion -> 获取版本信息</li>
 *   <li>getDeviceName -> 获取设备名称信息, 比如 HUAWEI HUAWEI Mate 40 Pro</li>
 *   <li>isInstallNew -> 判断是否是新安装</li>
 *   <li>showPrivacy -> 显示隐私政策弹框</li>
 *   <li>getAgentId -> 获取渠道Id</li>
 *   <li>setClipboard -> 设置粘贴板</li>
 *   <li>log -> 输出JS层传来的日志内容</li>
 *   <li>canLog -> 获取当前APP是否能输出日志.</li>
 * </ul>
 * 其它情况,交给父类处理.
 */
class AndroidContext : BaseResponseClient() {

    companion object {
        private const val TAG = "AndroidContext"
    }

    // 当打印使用android.util.Log打印日志, 是否允许打印
    private var canLog = false

    /**
     * Expects parameters like {"content":"..."}. Empty parameters, JSON that does not parse, empty
     * content or a null activity each give a failure. Any exception thrown on the way becomes
     * BridgeResult.error carrying the exception message.
     */
    private fun setClipboard(request: BridgeRequest): BridgeResult {
        return try {
            val params = request.parameters
            if (params.isEmpty()) {
                return BridgeResult.failure("empty context!")
            }
            // A null parse result becomes a failure that quotes the raw parameters.
            val requestObject = JSON.parseObject(params) ?: return BridgeResult.failure("parse params fail! param=>[$params]")
            val content = requestObject.getString("content")
            if (content.isEmpty()) {
                return BridgeResult.failure("invalid content param! param=>[$params]")
            }
            val activity =
                activity ?: return BridgeResult.failure("activity cannot be null")
            val clipboardManager =
                activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // "text" is only the clip label. The new plain-text clip replaces whatever primary
            // clip was there.
            val clip = ClipData.newPlainText("text", content)
            clipboardManager.setPrimaryClip(clip)
            BridgeResult.success(true)
        } catch (e: Exception) {
            Log.e(TAG, "setClipboard: ", e)
            BridgeResult.error(e.message ?: "set clipboard error!")
        }
    }

    /**
     * The dialog is shown through supportFragmentManager, so a plain Activity is refused. The
     * return inside let leaves showPrivacy itself, not just the lambda.
     */
    private fun showPrivacy(): BridgeResult {
        return activity?.let {
            if (it !is FragmentActivity) {
                return BridgeResult.failure("activity is not fragment")
            }
            val dialog = PrivacyDialog(PrivacyDialogStyle.Confirm)
            val pageMain = PrivacyMainPage()
            val fm = it.supportFragmentManager
            dialog.show(pageMain, fm)
            BridgeResult.success(true)
        } ?: BridgeResult.failure("invalid activity")
    }

    /** 获取Agent渠道Id */
    private fun getAgentId(): BridgeResult {
        return try {
            // Exceptions from reading the cached id become an error result instead of reaching
            // invoke.
            val agentId = UserUtils.getCachedAgentId()
            Log.i(TAG, "getAgentId: current agent id => [${agentId}]")
            BridgeResult.success(agentId)
        } catch (e: Exception) {
            BridgeResult.error(e.message ?: "get agent id fail!")
        }
    }

    /** 版本号 */
    @Throws(PackageManager.NameNotFoundException::class)
    private fun getVersion(): BridgeResult {
        // NameNotFoundException from VersionInfo.get() is not caught here; it passes up through
        // invoke, which declares it too.
        return BridgeResult.success(VersionInfo.get())
    }

    /** 当前设备名称 */
    private fun getDeviceName(): BridgeResult {
        // Brand and model are joined with one space and nothing is removed, so a model that
        // already begins with the brand repeats it.
        return BridgeResult.success("${Build.BRAND} ${Build.MODEL}")
    }

    private fun isInstallNew(): BridgeResult {
        return BridgeResult.success(DeviceInfo.isNewInstall())
    }

    //参数: {"content":"xxx"}
    private fun log(logContent: String): BridgeResult {
        // Nothing is written while canLog is false. A parse failure is logged together with the
        // raw input. The result is success(true) in every case, so the web side never sees a log
        // failure.
        try {
            if (canLog) {
                val content = JSON.parseObject(logContent).getString("content")
                Log.i(TAG, content)
            }
        } catch (e: Exception) {
            Log.e(TAG, "logContent: error logContent=>[${logContent}]", e)
        }
        return BridgeResult.success(true)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun invoke(request: BridgeRequest): BridgeResult {
        // Names match exactly and case-sensitively. "canLog" is answered inline from the field.
        when (request.invokeName) {
            "setClipboard" -> return setClipboard(request)
            "showPrivacy" -> return showPrivacy()
            "getAgentId" -> return getAgentId()
            "getVersion" -> return getVersion()
            "getDeviceName" -> return getDeviceName()
            "isInstallNew" -> return isInstallNew()
            "log" -> return log(request.parameters)
            "canLog" -> return BridgeResult.success(canLog)
        }
        return super.invoke(request)
    }
}
