import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.micaihu.testing.ServerRule
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start (`mvn -q test -Dtest=Start`): Robolectric hosts the app. Runs the local server,
 * launches the launcher activity the manifest names, follows the activities it starts, and prints
 * the texts on screen and writes a PNG of it to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) {
            println("The manifest names no launcher activity yet.")
            return
        }
        // A device where the app may use storage: the start-up permission prompt is not asked.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        var activity = launchActivity(launch)
        // Follow the screens each one hands on to, as the system would start them, letting the
        // clock run for timers and the local server's answers.
        while (true) {
            var next: Intent? = null
            for (i in 0 until 30) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                next = shadowOf(activity).nextStartedActivity
                if (next != null) break
            }
            if (next?.component == null) {
                // The first start asks for the agreement: the user agrees.
                val agree = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { find(it, "同意") }
                if (agree == null) break
                agree.performClick()
                continue
            }
            if ((shadowOf(activity).nextStartedActivityForResult?.requestCode ?: -1) >= 0) {
                // A screen that asks the user something (the first start's login): shown, then
                // closed by the user, back to the screen that asked.
                val asked = launchActivity(next!!)
                println("Screen (closed by the user): " + asked.javaClass.name)
                texts(asked.window.decorView).forEach { println("  " + it) }
                asked.finish()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                while (shadowOf(asked).nextStartedActivity != null) Unit
                continue
            }
            activity = launchActivity(next!!)
        }
        val root = activity.window.decorView
        println("Screen: " + activity.javaClass.name)
        texts(root).forEach { println("  " + it) }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote target/start.png")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launchActivity(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
