/*
 * Contract for an RN container that can show and hide its content.
 */
package com.dalmeto.sdk.rn.view

interface IRNContainer {
	fun showContent()
	fun hideContent()
}
