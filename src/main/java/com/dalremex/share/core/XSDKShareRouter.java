/*
 * Routes share requests by API string. accept attaches this router to both share SDKs, then
 * handles the panel, share, follow, install and wakeup APIs, returning true when it handled the
 * request and false otherwise. postAccept watches responses from other routes and refreshes share
 * resources after a successful youth login.
 */
package com.dalremex.share.core;

import com.google.gson.Gson;
import com.beltador.gamelib.model.bean.ShareData;
import com.dalremex.share.core.data.ShareDataSource;
import com.dalremex.share.core.model.SharePanelData;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

public class XSDKShareRouter extends AbstractPluginShare implements IRouter {

    public static final String ROUTE_SHARE_PANEL = "papersdk://api/share/panel";

    /**
     * Created together with the router, so UniShareSDK.initSDK runs as soon as the router is
     * constructed.
     */
    private final UniShare uniShare = new UniShare();

    public XSDKShareRouter() {
    }


    @Override
    public boolean accept(RouterRequest request, Callback callback) {
        // Attachment runs on every accept call, before the API string is checked.
        UniShareSDK.getInstance().attachXSDKRouter();
        XUniShareSDK.INSTANCE.attachXSDKRouter();
        switch (request.getApi()) {
            case ROUTE_SHARE_PANEL:
                // 解析分享面板数据
                SharePanelData sharePanelData = new Gson().fromJson(request.getJson(), SharePanelData.class);
                XUniShareSDK.INSTANCE.showSharePanel(sharePanelData);
                // 刷新资源数据
                ShareDataSource.INSTANCE.fetchResourceData();
                return true;
            case "papersdk://api/share":
                ShareData shareData = new Gson().fromJson(request.getJson(), ShareData.class);
                uniShare.share(shareData);
                return true;
            case "papersdk://api/share/follow":
                // The follow, install and wakeup routes reuse the JSON parsing inherited from
                // AbstractPluginShare; install also passes along the API string.
                super.follow(request.getJson());
                return true;
            case "papersdk://api/share/install":
                super.appInstall(request.getApi(), request.getJson());
                return true;
            case "papersdk://api/share/wakeup":
                super.openApp(request.getJson());
                return true;
        }
        return false;
    }

    @Override
    public void preAccept(RouterRequest request) {
    }

    @Override
    public void postAccept(RouterResponse response) {
        // 登录成功之后，刷新资源配置
        if ("papersdk://api/account/youth/login".equals(response.request().getApi()) && response.ret() == 0) {
            ShareDataSource.INSTANCE.fetchResourceData();
        }
    }
}
