/*
 * Fetches the speed-tested server node list, sorts it by ping and lets the user pick one, saving
 * the choice through WLXSdk. start shows loading, requests the list and parses the JSON into
 * WLNodeList. When the list holds at least one node, start opens this dialog with it; a parse miss
 * or a request error only shows a toast. The adapter reports clicks back into mSelectedServerNode,
 * which confirm requires.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.WLXSdk;
import com.dalmeto.cloudgames.wl.bean.ItemServerNode;
import com.dalmeto.cloudgames.wl.bean.WLNodeList;
import com.dalmeto.cloudgames.wl.utils.LoadingUtils;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.util.Toasts;
import com.welinkpaas.bridge.listener.ResultCallBackListener;
import com.welinkpaas.gamesdk.WLCGConfig;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class ChooseServerNodeDialog extends BaseDialog {

    /**
     * Null until a row is tapped, even if a node arrived already marked selected, so confirm needs
     * an explicit tap.
     */
    private ItemServerNode mSelectedServerNode;
    public ChooseServerNodeDialog(@NonNull Context context, List<ItemServerNode> serverNodeList) {
        super(context);
        // 禁止自动关闭
        setCancelable(false);
        // The layout is set in the constructor, so the views below exist before show.
        setContentView(R.layout.pppc_dialog_choose_server_node);

        RecyclerView recyclerView = findViewById(R.id.pppc_recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ChooseServerNodeAdapter nodeAdapter = new ChooseServerNodeAdapter(serverNodeList);
        nodeAdapter.setOnItemClickListener(new ChooseServerNodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ItemServerNode pos, int index) {
                mSelectedServerNode = pos;
            }
        });
        recyclerView.setAdapter(nodeAdapter);


        findViewById(R.id.pppc_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a tapped node, a toast asks for a selection and the dialog stays open.
                if (mSelectedServerNode == null) {
                    Toasts.toast(getContext(), "请选择服务器");
                    return;
                }

                // 保存选择的节点
                WLXSdk.setSelectedServerNode(mSelectedServerNode);

                // 关闭窗口
                dismiss();
            }
        });
    }

    public static void start(final Context context) {
        LoadingUtils.showLoading(context);
        WLCGConfig.getNodeList(new ResultCallBackListener() {
            @Override
            public void success(String data) {


                // Loading is dismissed first, on both success and error.
                LoadingUtils.dismissLoading();

                PGLog.d(data);

                WLNodeList wlNodeList = GsonUtil.getGson().fromJson(data, WLNodeList.class);
                // Gson yields null for empty input; that, a missing node list or an empty one all
                // end with the parse-failure toast.
                if (wlNodeList == null || wlNodeList.getNodeResult() == null
                        || wlNodeList.getNodeResult().size() < 1) {
                    Toasts.toast(context, "解析测速结果失败");
                    return;
                }

                List<ItemServerNode> serverNodeList = wlNodeList.getNodeResult();

                // 按延迟从低到高排序
                Collections.sort(serverNodeList, new Comparator<ItemServerNode>() {
                    @Override
                    public int compare(ItemServerNode o1, ItemServerNode o2) {
                        // Sorts in place, ascending: pings 120, 35, 80 become 35, 80, 120, and
                        // this same list backs the adapter.
                        return o1.getPingResult() - o2.getPingResult();
                    }
                });

                new ChooseServerNodeDialog(context, serverNodeList).show();
            }

            @Override
            public void error(int code, String data) {
                LoadingUtils.dismissLoading();
                Toasts.toast(context, "没有配置测速");
            }
        });

    }
}
