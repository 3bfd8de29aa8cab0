// Stand-in for the Aliyun SLS Android SDK (log service and network diagnosis), which is not served by Maven Central.
package com.aliyun.sls.android.network_diagnosis;

import com.aliyun.sls.android.core.SLSAndroid;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/** Runs each probe on its own thread and answers its callback with what it measured. */
public class NetworkDiagnosis {

    private static final int TIMEOUT_MS = 5000;

    private static final NetworkDiagnosis INSTANCE = new NetworkDiagnosis();

    public static NetworkDiagnosis getInstance() {
        return INSTANCE;
    }

    private interface Probe {
        void run(JSONObject result) throws Exception;
    }

    private void probe(String method, INetworkDiagnosis.Request request, INetworkDiagnosis.Callback callback, Probe probe) {
        // probes run only once SLSAndroid.initialize turned network diagnosis on
        if (!SLSAndroid.isNetworkDiagnosisEnabled()) {
            return;
        }
        new Thread(() -> {
            JSONObject result = new JSONObject();
            long start = System.currentTimeMillis();
            try {
                result.put("method", method);
                result.put("domain", request.domain);
                try {
                    probe.run(result);
                } catch (Exception e) {
                    result.put("error", String.valueOf(e));
                }
                result.put("time", System.currentTimeMillis() - start);
                if (request.extension != null) {
                    result.put("extension", new JSONObject(request.extension));
                }
            } catch (JSONException ignored) {
            }
            INetworkDiagnosis.Response response = new INetworkDiagnosis.Response();
            response.context = request.context;
            response.content = result.toString();
            callback.onComplete(response);
        }, "sls-" + method).start();
    }

    public void http(INetworkDiagnosis.HttpRequest request, INetworkDiagnosis.Callback callback) {
        probe("http", request, callback, result -> {
            String url = request.domain.contains("://") ? request.domain : "https://" + request.domain;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (request.headerOnly) {
                connection.setRequestMethod("HEAD");
            }
            try {
                result.put("code", connection.getResponseCode());
            } finally {
                connection.disconnect();
            }
        });
    }

    public void ping(INetworkDiagnosis.PingRequest request, INetworkDiagnosis.Callback callback) {
        probe("ping", request, callback, result -> reach(request.domain, result));
    }

    public void mtr(INetworkDiagnosis.MtrRequest request, INetworkDiagnosis.Callback callback) {
        // One reachability check of the final address stands in for the trace; unlike a real mtr,
        // no hop along the route is measured, and the protocol is only recorded.
        probe("mtr", request, callback, result -> {
            result.put("protocol", request.protocol.name());
            reach(request.domain, result);
        });
    }

    public void tcpPing(INetworkDiagnosis.TcpPingRequest request, INetworkDiagnosis.Callback callback) {
        probe("tcpping", request, callback, result -> {
            result.put("port", request.port);
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(request.domain, request.port), TIMEOUT_MS);
                result.put("connected", true);
            }
        });
    }

    private static void reach(String domain, JSONObject result) throws Exception {
        InetAddress address = InetAddress.getByName(domain);
        result.put("ip", address.getHostAddress());
        result.put("reachable", address.isReachable(TIMEOUT_MS));
    }
}
