/*
 * Application subclass that exposes itself through a static instance and can put another installed
 * package's icon into a view.
 */
package com.sg.bramerel.diary3d

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.multidex.MultiDexApplication

class Calendar3dApp : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    private fun getAppIcon(pkgName: String): Drawable? {
        return try {
            packageManager.getApplicationIcon(pkgName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Does nothing when the package is not installed or the view is not an ImageView.
     */
    fun setAppIconView(view: View?, pkgName: String) {
        getAppIcon(pkgName)?.let { icon ->
            (view as? ImageView)?.setImageDrawable(icon)
        }
    }

    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: Calendar3dApp
    }

}
