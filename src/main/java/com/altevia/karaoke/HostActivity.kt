/*
 * Acts as a pass-through entry screen: on each resume it forwards the song_name and singer_name
 * extras it was started with to MainActivity, then finishes itself. On create it may first send a
 * broadcast when Constants.isBackFlyAudio is set. A separate routine reads
 * /mnt/app_config.properties and writes matching values into the declared fields of AppConfig by
 * reflection. It uses convertValue to turn each text value into the field's type and valueToString
 * to log values before and after.
 */
package com.altevia.karaoke

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.altevia.karaoke.utils.Constants
import java.io.File
import java.io.FileInputStream
import java.util.Properties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HostActivity : AppCompatActivity() {
    private val TAG="HostActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The broadcast carries only the fixed action and no extras, and it is sent before
        // onResume does the forwarding.
        if (Constants.isBackFlyAudio) {
            val hideSettingIntent = Intent()
            hideSettingIntent.action = "com.flyaudio.hidden"
            sendBroadcast(hideSettingIntent)
        }
    }

    override fun onResume() {
        super.onResume()
        // 获取Intent中的数据

        // 歌曲名称
        val songName = intent.getStringExtra("song_name")?: "-1"
        // 歌手名称
        val singerName = intent.getStringExtra("singer_name")?: "-1"
        // Missing extras reach MainActivity as the text "-1" rather than null. The work switches
        // to the main dispatcher because startActivity, the transition override and finish all act
        // on the activity.
        CoroutineScope(Dispatchers.IO).launch {
            delay(  0 )
            withContext(Dispatchers.Main){
                var intentPlayer= Intent()
                intentPlayer.putExtra("song_name",songName)
                intentPlayer.putExtra("singer_name",singerName)
                intentPlayer.setClass(this@HostActivity,MainActivity::class.java)
                startActivity(intentPlayer)
                // Zero for both resource ids means no enter or exit animation, so the hand-over is
                // not visible. finish then removes this activity, so Back does not return to it.
                overridePendingTransition(0x00000000,0x00000000 )
                finish()
            }

        }

    }
/**
 * A missing file returns quietly. Any other failure, such as an unreadable file or AppConfig not
 * being found, is caught by the outer catch and only logged, so fields already set keep their
 * values.
 */
private fun appConfigFields() {
    try {
        // 1. 配置文件路径
        val configFile = File("/mnt/app_config.properties")

        if (!configFile.exists()) {
            Log.d(TAG,"配置文件不存在: ${configFile.absolutePath}")
            return
        }

        Log.d(TAG,"配置文件存在，开始读取...")

        // 2. 读取properties文件
        val props = Properties()
        // use closes the stream even when load throws.
        FileInputStream(configFile).use { props.load(it) }

        // 3. 获取AppConfig类的所有字段
        val appConfigClass = Class.forName("com.altevia.karaoke.utils.AppConfig")
        val fields = appConfigClass.declaredFields

        // 4. 遍历所有字段
        for (field in fields) {
            field.isAccessible = true

            // The Class object is passed as the receiver, and reflection ignores the receiver for
            // static fields.
            val originalValue = field.get(appConfigClass)
            val valueStr = valueToString(originalValue)

            Log.d(TAG,"原始值 - ${field.name} = $valueStr")

            // 5. 检查是否在配置文件中
            if (props.containsKey(field.name)) {
                // 6. 赋值操作
                try {
                    // 获取配置文件的值
                    val configValueAny = props.getProperty(field.name)!!

                    // 字符串转换为对应类型（根据字段类型）
                    val convertedValue = convertValue(configValueAny, field.type)

                    // Null means the type is unsupported or the text did not parse, for example
                    // "abc" for an Int field, and the field is then left unchanged. An exception
                    // from set is caught per field, so the loop goes on with the next field.
                    if (convertedValue != null) {
                        // 赋值给AppConfig
                        field.set(appConfigClass, convertedValue)

                        // 验证赋值结果
                        val newValue = field.get(appConfigClass)
                        val newValueStr = valueToString(newValue)

                        Log.d(TAG,"已更新 - ${field.name} = $newValueStr (来自配置文件)")
                    } else {
                        Log.e(TAG,"无法转换值: $configValueAny -> ${field.type.simpleName}")
                    }
                } catch (e: Exception) {
                    Log.e(TAG,"赋值失败 ${field.name}: ${e.message}")
                }

            } else {
                Log.d(TAG,"跳过赋值 - ${field.name} (配置文件中无对应项)")
            }
        }

    } catch (e: Exception) {
        Log.e(TAG,"错误: ${e.message}")
    }
}

    // 辅助函数：字符串转值
    private fun convertValue(stringValue: String, targetType: Class<*>): Any? {
        // The numeric keys are the primitive classes, so a field declared as a boxed type such as
        // java.lang.Integer falls to the else branch and gets null. Parse failures also return
        // null instead of throwing.
        return try {
            when (targetType) {
                String::class.java -> stringValue
                Int::class.java -> stringValue.toInt()
                // Only "true" in any letter case gives true. Any other text, such as "yes" or "1",
                // gives false rather than an error.
                Boolean::class.java -> stringValue.toBoolean()
                Long::class.java -> stringValue.toLong()
                Float::class.java -> stringValue.toFloat()
                Double::class.java -> stringValue.toDouble()
                else -> {
                    Log.w(TAG,"不支持的类型: ${targetType.simpleName}")
                    null
                }
            }
        } catch (e: Exception) {
            Log.e(TAG,"转换失败: '$stringValue' -> ${targetType.simpleName}")
            null
        }
    }

    // 辅助函数：值转字符串
    private fun valueToString(value: Any?): String {
        // Used only for log lines; a null value is shown as the text null.
        return when (value) {
            null -> "null"
            is String -> if (value.isEmpty()) "" else value
            else -> value.toString()
        }
    }
}
