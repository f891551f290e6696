/*
 * Extends the common registry. The base init block runs first, so PrivacySdk is registered after
 * all the common modules.
 */
package app.sdk.registry

import app.sdk.config.DefaultConfigs
import app.sdk.privacy.PrivacySdk
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException

/**
 * 默认构建器，在通用构建器的基础上追加隐私协议 SDK。
 */
class DefaultSdkRegistry @Throws(KeyStoreException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class) constructor() : SdkRegistry() {
    init {
        //隐私协议
        register(PrivacySdk())
        // This replaces the defaults already set by the base constructor with a fresh instance.
        setDefaultConfigs(DefaultConfigs())
    }
}
