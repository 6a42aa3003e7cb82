package app.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService

object VibrationHelper {
    /**
     * 触发一次短震动 / Triggers a single short vibration
     * 未授予VIBRATE权限时不做任何操作 / Does nothing if the VIBRATE permission is not granted
     * @param context 上下文 / 上下文（通常是Activity或ApplicationContext）
     * @param millis 震动时长（毫秒） / 震动时长（以毫秒为单位，例如：100表示震动100ms）
     */
    @JvmStatic
    fun vibrate(
        context: Context,
        millis: Long
    ) {
        // 检查权限 / Check permission
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE)
            != PackageManager.PERMISSION_GRANTED) {
            return
        }

        // 兼容Android 12+ 使用VibratorManager获取震动器 / Use VibratorManager for Android 12+ (API 31+)
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.getSystemService<VibratorManager>()?.defaultVibrator
        } else {
            // 兼容Android 12以下（API 31以下） / Use Vibrator below Android 12
            context.getSystemService<Vibrator>()
        }

        vibrator?.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
