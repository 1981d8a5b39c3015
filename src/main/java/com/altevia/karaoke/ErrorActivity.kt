/*
 * Shows an error screen with one button. The button clears the automatic error-report flag and
 * then uploads a file on an IO coroutine. The back key ends the whole process rather than
 * returning to an earlier screen.
 */
package com.altevia.karaoke

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.altevia.karaoke.utils.FileUtils
import com.altevia.karaoke.utils.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ErrorActivity : AppCompatActivity() {


    private val viewModelScope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_error)

        val uploadButton = findViewById<Button>(R.id.upload_button)!!

        uploadButton.setOnClickListener {
            // The flag is written before the upload is launched, so it stays off even if the
            // upload later fails.
            SPUtils.getInstance(this).saveErrorAuto(false)
            viewModelScope.launch(Dispatchers.IO) {
                FileUtils.uploadFile(this@ErrorActivity, 2)
            }
        }
    }

    override fun onBackPressed() {
        // 完全退出应用
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(0)
    }

}
