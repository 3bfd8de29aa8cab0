/*
 * Checks the operations service's resource-entry calls against the local server after
 * OperationsServiceManager.init sets its URL. The first form answers with a JSON string that
 * carries ret and a one-item list. The V2 form takes a parameter map and answers a FacadeResult
 * whose data is a map. After reinit with LocalBff.downUrl(), the V2 call reports ret -12 inside
 * the result rather than throwing.
 */
package com.dalmeto.operations.imp;

import static org.junit.Assert.assertEquals;

import com.dalmeto.operations.api.IOperationsService;
import com.dalmeto.operations.api.bean.FacadeResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalBff;

@RunWith(RobolectricTestRunner.class)
public class OperationsServiceTest {

    @Test
    public void resourceEntryAnswersAsJson() throws Exception {
        OperationsServiceManager.init(LocalBff.server().url());
        AtomicReference<String> json = new AtomicReference<>();
        OperationsServiceManager.getOperationsService()
                .resourceEntry("follow_share", false, "open-1", "1", "role-1", json::set);
        JSONObject result = new JSONObject(LocalBff.await(json::get));
        assertEquals(0, result.getInt("ret"));
        assertEquals(1, result.getJSONObject("data").getJSONArray("list").length());
    }

    @Test
    public void resourceEntryV2AnswersAndADownServerGivesMinus12() throws Exception {
        // The same instance serves the calls on both sides of each init, so the URL change that
        // init makes must reach it without fetching the service again.
        IOperationsService service = OperationsServiceManager.getOperationsService();
        Map<String, Object> params = new HashMap<>();
        params.put("entry_scene_code", "follow_share");
        params.put("only_effect", false);

        OperationsServiceManager.init(LocalBff.server().url());
        AtomicReference<FacadeResult<Object>> ok = new AtomicReference<>();
        // Entry scene follow_share with only_effect false answers ret 0 and a one-element list
        // under data.
        service.resourceEntryV2(params, ok::set);
        assertEquals(0, LocalBff.await(ok::get).getRet());
        assertEquals(1, ((List<?>) ((Map<?, ?>) ok.get().getData()).get("list")).size());

        OperationsServiceManager.init(LocalBff.downUrl());
        AtomicReference<FacadeResult<Object>> down = new AtomicReference<>();
        service.resourceEntryV2(params, down::set);
        assertEquals(-12, LocalBff.await(down::get).getRet());
    }
}
