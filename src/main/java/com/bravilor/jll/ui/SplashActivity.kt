/*
 * Decides at launch whether to show the main screen or the agreement screen. After a short delay
 * it reads the agreement state from the injected application. If the user has agreed, it opens
 * MainActivity. Otherwise it runs AgreementActivity for a result, and only an OK result carrying a
 * true "agree" extra opens MainActivity; any other result closes the splash.
 */
package com.bravilor.jll.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.bravilor.jll.MainActivity
import com.bravilor.jll.MainApplication
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint(AppCompatActivity::class)
class SplashActivity: Hilt_SplashActivity() {

    @Inject
    lateinit var mainApplication: MainApplication

    /**
     * Registered as a field initializer so that it exists before the activity starts, which the
     * activity result API requires.
     */
    private val agreementLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleAgreementResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // The 150 ms wait runs off the main thread. initCheck is then called back on Main because
        // it starts navigation.
        lifecycleScope.launch(IO) {
            async {
                delay(150)
            }.await()
            withContext(Main) {
                initCheck()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initCheck()
    }

    /**
     * Zero animation resources turn off the closing transition for every finish, including the
     * ones reached from openMain and handleAgreementResult.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    private fun handleAgreementResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && result.data?.getBooleanExtra("agree", false) == true) {
            openMain()
        } else {
            finish()
        }
    }

    private fun openMain() {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
        overridePendingTransition(0, 0)
    }

    private fun openAgreement() {
        agreementLauncher.launch(Intent(this@SplashActivity, AgreementActivity::class.java))
    }

    private fun initCheck() {
        lifecycleScope.launch {
            mainApplication.isAgreeProtocol().collect { agreePrivacy ->
                withContext(Main) {
                    if (agreePrivacy) {
                        openMain()
                    } else {
                        openAgreement()
                    }
                }
            }
        }
    }
}
