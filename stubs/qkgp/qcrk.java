// Stand-in for the queue internals (qkgp) of the WeLink queue SDK, which is not served by Maven Central.
package qkgp;

/**
 * Queue state shared by WLCGGameQueueConfig and the poller: token, host, tenant, seat and the
 * result holder.
 */
public class qcrk {
    /** Queue token from the last "queuing" answer. */
    public static String qnwm;
    /** Host URL. */
    public static String qkgp_3;
    /** Tenant key. */
    public static String quka;
    /** Current seat. */
    public static long qcoq;
    /** Current poller. */
    public static qdlq qcpe;
    /** The queue requests. */
    public static final Requests qqcx = new Requests();
    /** The result holder. */
    public static final Holder qhqb = new Holder();
    /** Message object of the status poll (what 0). */
    public static final Object qexd = new Object();
    /** Message object of the long poll (what 48). */
    public static final Object qcrk = new Object();

    public static class Holder {
        public com.obrevo.queue.api.WLCGResultCallback quka;

        public void onSuccess(String result) {
            if (quka != null) {
                quka.onSuccess(result);
            }
        }
    }

    public static class Requests {
        /**
         * Leaves the queue: host, token, tenant, nonce.
         */
        public void quka(String host, String token, String tenant, String nonce, qhqb_2 callback) {
            if (qcpe != null) {
                qcpe.quka();
            }
            java.util.Map<String, String> params = new java.util.HashMap<>();
            params.put("token", token);
            params.put("tenantKey", tenant);
            params.put("nonce", nonce);
            qdlq.post(host + "/sdk/api/queue_cancel", params, callback);
        }
    }
}
