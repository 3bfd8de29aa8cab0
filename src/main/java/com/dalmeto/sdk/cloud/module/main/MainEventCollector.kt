/*
 * Turns each MainEvent collected from a flow into feedback on MainView. Text events become toasts,
 * state events build dialogs, and Loading toggles the view's loading indicator.
 */
package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.cloud.dialog.ChargeSuccessDialog
import com.dalmeto.sdk.cloud.dialog.DataUsageAlertDialog
import com.dalmeto.sdk.cloud.dialog.MaintainDialog
import com.dalmeto.sdk.cloud.dialog.NoDurationDialog
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.toast
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class MainEventCollector(private val mainView: MainView) : FlowCollector<MainEvent> {

    override suspend fun emit(event: MainEvent) {
        when (event) {
            is MainEvent.Toast -> {
                // A Toast event whose message is null is dropped and nothing is shown.
                event.message ?: return
                mainView.toast(event.message)
            }
            is MainEvent.NetError -> {
                mainView.toast(event.message)
            }
            is MainEvent.RouterError -> {
                mainView.toast(event.error)
            }
            is MainEvent.PaySuccess -> {
                ChargeSuccessDialog(mainView.context, event.message)
            }
            is MainEvent.Maintaining -> {
                MaintainDialog(mainView.context)
            }
            is MainEvent.NoDuration -> {
                // The dialog's callback runs MainViewNoTimeStore for this same view.
                NoDurationDialog(mainView.context) {
                    MainViewNoTimeStore(mainView)()
                }
            }
            is MainEvent.MobileNetwork -> {
                // The alert's callback starts the game through the presenter in a coroutine
                // launched on mainView.viewScope.
                mainView.context.DataUsageAlertDialog {
                    mainView.viewScope.launch {
                        mainView.presenter.startGameAfterLogin(mainView.context)
                    }
                }
            }
            is MainEvent.Loading -> {
                // A show value of true shows the indicator, and false dismisses it.
                if (event.show) mainView.loading.show() else mainView.loading.dismiss()
            }
        }
    }

}
