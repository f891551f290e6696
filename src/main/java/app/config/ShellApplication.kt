/*
 * Application subclass that, at process start, registers lifecycle and event-bus hooks, counts
 * launches, then picks a platform from the manifest meta-data and initializes that platform's SDK
 * center, reporting whether this succeeded. The PlatformFactory is the shared state: initializeSdk
 * selects a platform on it and reads its SDK center, and configurePlatform hands the same factory
 * to a builder. Bus events are routed by name either to the report center or to process exit.
 * Subclasses may override the preset request and the workflow factory, which
 * createWorkflowFromPresets combines into a configured workflow.
 */
package app.config

import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import app.builtin.AppInitializer
import app.event.EventArgs
import app.event.EventBus
import app.lifecycle.LifecycleRegistrar
import app.platform.PlatformBuilder
import app.platform.PlatformFactory
import app.platform.PlatformRegistry
import app.report.EventReporter
import app.report.sink.EventSink
import app.sdk.registry.SdkCenter
import app.user.store.KeyValueStore
import app.workflow.ConfigurableWorkflow
import app.workflow.ResourceWorkflow
import app.workflow.UrlWorkflow
import app.workflow.Workflow
import app.workflow.WorkflowRequest
import app.workflow.presets.WorkflowPresets
import com.evdetia.gameshell.config.report.ReportEvents
import com.evdetia.gameshell.platform.PlatformType
import com.evdetia.gameshell.report.center.EventReportCenter
import com.evdetia.gameshell.sdk.InitializeScene
import com.evdetia.gameshell.workflow.WorkflowType
import kotlin.system.exitProcess

open class ShellApplication : EventSink, Application() {
    /**
     * Open so subclasses can expose another registry; by default it is the same PlatformFactory
     * that initializeSdk configures.
     */
    open val platformRegistry: PlatformRegistry get() = platformFactory
    /**
     * Assigned only when the selected platform yields an SDK center; if initializeSdk returned
     * early or threw, reading it throws UninitializedPropertyAccessException.
     */
    lateinit var sdkCenter: SdkCenter
        private set

    /**
     * [PlatformFactory]
     */
    private val platformFactory = PlatformFactory()

    /**
     * [EventReportCenter]
     */
    private val reportCenter = EventReportCenter()

    override fun onCreate() {
        super.onCreate()
        // Set before the other setup steps so code they run can already reach the application
        // through Instance.
        Instance = this
        // 注册生命周期
        LifecycleRegistrar.register(this)
        // 注册事件处理器
        EventBus.register(this)
        // 内置初始化逻辑
        AppInitializer.setup(applicationContext)
        // 记录App启动次数
        recordLaunch()
        // 初始化SDK
        reportApplicationLaunch(initializeSdk())
    }

    /**
     * Dispatches on the event name; any other name falls to the empty branch and is ignored.
     */
    override fun onEvent(args: EventArgs) = when (args.eventName) {
        "Common.Report" -> reportCenter.report(args)
        "ApplicationEvents.ExitApp" -> exitApplication(args)
        else -> {}
    }

    open fun createSettingsFromPresets(): WorkflowRequest {
        return WorkflowPresets.resourceWorkflow()
    }

    /**
     * Returns null when createWorkflowForType has no workflow for the request's type; otherwise
     * the request's type and parameters are applied to the new workflow.
     */
    open fun createWorkflowFromPresets(settings: WorkflowRequest): Workflow? {
        return createWorkflowForType(settings.workflowType())?.apply {
            setWorkflowType(settings.workflowType())
            setParams(settings.parameters())
        }
    }

    fun configurePlatform(builder: PlatformBuilder) {
        builder.add(platformFactory)
    }

    /**
     * 记录启动次数
     */
    private fun recordLaunch() {
        KeyValueStore.StatCounter.increment("LaunchCount", 1)
    }

    /**
     * 初始化SDK
     */
    private fun initializeSdk(): Boolean {
        try {
            // valueOf throws IllegalArgumentException when the meta-data names no PlatformType
            // constant; the catch below turns that into a false result.
            val platformType = getPlatformType()
            // The platform is selected before currentSdkCenter is asked, because the center
            // returned is the one for the selected platform.
            platformFactory.selectPlatform(platformType)
            // 返回当前指定平台的SDK上下文
            val center = platformFactory.currentSdkCenter()
            if (center == null) {
                Log.e(TAG, "initializeSdk: no sdk center in current platform [${platformFactory.currentPlatformName()}]")
                return false
            }
            sdkCenter = center
            // 注入SDK所需依赖
            center.configStore()?.apply {
                setParam("Common.Application", this@ShellApplication)
                setParam("Common.Context", applicationContext)
                setParam("Common.MetaData", getAppMetaData())
                setParam("Common.Platform", platformType)
            }
            // 初始化SDK，失败时返回false
            return center.initialize(InitializeScene.ApplicationRun).also {
                if (!it) Log.e(TAG, "onCreate: sdk center initialize failed")
            }
        } catch (e: Exception) {
            Log.e(TAG, "initializeSdk: initialize sdk error! platform [${platformFactory.currentPlatformName()}]", e)
        }
        // Reached only after an exception was caught above.
        return false
    }

    /**
     * 退出App
     */
    private fun exitApplication(args: EventArgs) {
        // force is only logged; the process ends with status 0 either way.
        val force = args.getBoolean("force")
        Log.i(TAG, "onExitApplication: Exit Application Event received! force=[$force] Exit Now!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
        exitProcess(0)
    }

    /**
     * 记录启动状态
     */
    private fun reportApplicationLaunch(sdkInitSuccess: Boolean) {
        EventReporter.reportEvent(ReportEvents.ApplicationLaunch, hashMapOf("sdkInit" to sdkInitSuccess))
    }

    /**
     * 获取App的meta-data，找不到包信息时返回null
     */
    fun getAppMetaData(): Bundle? = try {
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    fun getPlatformType(): PlatformType {
        // With no meta-data or no platform key the name falls back to Unknown, so an unset key
        // gives PlatformType.Unknown.
        val platformName = getAppMetaData()?.getString("platform") ?: PlatformType.Unknown.name
        return PlatformType.valueOf(platformName)
    }

    /**
     * Only Url and Resource map to workflows; any other type yields null, which
     * createWorkflowFromPresets passes on.
     */
    open fun createWorkflowForType(type: WorkflowType): ConfigurableWorkflow? = when (type) {
        WorkflowType.Url -> UrlWorkflow()
        WorkflowType.Resource -> ResourceWorkflow()
        else -> null
    }

    companion object {
        const val TAG = "GameShellApp"
        /**
         * Holds the running application from the start of onCreate; reading it earlier throws.
         */
        lateinit var Instance: ShellApplication
    }
}
