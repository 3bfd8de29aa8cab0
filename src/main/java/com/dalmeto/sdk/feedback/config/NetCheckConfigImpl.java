/*
 * Builds the NetCheckConfig served through INetCheckConfigService: a customer-service link, fixed
 * text and line colors, and icons referenced by drawable resource id. Each getConfig call creates
 * and fills a fresh object, and every drawable id is turned into a string by wrapDrawable before
 * it is stored.
 */
package com.dalmeto.sdk.feedback.config;

import com.beltador.feedbackv2.NetCheckConfig;
import com.dalmeto.sdk.feedback.api.INetCheckConfigService;

public class NetCheckConfigImpl implements INetCheckConfigService {

    @Override
    public NetCheckConfig getConfig() {
        // A new instance per call, so a caller may change it without affecting later calls.
        NetCheckConfig config = new NetCheckConfig();
        config.setCustomerServiceLink("https://feedback.example/client?k=YOUR_APP_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&gid=YOUR_GROUP_ID&language=zh-cn&templateId=YOUR_TEMPLATE_ID");

        // Colors are passed as "#RRGGBB" hex strings.
        config.setBasicTitleColor("#554F5B");//标题颜色（侧滑头部 小标题颜色）
        config.setCheckingCopyTitleColor("#695D5D");//复制按钮上文字
        config.setCheckingHeadTipLineColor("#C26957");//头部旁边竖线颜色
        // Icons are set as strings built by wrapDrawable rather than as raw int resource ids.
        config.setCheckingHeadTipIcon(wrapDrawable(R.drawable.paper_checking_head_tip_icon));//检测页头部icon
        config.setDiagnosisContentColor("#68676B");
        config.setDiagnosisTitleColor("#B0AEB1");
        config.setCheckingSubTitleColor("#68676B");
        config.setCheckingLoadingTipColor("#B0AEB1");
        config.setDiagnosisHeadTitleColor("#68676B");
        config.setCheckingStateDoneIcon(wrapDrawable(R.drawable.paper_checking_state_done_icon));
        config.setCheckingHeadTipNumberColor("#C26957");//头部旁边数字颜色
        config.setCheckingQuestionTitleColor("#C26957");
        config.setCheckingSuperTitleColor("#554F5B");
        config.setCheckButtonTitleColor("#695D5D");

        config.setBasicBackIcon(wrapDrawable(R.drawable.paper_basic_bg_icon));//返回按钮icon
        config.setCheckingStateWrongIcon(wrapDrawable(R.drawable.paper_checking_state_wrong_icon));
        config.setCheckingServiceColor("#C26957");
        config.setCheckingCopyIcon(wrapDrawable(R.drawable.paper_checking_copy_icon));
        config.setDiagnosisHeadIcon(wrapDrawable(R.drawable.paper_diagnosis_head_icon));
        config.setCheckButtonIcon(wrapDrawable(R.drawable.paper_check_button_icon));
        config.setCheckingLoadingIcon(wrapDrawable(R.drawable.paper_checking_loading_icon));
        config.setCheckingStateCheckIcon(wrapDrawable(R.drawable.paper_checking_state_check_icon));
        config.setCheckTipTitleColor("#68676B");
        config.setBasicBgIcon(wrapDrawable(R.drawable.paper_basic_bg_icon));
        config.setBasicCloseIcon(wrapDrawable(R.drawable.paper_basic_close_icon));
        config.setBasicProgressIcon(wrapDrawable(R.drawable.paper_basic_progress_icon));
        return config;
    }


    public String wrapDrawable(int resId) {
        return "drawable://" + resId;
    }
}
