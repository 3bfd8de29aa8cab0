/*
 * Checks GameAlertManager. shortDuration maps a GameInfo to a pair of an urgency flag and a
 * message, with a null message when no alert applies. autoShow puts that message into a dialog on
 * the given activity. Before each test both initializers are attached to the application, as it
 * does on start.
 */
package com.dalmeto.sdk.cloud.internal.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalmeto.sdk.cloud.R;
import com.dalmeto.sdk.cloud.ann.AnnInit;
import com.dalmeto.sdk.cloud.internal.CloudInitializer;
import com.dalmeto.sdk.cloud.flow.GameInfo;
import com.dalmeto.sdk.cloud.flow.PlayCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Pair;

/** The in-game short-duration alert: which message the balance gives, and the alert shown on screen. */
@RunWith(RobolectricTestRunner.class)
public class GameAlertTest {
    private static final long MINUTE = 60_000L;

    @Before
    public void startCloudModules() {
        // as the Application does on start
        new CloudInitializer().attachInfo(RuntimeEnvironment.getApplication(), null);
        new AnnInit().attachInfo(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * Builds a GameInfo with the free card as type 2, the paid card as type 1 and the play card as
     * type 3. using picks which card is marked in use. The final true is the in-game flag that the
     * idle case below sets to false.
     */
    private static GameInfo playing(long free, long payed, long play, int using) {
        return new GameInfo(new PlayCard(2, free, using == 2), new PlayCard(1, payed, using == 1), null,
                new PlayCard(3, play, using == 3), true);
    }

    @Test
    public void freeTimeRunningOutShowsTheAlertAtTheTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameInfo info = playing(3 * MINUTE, 0, 0, 2);

        // The main looper is idled after autoShow so any posted work runs before the latest dialog
        // is looked up.
        GameAlertManager.INSTANCE.autoShow(activity, info);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.message);
        assertEquals("剩余免费时长不足5分钟，是否购买畅玩卡？", message.getText().toString());
        // not urgent: no countdown bar
        assertEquals(View.GONE, dialog.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void messagesFollowTheCardInUse() {
        // Free card in use with 30 s on it and 20 s paid: less than a minute remains, so the flag
        // is true and the urgent text is chosen.
        Pair<Boolean, String> urgent = GameAlertManager.INSTANCE.shortDuration(playing(30_000, 20_000, 0, 2));
        assertTrue(urgent.getFirst());
        assertEquals("剩余时长已不足1分钟，时长用尽后将自动退出游戏，是否购买畅玩卡？", urgent.getSecond());

        // With the play card in use at 8 minutes left, the play-card message is chosen without the
        // urgent flag, even though 10 minutes of free time remain.
        Pair<Boolean, String> card = GameAlertManager.INSTANCE.shortDuration(playing(10 * MINUTE, 0, 8 * MINUTE, 3));
        assertFalse(card.getFirst());
        assertEquals("畅玩卡剩余时长不足10分钟，是否购买？", card.getSecond());

        // exactly 10 minutes left, or not in a game: no alert
        assertNull(GameAlertManager.INSTANCE.shortDuration(playing(10 * MINUTE, 0, 0, 2)).getSecond());
        GameInfo idle = new GameInfo(new PlayCard(2, MINUTE, true), new PlayCard(1, 0, false), null,
                new PlayCard(3, 0, false), false);
        assertNull(GameAlertManager.INSTANCE.shortDuration(idle).getSecond());
    }
}
