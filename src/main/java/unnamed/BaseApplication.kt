package unnamed

import android.app.Application
import com.cylarex.loveframes.MainApp
import com.cylarex.loveframes.R
import com.cylarex.loveframes.db.AppDatabase
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Application base of MainApp: creates the app's singletons once, before MainApp.onCreate
 * sets up the SDKs, and hands them to MainApp's fields and to the activity and service bases.
 */
abstract class BaseApplication : Application() {
    lateinit var repository: MainRepository

    lateinit var networkStatusHelper: NetworkStatusHelper

    override fun onCreate() {
        super.onCreate()
        val apiUrl = setting(R.string.api_url)
        InternetChecker.url = apiUrl
        val api = Retrofit.Builder()
            .baseUrl(apiUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        val prefs = PrefsStore(this)
        repository = MainRepository(this, prefs, api, AppDatabase.companion.getDatabase(this))
        networkStatusHelper = NetworkStatusHelper(this)
        val app = this as MainApp
        app.adManager = AdManager(this, prefs)
        app.workerFactory = AppWorkerFactory(api, repository)
    }
}
