package app.model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * The app module: of its providers only the shared preferences one is not inlined in the components.
 */
class ModelHolder {
    fun provideSharedPreferences(application: Application): SharedPreferences =
        application.getSharedPreferences("user_info", Context.MODE_PRIVATE)
}
