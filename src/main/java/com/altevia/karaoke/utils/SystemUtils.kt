/*
 * Hands an APK file to the system package installer and converts color strings. installApk and
 * installationPermissions both check first, on Android O and later, whether the app may request
 * package installs. If it may not, they open the per-app unknown-sources settings screen and
 * return without installing, so the caller must call again once the user allows it. When installs
 * are allowed, an ACTION_VIEW intent with the package-archive MIME type is started. From Android N
 * on, the file goes out as a FileProvider content URI with read grants; below N it goes out as a
 * plain file URI. Every activity is started from the application context, so each intent carries
 * the new-task flag.
 */
package com.altevia.karaoke.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.content.FileProvider
import com.altevia.karaoke.app.MyApplication
import com.tools.LogTool
import java.io.File

class SystemUtils {
    companion object{
        val TAG = SystemUtils::class.java.simpleName
        /**
         * Checks run in this order: the file must exist, then the install permission, then the
         * intent is built and started. A missing file only logs and returns.
         */
        fun installApk(apkFile: File){//安装 app
            var context = MyApplication.getContext()

            if(!apkFile.exists()){
                LogTool.info("APK 文件不存在")
                return
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
                // When installs are not allowed yet, this call ends on the settings screen and
                // nothing is installed.
                if (!context.packageManager.canRequestPackageInstalls()) {
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    intent.data = Uri.parse("package:${context.packageName}")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    return
                }
            }

            val intent = Intent(Intent.ACTION_VIEW)
            // From Android N on, handing a file URI to another app throws, so a content URI is
            // used instead. getUriForFile throws if the file lies outside the provider's
            // configured paths, and that throw ends in the catch below.
            try{
                // 使用不同的方式获取Uri，视Android版本而定
                val apkUri: Uri = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 使用FileProvider获取Uri
                    FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.file_provider", // 确保这里的字符串与AndroidManifest中的authorities一致
                        apkFile
                    ).also {
                        // 增加必要的权限标志
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    }
                } else {
                    // 直接使用文件路径
                    Uri.fromFile(apkFile)
                }
                
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                
                // 检查是否有可以处理此Intent的应用
                if(context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
                    // This is reached only when at least one activity matched the intent, so
                    // startActivity does not fail for lack of a handler.
                    context.startActivity(intent)
                } else {
                    LogTool.info("无法安装应用：没有找到合适的应用处理程序")
                }
                
            } catch (e: Exception) {
                // 捕获可能的异常
                e.printStackTrace()
                LogTool.info("安装失败：${e.message}")
            }

        }
        /**
         * Uses the same permission gate as installApk, but on success delegates to installAPK.
         * installAPK has no existence check or catch of its own, so its exceptions reach this
         * method's caller.
         */
        fun installationPermissions(file: File) {
            val context = MyApplication.getContext()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val hasInstallPermission: Boolean = context.packageManager.canRequestPackageInstalls()
                if (!hasInstallPermission) {
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:${context.packageName}"))
                    // The same settings screen as in installApk is opened, also in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("resultCode", Manifest.permission.REQUEST_INSTALL_PACKAGES)
                    context.startActivity(intent)
                }else{
                    // A missing file only changes what is logged; installAPK is called either way.
                    if (file.exists()){
                        Log.i(TAG, "installationPermissions: 2")
                    }
                    Log.i(TAG, "installationPermissions: 1")
                    installAPK(context, file)
                }
            }else{
                installAPK(context, file)
            }
        }

        /**
         * Builds and starts the install intent without checking for a handler. context is used
         * only on Android N and later, where it is force-unwrapped for getUriForFile and so must
         * be non-null. The activity itself is always started from the application context, and the
         * provider authority is a fixed string.
         */
        fun installAPK(context: Context?, packageFile: File) {

            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(
                    FileProvider.getUriForFile(
                        context!!,
                        "com.altevia.karaoke.file_provider",
                        File(packageFile.path)
                    ), "application/vnd.android.package-archive"
                )
            } else {
                intent.setDataAndType(
                    Uri.fromFile(packageFile),
                    "application/vnd.android.package-archive"
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            MyApplication.getContext().startActivity(intent)

        }
        /**
         * Reorders a "#RRGGBBAA" string into the "#AARRGGBB" form that Color.parseColor reads. For
         * example, "#FF000080" becomes "#80FF0000", which is red at about half opacity. A string
         * shorter than seven characters makes substring throw.
         */
        fun colorFromRGBA(colorStr: String): Int {
            val rgb = colorStr.substring(1, 7)
            val alpha = colorStr.substring(7)
            return Color.parseColor("#$alpha$rgb")
        }
    }
}
