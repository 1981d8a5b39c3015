/*
 * Answers callback requests from the player library. A play_intercept event in the type_play group
 * shows a one-button dialog and reports the request as handled. A goto_play_page event counts as
 * handled only when its status is a PendSong. Closing the dialog finishes the host screen.
 */
package com.altevia.karaoke

import android.app.Activity
import android.content.Context
import android.util.Log
import com.lordaren.ktv.player.playlist.PendSong
import com.lordaren.ktv.widget.KGDialog

class AppRequestProvider : com.lordaren.ktv.api.AppRequestProvider {
    private val TAG = "KtvPlay-AppRequest"
    override fun request(
        context: Context,
        groupId: String,
        eventType: String,
        status: Any?,
        extra: Map<String, Any?>?
    ): Any? {
        Log.i(TAG, "groupId:$groupId, eventType:$eventType, status:$status")
        // Returning true marks the intercept as consumed. The status only picks the dialog text:
        // login_limit gets a fixed login message, and any other value is appended as it is.
        if (groupId == "type_play" && eventType == "play_intercept") {
            if (status == "login_limit") {
                showErrorDialog(context, "触发播放阻断，需要登录")
            } else {
                showErrorDialog(context, "触发播放阻断 $status")
            }
            return true
        }
        //跳转到播放页面
        if (groupId == "type_play" && eventType == "goto_play_page") {
            Log.d(TAG, "goto play page")
            if (status is PendSong) {
                return true
            }
        }
        return false
    }

    private fun showErrorDialog(context: Context, msg: String?) {
        val dialog = KGDialog(context, msg ?: "连接错误，请检查您的网络~", "确定", null, 1)
        dialog.setClickListener(object : KGDialog.ClickListenerInterface {
            override fun doConfirm() {
                dialog.dismiss()
                exitPage()
            }

            override fun doCancel() {
                dialog.dismiss()
                exitPage()
            }

            private fun exitPage() {
                // A non-Activity context only dismisses the dialog and finishes nothing.
                val activity = context as? Activity
                activity?.finish()
            }

            override fun onKeyBack() {
                dialog.dismiss()
                exitPage()
            }
        })
        dialog.show()
    }
}
