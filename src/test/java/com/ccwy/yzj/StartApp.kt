package com.ccwy.yzj

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galvonex.newappcenter.ui.home.AppCenterActivity
import com.galvonex.testutil.StubServerRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command's driver (README "Start"): Robolectric plays the host. It starts the replacement server, boots the
 * Application of the manifest, opens the launcher (or -Dactivity=<class> with -Dextras=k=v,...), lets it load, prints the
 * texts of the visible views and saves a PNG of the window. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun start() {
        val name = System.getProperty("activity") ?: AppCenterActivity::class.java.name
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), name)
        System.getProperty("extras")?.split(",")?.filter { it.contains("=") }
            ?.forEach { intent.putExtra(it.substringBefore("="), it.substringAfter("=")) }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().visible().get()
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val root = activity.window.decorView
        println("== $name")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("png") ?: "target/start.png").absoluteFile
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: $png")
    }

    private fun printTexts(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) println(v.text)
        if (v is ViewGroup) for (i in 0 until v.childCount) printTexts(v.getChildAt(i))
    }
}
