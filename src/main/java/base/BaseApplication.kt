package base

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * The Hilt application. Without Hilt's Gradle plugin the generated base class is named as the
 * superclass and the real one is given to the annotation.
 */
@HiltAndroidApp(Application::class)
open class BaseApplication : Hilt_BaseApplication()
