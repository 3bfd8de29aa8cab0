/*
 * Sends the create-role track event through the SDK router and checks what reaches a registered
 * advert sink. Sink is registered with the service manager before AdvertAction.init runs. Its
 * logEvent appends to the two shared lists, which the assertions then read. A second event with a
 * non-numeric zone id must add nothing to those lists.
 */
package com.dalmeto.sdk.advert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalmeto.sdk.advert.api.AdvertAction;
import com.dalmeto.sdk.advert.api.IAdvertAction;
import com.dalmeto.sdk.advert.api.ImportanceProperties;
import com.dalmeto.sdk.advert.api.factory.IAdvertActionFactory;
import com.dalmeto.sdk.advert.api.model.Config;
import com.dalmeto.sdk.advert.api.model.EventType;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.XSpi;
import com.dalmeto.sdk.core.api.RouterResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The create-role advert event, as the game reports it through papersdk://api/track. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

    /**
     * logEvent appends to both lists in step, so index i of each list belongs to the same call.
     */
    private final List<EventType> types = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();

    /** An advert sink as an ads SDK would register it. */
    private class Sink implements IAdvertActionFactory, IAdvertAction {
        public IAdvertAction create(Context context) { return this; }
        public Config getConfig() { return null; }
        public void setConfig(Config config) { }
        public void logEvent(EventType eventType, JSONObject parameters) {
            types.add(eventType);
            events.add(parameters);
        }
        public void updateEvent(EventType eventType, JSONObject parameters) { }
        public void registerImportanceProperties(ImportanceProperties properties) { }
        public boolean isImportancePropertiesStable() { return false; }
        public void setImportancePropertiesStable() { }
        public void flush() { }
    }

    /**
     * Sends one createRole event with the given eventValue JSON string through the router. It then
     * idles the main looper so the router's answer is delivered, and returns the first answer.
     * answers.get(0) throws if no answer arrived during that idle.
     */
    private static RouterResponse track(String eventValue) {
        List<RouterResponse> answers = new ArrayList<>();
        String json = new JSONObject(java.util.Map.of("eventName", "createRole", "eventValue", eventValue, "eventType", 0)).toString();
        XSdk.route("papersdk://api/track", json, r -> {
            answers.add(r);
            return kotlin.Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answers.get(0);
    }

    @Test
    public void createRoleReachesTheAdvertSink() throws Exception {
        // Order matters here: SPI init first, then the sink's registration, then
        // AdvertAction.init.
        XSpi.checkAndInit(RuntimeEnvironment.getApplication());
        XServiceManager.register(new Sink());
        AdvertAction.init(RuntimeEnvironment.getApplication());

        // The game's field names arrive at the sink under other keys, as the asserts below show:
        // roleId as vroleid, serverId as gamesvrid, zoneId as izoneareaid and vopenId as vopenid.
        assertEquals(0, track("{\"roleId\":\"r1\",\"serverId\":\"s1\",\"zoneId\":\"3\",\"vopenId\":\"o1\"}").ret());
        assertEquals(List.of(EventType.CREATE_ROLE), types);
        JSONObject event = events.get(0);
        assertEquals("r1", event.getString("vroleid"));
        assertEquals("s1", event.getString("gamesvrid"));
        // zoneId is sent as the string "3" and read back as the int 3, so the zone is converted to
        // a number. The non-numeric case below depends on that conversion failing.
        assertEquals(3, event.getInt("izoneareaid"));
        assertEquals("o1", event.getString("vopenid"));

        // a zone that is not a number logs nothing
        track("{\"roleId\":\"r2\",\"serverId\":\"s1\",\"zoneId\":\"x\"}");
        assertEquals(1, events.size());
    }
}
