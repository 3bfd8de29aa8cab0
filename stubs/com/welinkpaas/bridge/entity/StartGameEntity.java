// Stand-in for the WeLink cloud-game SDK (com.welinkpaas), which is not served by Maven Central.
package com.welinkpaas.bridge.entity;

public class StartGameEntity {
    private String sdkMsg;
    private boolean controlClient;
    private boolean openChannelEncrypt;

    public String getSdkMsg() {
        return sdkMsg;
    }

    public void setSdkMsg(String sdkMsg) {
        this.sdkMsg = sdkMsg;
    }

    public void setControlClient(boolean controlClient) {
        this.controlClient = controlClient;
    }

    public void setOpenChannelEncrypt(boolean openChannelEncrypt) {
        this.openChannelEncrypt = openChannelEncrypt;
    }
}
