/*
 * Supplies the default ViewModel factory of every subclass, so a plain viewModels() call yields an
 * AppViewModel built from the application's shared repository, ad manager and network helper.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.cylarex.loveframes.AppViewModel
import com.cylarex.loveframes.MainApp

/**
 * The activities' base: its default ViewModel factory builds AppViewModel from the application's
 * singletons.
 */
open class BaseActivity : AppCompatActivity() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer {
                // Throws ClassCastException unless the running application is MainApp.
                val app = application as MainApp
                AppViewModel(app.repository, app.adManager, app.networkStatusHelper)
            }
        }
}
