/*
 * Exposes widget states as StateFlows of WidgetInfo for the play card, free time, maintenance and
 * maintenance verification, so observers always have a current value. The companion forwards each
 * property to a GameWidget resolved from Koin.
 */
package com.dalmeto.sdk.cloud.export

import kotlinx.coroutines.flow.StateFlow
import org.koin.core.context.GlobalContext

interface GameWidget {
    /**
     * 畅玩卡信息
     */
    val playCardInfo: StateFlow<WidgetInfo>

    /**
     * 免费时长信息
     */
    val freeCardInfo: StateFlow<WidgetInfo>
    val maintenanceInfo: StateFlow<WidgetInfo>
    val maintenanceVerifyInfo: StateFlow<WidgetInfo>

    companion object Default : GameWidget {

        // Resolved on first companion access, which needs Koin started with a GameWidget binding.
        private val delegate = GlobalContext.get().get<GameWidget>()

        override val playCardInfo: StateFlow<WidgetInfo>
            get() = delegate.playCardInfo

        override val freeCardInfo: StateFlow<WidgetInfo>
            get() = delegate.freeCardInfo

        override val maintenanceInfo: StateFlow<WidgetInfo>
            get() = delegate.maintenanceInfo

        override val maintenanceVerifyInfo: StateFlow<WidgetInfo>
            get() = delegate.maintenanceVerifyInfo

    }
}
