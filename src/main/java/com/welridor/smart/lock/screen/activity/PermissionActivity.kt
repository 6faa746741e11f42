/*
 * Lets the user into SetAllLockActivity only once overlay permission is granted and, on devices
 * where isMiuiPieOrLater is true, the extra app-op check also passes. When both hold, it starts
 * ScreenLockService if it isn't already running and replaces the task with SetAllLockActivity.
 * onCreate goes straight through when the checks already pass, and always does so below API 23.
 * Otherwise the button opens the overlay settings screen with request code 101. onActivityResult
 * then either opens the vendor permission editor with code 102 or proceeds, so each code must
 * match its branch there.
 */
package com.welridor.smart.lock.screen.activity

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.welridor.smart.lock.screen.ads.AdBannerLoader
import com.welridor.smart.lock.screen.ads.AdDisplayGate
import com.welridor.smart.lock.screen.binding.PermissionBinding
import com.welridor.smart.lock.screen.prefs.AppPrefs
import com.welridor.smart.lock.screen.service.ScreenLockService
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class PermissionActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var binding: PermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if(AdDisplayGate(this).shouldShow()) {
            AdBannerLoader.loadBanner(this,binding.bannerAds)
        }
        setupClickListeners()

        // Check if permissions are already granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both checks must pass on API 23+. isAppOpAllowed returns true when its reflective
            // call throws, so on devices without that method only the overlay permission decides.
            if (Settings.canDrawOverlays(this@PermissionActivity) && isAppOpAllowed(this@PermissionActivity)) {
                if (!isServiceRunning(ScreenLockService::class.java)) {
                    startLockService()
                }
                // CLEAR_TASK combined with NEW_TASK empties the task first, so pressing back in
                // SetAllLockActivity cannot land on this screen.
                startActivity(Intent(this@PermissionActivity, SetAllLockActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                finish()
            }
        } else {
            if (!isServiceRunning(ScreenLockService::class.java)) {
                startLockService()
            }

            startActivity(Intent(this@PermissionActivity, SetAllLockActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            finish()
        }
    }

    private fun setupClickListeners() {
        binding.grantPermissionButton.setOnClickListener(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // finishAffinity closes every activity of this affinity in the task, so back leaves the
        // app instead of returning to the splash.
        finishAffinity()
    }

    override fun onClick(v: View?) {
        if (v == binding.grantPermissionButton) {
            requestOverlayPermission()
        }
    }

    private fun requestOverlayPermission() {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName")
        )
        // The request code 101 selects the first branch of onActivityResult. The settings screen's
        // resultCode is ignored, and the permission is read again there with canDrawOverlays.
        startActivityForResult(intent, 101)
    }

    private fun startLockService() {
        // The "StartService" preference is written as false every time, before either start call.
        AppPrefs.putBoolean(this@PermissionActivity,"StartService",false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a background start must go through startForegroundService, and the
            // service is then expected to call startForeground promptly.
            startForegroundService(Intent(this@PermissionActivity, ScreenLockService::class.java))
        } else {
            startService(Intent(this@PermissionActivity, ScreenLockService::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If the user came back without granting, nothing happens and this screen
                    // stays up for another try.
                    if (Settings.canDrawOverlays(this)) {
                        // On these devices the overlay grant alone is not enough. The editor is
                        // opened, and the flow continues in the 102 branch.
                        if (isMiuiPieOrLater()) {
                            openMiuiPermissionEditor(this@PermissionActivity)
                        } else {
                            if (!isServiceRunning(ScreenLockService::class.java)) {
                                startLockService()
                            }
                            startActivity(Intent(this@PermissionActivity, SetAllLockActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )

                            finish()
                        }
                    }
                }
            }

            102 -> {
                // Devices where isMiuiPieOrLater is false pass straight through. Otherwise it
                // proceeds only if the app op is now allowed; if it is still denied, the user
                // stays here.
                if (!isMiuiPieOrLater() || isAppOpAllowed(this@PermissionActivity)) {
                    if (!isServiceRunning(ScreenLockService::class.java)) {
                        startLockService()
                    }

                    startActivity(Intent(this@PermissionActivity, SetAllLockActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )

                    finish()
                }
            }
        }
    }

    // MIUI specific methods
    private fun isAppOpAllowed(context: Context): Boolean {
        // Starts as true, so any lookup or invoke failure counts as allowed.
        var isEnabled = true
        try {
            val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE)
            // checkOpNoThrow(int, int, String) is looked up by reflection, and the op number is
            // passed as it stands.
            val checkOpNoThrowMethod = appOpsManager.javaClass.getMethod(
                "checkOpNoThrow",
                Integer.TYPE, Integer.TYPE, String::class.java
            )
            val operationNumber = 10021
            val result = checkOpNoThrowMethod.invoke(
                appOpsManager, operationNumber, android.os.Process.myUid(),
                context.packageName
            ) as Int
            // Any other mode counts as not allowed.
            isEnabled = result == AppOpsManager.MODE_ALLOWED
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return isEnabled
    }

    private fun isMiuiPieOrLater(): Boolean {
        return isMiuiRom() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    private fun isMiuiRom(): Boolean {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
    }

    private fun openMiuiPermissionEditor(context: Context) {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
        intent.setClassName(
            "com.miui.securitycenter",
            "com.miui.permcenter.permissions.PermissionsEditorActivity"
        )
        intent.putExtra("extra_pkgname", packageName)
        startActivityForResult(intent, 102)
    }

    private fun getSystemProperty(propName: String): String? {
        val line: String
        var input: BufferedReader? = null
        try {
            val p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            // Only the first output line of getprop is read. An IOException returns null, and
            // isMiuiRom treats null or empty as false.
            line = input.readLine()
            input.close()
        } catch (ex: IOException) {
            return null
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return line
    }

    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE requests no limit on the list. A service matches by its fully qualified
        // class name. From API 26 this call reports only the caller's own services.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
}
