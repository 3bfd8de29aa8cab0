/*
 * Reads one named entry from the wlconfig raw resource and exposes its fields as a WLConfig. The
 * entry's key is the text of the string resource passed in.
 */
package com.beltador.lysk.cloud.cn

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

class ResWlConfig(keyResId: Int) : WLConfig {

  companion object {
    private val configs: Map<String, Map<String, *>> by configMap(context, R.raw.wlconfig)
  }

  /**
   * Throws if the resource has no entry for that key. Every field below except description also
   * throws when its value is missing.
   */
  private val config: Map<String, *> = configs[context.getString(keyResId)]!!

  override val isInner: Boolean = config.readValue<Boolean>("isInner")!!
  override val WLPASSURL: String = config.readValue<String>("WLPASSURL")!!
  override val TENANTKEY: String = config.readValue<String>("TENANTKEY")!!
  override val PARAMETERS: String = config.readValue<String>("PARAMETERS")!!
  override val SECRET: String = config.readValue<String>("SECRET")!!
  override val GAME_ID: String = config.readValue<String>("GAME_ID")!!
  override val description: String? = config.readValue<String>("description")


}

// Looks up the value at the given path; values not already of type T are converted through Gson.
private inline fun <reified T> Map<String, *>?.readValue(path: String): T? {
  if (this == null) return null
  val value = evaluatePath(*splitPath(path).toTypedArray()) ?: return null
  val token = object : TypeToken<T>() {}
  // rawType equals type only for a non-generic T, where the is-check is enough; generic targets
  // such as List<String> go through Gson conversion even when the value already matches.
  return if (value is T && token.rawType == token.type) value else value.convert(token.type)
}
