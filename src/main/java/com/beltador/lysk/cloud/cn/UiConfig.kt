/*
 * Builds the login screen UI configuration off the main thread and hands it to the SDK router. The
 * builder copies every file in an asset folder into a folder of the same name in app storage. It
 * maps each file's name prefix to its copied path, merges in fixed color settings and serializes
 * the map to JSON.
 */
package com.beltador.lysk.cloud.cn

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.cloud.util.router
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.json
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.time.TimeSource

object UiConfig {
  fun import_() {
    // The scope is not kept, so the work cannot be cancelled and callers get no signal when it
    // ends.
    CoroutineScope(Dispatchers.IO).launch {
      val startMark = TimeSource.Monotonic.markNow()
      val config = createLoginConfig(context, "UITexture_X3CN")

      val API_ACCOUNT = "papersdk://api/account"
      router("$API_ACCOUNT/login/ui/config", config)

      Clog.d("uiconfig finish in " + startMark.elapsedNow().toString())
    }
  }

  private fun createLoginConfig(context: Context, assetsDir: String): String {
    val asset = context.assets

    val localPathFile = File(context.filesDir, assetsDir)
    if (!localPathFile.exists()) localPathFile.mkdirs()
    val localPath = localPathFile.absolutePath

    val config = mutableMapOf<String, Any>()


    val importFileMap = asset.list(assetsDir)!!.associate {
      // 按非单词字符分隔，取第一段作为键
      val name = it.split( Regex("\\W") ,0)[0]
      // For login_bg.png the key is login_bg, because underscore is a word character; files
      // sharing a prefix, such as logo.png and logo.jpg, keep only the later path.
      config[name] = "$localPath/${it}"

      // 获取所有文件
      return@associate ("$assetsDir/${it}") to ("$localPath/${it}")
    }

    importFileMap.forEach { (assetPath, localPath) ->
      // export to local path.
      val localPathFile = File(localPath)
      // Opening the output stream truncates any existing file, so each run rewrites the copies.
      asset.open(assetPath).copyTo(localPathFile.outputStream())
    }

    //  custom add button login Ui config

    val loginButtonColor  = """{
    "buttonColor": "#c26957",
    "verifyCodeColor": "#c26957",
    "otherAccountColor": "#c26957",
    "protocolCommonColor": "#B0AEB1",
    "forgetPasswordColor": "#c26957",
    "protocolColor": "#89878C",
    "registerColor": "#c26957",
    "loginButtonColor": "#574040"
}"""

    val loginButtonColorMap: Map<String, Any> =
      loginButtonColor.convert(object : TypeToken<Map<String, Any>>() {}.type)!!
    // The color keys are added last, so they replace any asset entry with the same name.
    config += loginButtonColorMap

    return config.json
  }
}
