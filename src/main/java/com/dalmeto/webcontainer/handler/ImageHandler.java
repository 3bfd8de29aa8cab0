/*
 * Sends an encoded image back to the page in a WebView. A message carrying a (local id, base64
 * data) pair is wrapped in a success JSON reply, tagged with the pending media handler id and
 * passed to the page's native-message entry.
 */
package com.dalmeto.webcontainer.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalmeto.webcontainer.bridge.CallJSKt;
import com.dalmeto.webcontainer.bridge.handler.MediaResourceHandler;
import com.dalmeto.webcontainer.utils.EncoderKt;

import java.lang.ref.WeakReference;

public class ImageHandler extends Handler {
	/**
	 * Held weakly so that a queued message does not keep the WebView alive; if the WebView has
	 * been collected, the reply is dropped.
	 */
	private WeakReference<WebView> webViewRef;
	public static final int SIGNAL_IMG_ENCODE = 2333;

	public ImageHandler(WebView webView) {
		webViewRef = new WeakReference<>(webView);
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);

		// Messages with any other code, or whose obj is not a Pair, are ignored. Both Pair
		// elements must be Strings, or the casts throw.
		if (message.what == SIGNAL_IMG_ENCODE && message.obj instanceof Pair<?, ?>) {
			Pair pair = (Pair<?, ?>) message.obj;
			JsonArray jsonArray = new JsonArray();
			JsonObject pairJson = new JsonObject();
			// The resulting JSON has the shape
			// {"data":[{"localId":...,"base64code":...}],"handleId":...,"msg":"success","ret":0}.
			pairJson.addProperty("localId", EncoderKt.encode((String) pair.first));
			pairJson.addProperty("base64code", (String) pair.second);
			jsonArray.add(pairJson);

			JsonObject jsonObject = new JsonObject();
			jsonObject.add("data", jsonArray);
			jsonObject.addProperty("handleId", MediaResourceHandler.Companion.getMediaHandlerId());
			jsonObject.addProperty("msg", "success");
			jsonObject.addProperty("ret", 0);
			if (webViewRef.get() != null) {
				CallJSKt.callJs(webViewRef.get(), CallJSKt.onNativeMessage(new Gson().toJson(jsonObject)), null);
			}
			// The id is cleared even when the WebView is gone, so a later message that arrives
			// before a new id is set replies with an empty handleId.
			MediaResourceHandler.Companion.setMediaHandlerId("");
		}
	}
}
