package app.init

import android.app.Application
import com.bytedance.sdk.dp.DPSdk

object SdkInitHelper {

    // 启动短剧SDK，启动成功后 DPSdk.isStartSuccess() 为 true
    fun init(application: Application) {
        DPSdk.start(application)
    }
}
