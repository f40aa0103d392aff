package base

import android.content.Context
import com.bravilor.jll.MainApplication
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    // The application context is the MainApplication named in the manifest.
    @Provides
    fun provideMainApplication(@ApplicationContext context: Context): MainApplication {
        return context as MainApplication
    }
}
