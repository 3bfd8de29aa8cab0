/*
 * Holds configured image paths, with a subclass that marks nine-patch images, and a UI config
 * error type.
 */
package com.dalmeto.bfflogin.uiconfig.type

open class ImagePath(val path: String)

class NinePatchImagePath(path: String) : ImagePath(path)

class UiConfigException(message: String) : RuntimeException(message)
