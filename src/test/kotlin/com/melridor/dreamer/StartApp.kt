package com.melridor.dreamer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.melridor.dreamer.auth.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its host does (README: `mvn -B test -Dtest=StartApp`): the backend stand-in on loopback,
 * BaseApplication from the manifest, then the launcher activity, following each screen it opens; prints what
 * the last screen shows and draws it to target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // The server address is written before the splash starts, so its first requests go to the
        // loopback server.
        TestBackend.pointAppAtServer()
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("screen: ${activity.javaClass.simpleName}")
        // Follows at most five screens, so a redirect loop cannot run forever. It stops early when
        // a screen opens no other.
        for (step in 0 until 5) {
            // Three seconds of clock time for splash delays and network replies before the next
            // screen is followed.
            TestBackend.settle(3000)
            activity = TestBackend.followStart(activity) ?: break
            println("screen: ${activity.javaClass.simpleName}")
        }
        TestBackend.settle()
        println("it shows: " + TestBackend.screenText(activity).joinToString(" | "))
        val root = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screenshots/${activity.javaClass.simpleName}.png")
        // Creates target/screenshots if it does not exist.
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("drawn to ${png.absolutePath}")
    }
}
