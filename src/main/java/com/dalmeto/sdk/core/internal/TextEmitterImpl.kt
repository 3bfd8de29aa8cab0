/*
 * asList turns emitted lines into LineTextInfo entries. It gathers consecutive @-annotation lines
 * and attaches them to the next content line. uiRouter builds on asList and maps each non-blank
 * line to a RouterAttribute built from its UiRouter annotation.
 */
package com.dalmeto.sdk.core.internal

import com.dalmeto.sdk.core.LineTextEmitter
import com.dalmeto.sdk.core.LineTextReceiver
import com.dalmeto.sdk.core.annotation.UiRouter
import com.dalmeto.sdk.util.gson.convert

internal  fun LineTextEmitter.asList(): List<LineTextInfo> {
  val regex = kotlin.run {
    // Group 1 is the name and group 3 the JSON object. For example, "@UiRouter({\"k\":1})" gives
    // name "UiRouter" and params {"k":1}.
    val regex = Regex("@([\\w\\d]+)(\\((\\{.*\\})\\))?+")
    regex
  }
  var lineAnnotations = mutableListOf<LineAnnotation>()
  val result = mutableListOf<LineTextInfo>()

  this.emit(LineTextReceiver { line, text, source ->
    when {
      text == null -> return@LineTextReceiver
      // Lines starting with # are skipped and leave pending annotations in place.
      text.startsWith("#") -> return@LineTextReceiver
      text.startsWith("@") -> {
        val matchEntire = regex.matchEntire(text)
          ?: throw  IllegalArgumentException("Annotation Format Error: $source:$line $text")
        val annotationName = matchEntire.groups[1]!!.value
        // An annotation with no parentheses gets "{}", which gives an empty params map.
        val param = matchEntire.groups[3]?.value ?: "{}"
        val params:Map<String,Any?> = param.convert<Map<String, Any?>>()
          ?:throw  IllegalArgumentException("Annotation Json Error: $source:$line $text")

        lineAnnotations.add(
          LineAnnotation(annotationName, params)
        )
      }

      else -> {
        result += LineTextInfo(
          source,
          lineAnnotations.toList(),
          line,
          text,
        )
        // A blank line also lands here and takes the pending annotations. uiRouter later drops
        // that blank entry.
        lineAnnotations.clear()
      }
    }


  })

  return result.toList()
}


internal fun LineTextEmitter.uiRouter(): Map<String, RouterAttribute> {
  val attrs = asList()
    .filter { it.text.isNotBlank() }

  val result = mutableMapOf<String, RouterAttribute>()
  attrs.forEach {
    // The annotation counts under either its qualified or simple name. Without it, UiRouter.of
    // receives an empty map.
    val token = it.annotations.firstOrNull {
      it.name == UiRouter::class.qualifiedName
        || it.name == UiRouter::class.simpleName
    }?.params ?: emptyMap()

    val uiRouter = UiRouter.of(token)
    val attribute =
      RouterAttribute(it.text, uiRouter)
    // If the same text appears twice, the later line overwrites the earlier entry.
    result[it.text] = attribute
  }



  return result

}
