package com.dalmeto.sdk.rnpackage.model

/** One RN bundle package (PackageManager keeps a list of them, not filled yet). */
class RNPackage
