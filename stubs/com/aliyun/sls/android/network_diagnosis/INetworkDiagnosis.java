// Stand-in for the Aliyun SLS Android SDK (log service and network diagnosis), which is not served by Maven Central.
package com.aliyun.sls.android.network_diagnosis;

import java.util.Map;

public interface INetworkDiagnosis {

    class Request {
        public String domain;
        public Object context;
        public Map<String, String> extension;
    }

    class HttpRequest extends Request {
        public boolean headerOnly;
        public int downloadBytesLimit;
    }

    class MtrRequest extends Request {
        public enum Protocol { ICMP, TCP, UDP }

        public Protocol protocol = Protocol.ICMP;
    }

    class PingRequest extends Request {
    }

    class TcpPingRequest extends Request {
        public int port;
    }

    class Response {
        public Object context;
        /** what the probe found, as JSON text */
        public String content;
    }

    interface Callback {
        void onComplete(Response response);
    }
}
