/*
 * Runs SDK setup only in the app's main process and keeps a static handle to the application and a
 * shared Flutter engine. Two boolean flags, protocol agreement and first ad initialization, live
 * in one Preferences DataStore: suspend setters write them and the readers return flows with
 * defaults for unset keys.
 */
package com.bravilor.jll

import android.app.ActivityManager
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import app.init.SdkInitHelper
import base.BaseApplication
import io.flutter.embedding.engine.FlutterEngine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MainApplication : BaseApplication() {

    /**
     * Scans the running processes for this pid and keeps the name of the matching entry.
     */
    private fun getCurrentProcessName(): String {
        val pid = android.os.Process.myPid()
        var processName = ""
        val manager =
            applicationContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }
        return processName
    }

    override fun onCreate() {
        super.onCreate()

        val packageName: String = applicationContext.packageName;
        val processName = getCurrentProcessName();
        // Main-process check: other processes skip both the instance assignment and SDK
        // initialization.
        if(packageName == processName) {
            instance = this;
            // 在这里初始化SDK模块
            SdkInitHelper.init(this);
        }
    }

    /**
     * The delegate backs every use in this class with one store file named by this string.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "Scoop_Store")

    //是否同意协议
   suspend fun agreeProtocol(){
        dataStore.edit { preferences ->
               preferences[booleanPreferencesKey("key_agree_protocol")] = true
        }
    }

    /**
     * Writes false, so isFirstInitAd emits false from then on.
     */
    suspend fun firstInitAdCompleted() {
        dataStore.edit { preferences ->
            preferences[booleanPreferencesKey("key_first_init_ad")] = false
        }
    }

    /**
     * Emits false until agreeProtocol writes the key, and emits again on each change to the store.
     */
    suspend fun isAgreeProtocol():Flow<Boolean>{
        return dataStore.data.map{
            preferences->(preferences[booleanPreferencesKey("key_agree_protocol")]?:false)
        }
    }

    /**
     * A missing key reads as true, so a fresh install reports true until firstInitAdCompleted
     * runs.
     */
    suspend fun isFirstInitAd(): Flow<Boolean> {
        return dataStore.data.map { preferences ->
            (preferences[booleanPreferencesKey("key_first_init_ad")] ?: true)
        }
    }

    companion object {

        //隐私协议链接
        private val privacyPolicyUrl = "https://app.example/docs/privacy.shtml"

        //用户协议链接
        private val userAgreementUrl = "https://app.example/docs/agreement.shtml"

        /**
         * Stays null in non-main processes and before onCreate.
         */
        private var instance: MainApplication? = null

        // 记录flutterEngine对象
        private var flutterEngine: FlutterEngine? = null

        /**
         * Null until setFlutterEngine has been called.
         */
        fun getFlutterEngine(): FlutterEngine? {
            return flutterEngine
        }

        fun setFlutterEngine(flutterEngine: FlutterEngine) {
            Companion.flutterEngine = flutterEngine
        }


        // 记录上下文
        fun getInstance(): MainApplication? {
            return instance
        }

        fun getPrivacyPolicyUrl(): String {
            return privacyPolicyUrl;
        }

        fun getUserAgreementUrl(): String {
            return userAgreementUrl;
        }
    }
}
