/*
 * An AuthDisplayInfo whose enable flag, icon and description resource ids are all fixed at
 * construction.
 */
package com.dalmeto.bfflogin.login_type

class ObtainedAuthDisplayInfo(
    override val enable: Boolean,
    override val icon: Int,
    override val description: Int
) : AuthDisplayInfo()
