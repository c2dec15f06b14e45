/*
 * Starts the app as the system would, from the manifest's launch intent. Each activity it shows is
 * built and set up, and any activity that activity opens is followed until one opens nothing more.
 * The last activity is returned, and its visible view tree is written to a file and printed. With
 * no user stored, the test expects the chain to end on onboarding.
 */
package com.tordator.tracker

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.tordator.tracker.activity.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Starts the app as Android does: the manifest's application, then its launcher activity, then
 * whatever that activity opens. Prints the showing activity and writes its view tree to
 * target/start-view-tree.txt (README: the start command).
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @Test
    fun launcherWithNoStoredUserOpensOnboarding() {
        val showing = startFromLauncher()
        assertEquals(OnboardingActivity::class.java, showing.javaClass)
    }

    companion object {
        fun startFromLauncher(): Activity {
            val app = RuntimeEnvironment.getApplication()
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var activity: Activity
            while (true) {
                // The class named by the intent's component is loaded by reflection, so any
                // activity in the chain can be built.
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val controller = Robolectric.buildActivity(cls, intent).setup()
                activity = controller.get()
                // nextStarted polls for up to 2 s. A null result ends the chain, and the activity
                // just built is the one returned.
                intent = TestApp.nextStarted(activity) ?: break
                // Activities that have not finished are left running behind the next one.
                if (activity.isFinishing) controller.pause().stop().destroy() // as Android ends a finished activity
            }
            val tree = StringBuilder()
            dump(activity.window.decorView, "", tree)
            File("target").mkdirs()
            File("target/start-view-tree.txt").writeText(tree.toString())
            println("Showing: ${activity.javaClass.name}\n$tree")
            return activity
        }

        private fun dump(view: View, indent: String, out: StringBuilder) {
            // An invisible or gone view is skipped along with all of its children.
            if (view.visibility != View.VISIBLE) return
            // NO_ID is -1, so only positive ids are looked up. Ids without a resource entry make
            // getResourceEntryName throw, and that case gives no name.
            val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            out.append(indent).append(view.javaClass.simpleName)
            if (id != null) out.append(" #").append(id)
            if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
            out.append('\n')
            // Each level of depth adds two spaces of indentation.
            if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ", out)
        }
    }
}
