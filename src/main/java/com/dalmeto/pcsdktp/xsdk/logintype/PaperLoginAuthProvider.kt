/*
 * Orders login options by UiConfig.accountOrder when it is set, and otherwise by the fixed
 * account-type ranking below.
 */
package com.dalmeto.pcsdktp.xsdk.logintype

import com.beltador.pcsdktp.config.UiConfig
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout

object PaperLoginAuthProvider: LoginTypeLayout.AuthProvider, Comparator<Int> {

    /**
     * Lower rank sorts first, so the order is 1, 2, 12, 14, then 11.
     */
    private val priorityMap = mapOf(
        1 to 0,
        2 to 1,
        12 to 2,
        14 to 3,
        11 to 4
    )

    override fun filterAuthList(origin: List<ILoginAuth>): List<ILoginAuth> {
        val array = UiConfig.accountOrder
            ?: return origin.sortedWith { o1, o2 -> compare(o1.accountType, o2.accountType) }

        return ILoginAuth.cutReorder(origin, array.toList())
    }

    override fun compare(o1: Int, o2: Int): Int {
        // Unlisted types rank last, and ties fall back to numeric order, so 3 precedes 7.
        val p1 = priorityMap.getOrElse(o1) { Int.MAX_VALUE }
        val p2 = priorityMap.getOrElse(o2) { Int.MAX_VALUE }
        return (p1 - p2)
            .takeIf { it != 0 }
            ?: o1.compareTo(o2)
    }
}
