/*
 * One content line, with its source path, its line index and the annotations that came before it.
 */
package com.dalmeto.sdk.core.internal

internal  data class LineTextInfo(
  val source:String,
val annotations  :List<LineAnnotation>,
val line:Int,
val text:String,
)
