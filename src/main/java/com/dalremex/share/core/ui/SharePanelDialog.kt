/*
 * Builds a full-screen share dialog whose template, background images, logo, QR code, avatar
 * frame, role texts and channel icons are driven by a strategy JSON looked up by scene code, with
 * values carried in SharePanelData taking precedence over the strategy wherever both supply one.
 * onCreate installs a template layout, binds the panel views, sizes the preview background, fills
 * the on-panel elements, then inflates a second picture layout into sharePanelRoot whose "Out"
 * views mirror the panel at a reduced scale. The order matters: configBackground sets
 * shareBackgroundPath before configSharePictureView reads it, and configDynamicElements sets qrUrl
 * before the picture layout draws its QR code. Every view the strategy marks sensitive goes into
 * sensitiveViewList so the checkbox can toggle them together. A channel tap either shares the data
 * directly or renders the picture layout to a bitmap, stores it on an IO coroutine and hands the
 * stored path to XUniShareSDK.share.
 */
package com.dalremex.share.core.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.beltador.gamelib.ui.view.RoundCorner
import com.dalremex.share.core.XUniShareSDK
import com.dalremex.share.core.data.ShareDataSource
import com.dalremex.share.core.model.DynamicText
import com.dalremex.share.core.model.MediaControlData
import com.dalremex.share.core.model.MultiImageList
import com.dalremex.share.core.model.MultiLanguageShareData
import com.dalremex.share.core.model.SharePanelData
import com.dalremex.share.core.model.StrategyContent
import com.dalremex.share.core.model.XShareData
import com.dalremex.share.core.util.ShareTypeUtils
import com.dalremex.share.core.util.ToolUtil
import com.dalremex.share.core.util.LANGUAGE_MAP
import com.dalremex.share.core.util.SHARE_PATH_STORAGE
import com.dalremex.share.core.util.configScaledSize
import com.dalremex.share.core.util.configSize
import com.dalremex.share.core.util.dpInt
import com.dalremex.share.core.util.getFormatColor
import com.dalremex.share.core.util.getScreenSize
import com.dalremex.share.core.util.isPad
import com.dalremex.share.core.util.saveImageToGallery
import com.dalremex.share.core.util.showCustomWindowToast
import com.dalmeto.android.echotracker.api.EchoTracker
import com.dalmeto.android.echotracker.api.params.TrackParams
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.multilanguageapi.IMultiLanguageService
import com.dalmeto.sdk.psdksharemanager.R
import com.dalmeto.sdk.qrcode.QrUtils
import com.dalmeto.sdk.util.persis.XPref
import com.dalmeto.sdk.util.ui.adapt

import java.io.File
import java.util.Locale

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * The context passes through adapt(390) before it reaches Dialog, and every later layout and size
 * call uses the dialog's own context. sharePanelData may be null; every read of it uses safe
 * calls, so a null value makes the scene code an empty string and leaves the strategy as the only
 * source of images and texts.
 */
class SharePanelDialog(context: Context, private val sharePanelData: SharePanelData?) : Dialog(
    context.adapt(390), R.style.FullScreenDialogStyle
) {

    /**
     * PANEL_SCALE is the fraction of the screen the preview takes on phones and the factor that
     * scale() applies to strategy sizes. PANEL_SCALE_PAD replaces it on tablets for screen
     * fractions only. The template codes are compared with strategyContent.templateCode, and a
     * missing or unknown code falls back to template 2 both here and in configSharePictureView.
     */
    companion object {
        const val PANEL_SCALE = 0.75f
        const val PANEL_SCALE_PAD = 0.8f
        const val PANEL_TEMPLATE_1 = "Share_Panel_Template_1"
        const val PANEL_TEMPLATE_2 = "Share_Panel_Template_2"
        const val PANEL_TEMPLATE_3 = "Share_Panel_Template_3"
    }

    /**
     * The lateinit views are bound in onCreate right after chooseTemplate installs the content
     * view; any read before that throws. The nullable views either may be absent from a template
     * or, for the names ending in Out, live in the inflated picture layout and stay null until
     * configOutViews runs.
     */
    private lateinit var ivClose: ImageView
    private lateinit var ivShareBackground: ImageView
    /**
     * Shows the same share background inside the captured picture layout, loaded again from
     * shareBackgroundPath in configOutViews.
     */
    private var ivShareBackgroundOut: ImageView? = null
    private lateinit var ivPanelBackground: ImageView
    private var ivGifBackground: ImageView? = null
    private var ivAvatarOut: ImageView? = null
    private var ivAvatar: ImageView? = null
    /**
     * The visibility of this container after a checkbox toggle decides whether both user-info
     * shadows are shown.
     */
    private var avatarContainer: View? = null
    private var avatarbg: ImageView? = null
    private var avatar: RoundCorner? = null
    private var avatarbgOut: ImageView? = null
    private var avatarOut: RoundCorner? = null
    private var tvRoleName: TextView? = null
    private var tvRoleNameOut: TextView? = null
    private var tvRoleId: TextView? = null
    private var tvRoleIdOut: TextView? = null
    private lateinit var ivLogo: ImageView
    private var ivLogoOut: ImageView? = null
    private lateinit var ivCheckBox: ImageView
    private lateinit var tvPlayerInfo: TextView
    /**
     * Receives a QR bitmap encoded from qrUrl in configDynamicElementsOut; its container, not this
     * view, is what gets shown or hidden.
     */
    private var ivQrCodeOut: ImageView? = null
    /**
     * Hidden when qrUrl is empty, hidden before a gallery save, and shown or hidden per share type
     * in createShareBitmapAndShare, so its state at capture time depends on the last action.
     */
    private var ivQrCodeOutContainer: View? = null
    private lateinit var shareIconContainer: ViewGroup
    private lateinit var shareContainer: View
    private lateinit var sharePanelRoot: ViewGroup
    private lateinit var playerInfoContainer: ViewGroup
    private lateinit var shareBorderView: View
    private var userInfoShadow: View? = null
    private var userInfoShadowOut: View? = null
    private var avatarContainerOut: View? = null
    private var logoContainer: View? = null
    private var userInfoTextContainerOut: View? = null

    /**
     * Gson returns null when strategy_content is null, and then every dynamicParams lookup is
     * skipped and template 2 is used.
     */
    private var strategyContent: StrategyContent? = null
    /**
     * May hold an http(s) URL or a local file path; configSharePictureView and configBackground
     * branch on which one it is.
     */
    private var shareBackgroundPath: String = ""
    /**
     * Source of the blurred full-screen backdrop; a non-empty value also makes shareWithBitmap
     * store the rendered picture before sharing.
     */
    private var sharePanelBackgroundPath: String = ""
    /**
     * Stays empty unless the strategy has an official_qrcode parameter, even when the caller
     * passes qrCodeUrl; while empty no QR code is drawn.
     */
    private var qrUrl: String = ""
    /**
     * Collects panel views and picture-layout views alike, so one checkbox toggle hides or shows
     * both the preview and what gets captured.
     */
    private val sensitiveViewList: MutableList<View> = mutableListOf()
    /**
     * Set when the scaled background would be wider than the screen; the share container is then
     * centered instead of placed below a top margin.
     */
    private var isWidthBeyondScreen: Boolean = false
    /**
     * inflate with attachToRoot true returns the root, so this holds the FrameLayout that wraps
     * the picture layout, and that frame is what gets drawn into share and save bitmaps.
     */
    private var panelRootView: View? = null
    /**
     * True only while a rendered picture is being written on the IO dispatcher; channel icon taps
     * return early during that time.
     */
    private var isSavingPicture = false

    // 打点
    private var exposeTime = 0L
    private var mediaControlData: MediaControlData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty scene code is passed when sharePanelData is null.
        mediaControlData =
            ShareDataSource.getMediaControlData(sharePanelData?.sceneCode ?: "")
        strategyContent = Gson().fromJson(
            mediaControlData?.strategy_content,
            StrategyContent::class.java
        )
        // Window flags are set before any content is installed.
        fullScreen()
        // chooseTemplate calls setContentView, so it must run before any findViewById below, and
        // the views it finds depend on the template and on phone or tablet.
        chooseTemplate()
        ivClose = findViewById(R.id.iv_close)
        ivShareBackground = findViewById(R.id.iv_share_background)
        ivPanelBackground = findViewById(R.id.iv_panel_background)
        ivAvatar = findViewById(R.id.iv_avatar)
        ivCheckBox = findViewById(R.id.cb_share_panel)
        shareIconContainer = findViewById(R.id.share_icon_container)
        shareContainer = findViewById(R.id.share_container)
        sharePanelRoot = findViewById(R.id.share_panel_root)
        ivLogo = findViewById(R.id.iv_logo)
        tvRoleName = findViewById(R.id.tv_role_name)
        tvRoleId = findViewById(R.id.tv_role_id)
        tvPlayerInfo = findViewById(R.id.tv_player_info)
        avatarContainer = findViewById(R.id.share_panel_avatar_container)
        avatarbg = findViewById(R.id.bg_share_panel_avatar)
        avatar = findViewById(R.id.share_panel_avatar)
        shareBorderView = findViewById(R.id.iv_share_background_border)
        ivGifBackground = findViewById(R.id.iv_gif_background)
        playerInfoContainer = findViewById(R.id.player_info_container)
        userInfoShadow = findViewById(R.id.user_info_shadow_bg)
        ivClose.setImageResource(R.drawable.pppc_panel_close)
        // The cancel callback goes out before dismiss, and dismissal leads to
        // onDetachedFromWindow, which sends the close event.
        ivClose.setOnClickListener {
            XUniShareSDK.sendCancelCallback(true)
            dismiss()
        }
        val closeLayoutParams = ivClose.layoutParams
        // Sizing is applied only when the close button sits in a RelativeLayout. Example: a phone
        // screen 2400 px wide gives an end margin of 0.06 × 2400 = 144 px and a 40 dp button; a
        // tablet 2000 px wide gives 66 px of margin and a 100 px button.
        if (closeLayoutParams is RelativeLayout.LayoutParams) {
            val screenWidth =
                context.getScreenSize()[0].toDouble()
            closeLayoutParams.marginEnd =
                ((if (isPad()) 0.033 else 0.06) * screenWidth).toInt()
            val closeSize =
                if (isPad()) (screenWidth * 0.05).toInt() else 40.dpInt(context)

            closeLayoutParams.width = closeSize
            closeLayoutParams.height = closeSize
            ivClose.layoutParams = closeLayoutParams
        }

        // Starts selected, matching the sensitive views being visible; each tap flips the state
        // and applies it to every collected view.
        ivCheckBox.isSelected = true
        ivCheckBox.setOnClickListener {
            ivCheckBox.isSelected = !ivCheckBox.isSelected
            showOrHideSensitiveViews(ivCheckBox.isSelected)
        }
        // Order is required: the background paths must exist before the picture layout is built,
        // and qrUrl and the sensitive list must be filled before the icons can trigger a capture.
        configBackground()
        configDynamicElements()
        configSharePictureView()
        configShareIcons()
        configPanelElements()
        // Sent last so that exposeTime marks the point when the panel is fully configured.
        sendShowPanelLog()
    }

    override fun onDetachedFromWindow() {
        // The close event is sent before the superclass detaches, and it uses exposeTime from
        // sendShowPanelLog.
        sendClosePanelLog()
        super.onDetachedFromWindow()
    }

    /**
     * Installs one of three phone-or-tablet layouts; null or unrecognised template codes use
     * template 2.
     */
    private fun chooseTemplate() {
        when (strategyContent?.templateCode) {
            PANEL_TEMPLATE_1 -> applyTemplate1()
            PANEL_TEMPLATE_2 -> applyTemplate2()
            PANEL_TEMPLATE_3 -> applyTemplate3()
            else -> applyTemplate2()
        }
    }

    /**
     * Wraps the picture layout in a FrameLayout sized like the share background, capped at screen
     * height with the aspect ratio kept. Example: a 1200 × 3000 image on a 2400 px-high screen
     * gets scale 0.8, so it becomes 960 × 2400 with ratio 1.0; an 800 × 1200 image keeps its size
     * and gives ratio 0.5, which halves every size in the picture layout.
     */
    private fun configSharePictureView() {
        val sharePictureLayout = when (strategyContent?.templateCode) {
            PANEL_TEMPLATE_1 -> R.layout.layout_share_pic
            PANEL_TEMPLATE_2 -> R.layout.layout_share_pic_2
            PANEL_TEMPLATE_3 -> R.layout.layout_share_pic_3
            else -> R.layout.layout_share_pic_2
        }
        // A local copy of the field is captured by the Glide callback.
        val shareBackgroundPath = shareBackgroundPath
        // The "http" prefix also matches https. In this branch the picture layout is built only
        // when Glide delivers the bitmap, so until then panelRootView is null and a share tap that
        // needs a capture does nothing.
        if (shareBackgroundPath.startsWith("http")) {
            Glide.with(context).asBitmap().load(shareBackgroundPath)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        // The full bitmap is decoded only so its size can be read; the image
                        // itself reaches the layout through the later load into
                        // ivShareBackgroundOut.
                        var scale = 1f
                        var shareBackgroundHeight = resource.height

                        if (shareBackgroundHeight >
                            context.getScreenSize()[1]
                        ) {
                            scale =
                                context.getScreenSize()[1]
                                    .toFloat() / shareBackgroundHeight
                            shareBackgroundHeight =
                                context.getScreenSize()[1]
                        }
                        val shareBackgroundWidth = (resource.width * scale).toInt()

                        // Ratio of picture height to screen height; configOutViews caps it at 1.
                        val lp2: Float =
                            shareBackgroundHeight.toFloat() /
                                    context.getScreenSize()[1]

                        val llChild = FrameLayout(context)
                        val lp =
                            RelativeLayout.LayoutParams(
                                shareBackgroundWidth,
                                shareBackgroundHeight
                            )
                        llChild.layoutParams = lp
                        panelRootView = LayoutInflater.from(
                            context
                        ).inflate(
                            sharePictureLayout, llChild, true
                        )
                        // Index 0 puts the picture layout under the other children of
                        // sharePanelRoot, so the visible panel is drawn over it.
                        sharePanelRoot.addView(llChild, 0)
                        configOutViews(lp2)
                    }

                    // Nothing needs releasing, because the loaded bitmap is not kept after its
                    // size is read.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } else {
            // inJustDecodeBounds reads only the dimensions without allocating pixels. If the file
            // cannot be decoded, BitmapFactory leaves both sizes at -1, which
            // RelativeLayout.LayoutParams reads as MATCH_PARENT.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(shareBackgroundPath, options)
            val llChild = FrameLayout(context)
            val lp: RelativeLayout.LayoutParams
            var scale = 1f
            var shareBackgroundHeight = options.outHeight
            if (shareBackgroundHeight > context.getScreenSize()[1]) {
                scale =
                    context.getScreenSize()[1]
                        .toFloat() / shareBackgroundHeight
                shareBackgroundHeight = context.getScreenSize()[1]
            }
            val shareBackgroundWidth = (options.outWidth * scale).toInt()
            val lp2: Float =
                shareBackgroundHeight.toFloat() / context.getScreenSize()[1]
            lp = RelativeLayout.LayoutParams(shareBackgroundWidth, shareBackgroundHeight)
            llChild.layoutParams = lp
            panelRootView = LayoutInflater.from(context).inflate(
                sharePictureLayout, llChild, true
            )
            sharePanelRoot.addView(llChild, 0)
            configOutViews(lp2)
        }
    }

    /**
     * Binds the picture layout's views, loads the share background into it, and scales its dynamic
     * elements. The ratio is capped at 1, so an image shorter than the screen shrinks these
     * elements and a taller one never enlarges them. Glide accepts the path string whether it is a
     * URL or a local file.
     */
    private fun configOutViews(lp: Float) {
        ivLogoOut = panelRootView?.findViewById(R.id.iv_logo_out)
        ivAvatarOut = panelRootView?.findViewById(R.id.iv_avatar_out)
        tvRoleNameOut = panelRootView?.findViewById(R.id.tv_role_name_out)
        tvRoleIdOut = panelRootView?.findViewById(R.id.tv_role_id_out)
        ivQrCodeOut = panelRootView?.findViewById(R.id.iv_qr_code_out)
        ivQrCodeOutContainer = panelRootView?.findViewById(R.id.iv_qr_code_container_out)
        ivShareBackgroundOut = panelRootView?.findViewById(R.id.iv_share_background_out)
        avatarContainerOut = panelRootView?.findViewById(R.id.share_panel_avatar_container_out)
        avatarbgOut = panelRootView?.findViewById(R.id.bg_share_panel_avatar_out)
        avatarOut = panelRootView?.findViewById(R.id.share_panel_avatar_out)
        logoContainer = panelRootView?.findViewById(R.id.logo_container)
        ivShareBackgroundOut?.run { Glide.with(context).load(shareBackgroundPath).into(this) }
        userInfoShadowOut = panelRootView?.findViewById(R.id.user_info_shadow_bg_out)
        userInfoTextContainerOut = panelRootView?.findViewById(R.id.user_info_text_container_out)
        configDynamicElementsOut(if (lp > 1f) 1f else lp)
    }

    /**
     * Applies the checkbox state to every collected view, then makes both user-info shadows follow
     * the panel avatar container. If that container was never marked sensitive it stays visible
     * and the shadows stay on; if the template has no such container, both shadows are hidden.
     */
    private fun showOrHideSensitiveViews(needShow: Boolean) {
        if (needShow) {
            sensitiveViewList.forEach { it.isVisible = true }
        } else {
            sensitiveViewList.forEach { it.isVisible = false }
        }
        avatarContainer?.let {
            if (it.isVisible) {
                userInfoShadow?.isVisible = true
                userInfoShadowOut?.isVisible = true
            } else {
                userInfoShadow?.isVisible = false
                userInfoShadowOut?.isVisible = false
            }
        } ?: run {
            userInfoShadow?.isVisible = false
            userInfoShadowOut?.isVisible = false
        }
    }

    private fun configPanelElements() {
        // Falls back to the device locale when Bff has no language, unlike getTextWithLanguage,
        // which falls back to "zh-cn"; the strategy's lang strings must match exactly.
        val lang = Bff.getLang().takeIf { !it.isNullOrEmpty() } ?: Locale.getDefault().language
        val text = strategyContent?.sensitiveText?.find { valueText -> valueText.lang == lang }?.text
        tvPlayerInfo.text =
            text.takeIf { !it.isNullOrEmpty() } ?: context.getString(R.string.share_player_info)
        val service = XServiceManager.getService(IMultiLanguageService::class.java)
        // The typeface is chosen from the persisted language type and not from the language used
        // to pick the text above; an unknown type maps to "zh-cn".
        val language = LANGUAGE_MAP[XPref.languageType] ?: "zh-cn"
        val typeface = service.getTypeface(language)
        typeface?.run { tvPlayerInfo.typeface = this }
        // Only an explicit 0 hides the player info and the checkbox; a null strategy leaves them
        // visible.
        if (strategyContent?.sensitiveVisible == 0) {
            tvPlayerInfo.isVisible = false
            ivCheckBox.isVisible = false
        }
    }

    /**
     * Logs the panel exposure. extra is serialised with HTML escaping off, so characters such as &
     * or = in the codes stay literal, and it is stored in the properties as a JSON string rather
     * than a nested object. direct_url is always empty, and exposeTime is recorded after tracking.
     */
    private fun sendShowPanelLog() {
        val extra = JsonObject().apply {
            addProperty("entry_strategy_id", mediaControlData?.entry_strategy_id)
            addProperty("entry_code", mediaControlData?.entry_code)
            addProperty("a_code", mediaControlData?.aCode)
            addProperty("direct_url", "")
        }.run {
            GsonBuilder().apply {
                disableHtmlEscaping()
            }.create().toJson(this)
        }
        val properties = JSONObject().apply {
            put("modelname", "SDK_Share_Panel")
            put("pagename", sharePanelData?.sceneCode ?: "")
            put("actiontype", "expose")
            put("elementname", "SDK_Share_Panel")
            put("timeOnpages", 0)
            put("eventresult", 1)
            put("extra", extra)
        }
        val params = TrackParams.Builder().setProperties(properties)
        EchoTracker.getInstance().track("ClientUIEvent", params.build())
        exposeTime = System.currentTimeMillis()
    }

    private fun sendClosePanelLog() {
        // Integer division truncates, so 12,900 ms on the page is reported as 12.
        val timeOnpages = (System.currentTimeMillis() - exposeTime) / 1000
        val extra = JsonObject().apply {
            addProperty("entry_strategy_id", mediaControlData?.entry_strategy_id)
            addProperty("entry_code", mediaControlData?.entry_code)
            addProperty("a_code", mediaControlData?.aCode)
            addProperty("direct_url", "")
        }.run {
            GsonBuilder().apply {
                disableHtmlEscaping()
            }.create().toJson(this)
        }
        val properties = JSONObject().apply {
            put("modelname", "SDK_Share_Panel")
            put("pagename", sharePanelData?.sceneCode ?: "")
            put("actiontype", "close")
            put("elementname", "SDK_Share_Panel")
            put("timeOnpages", timeOnpages)
            put("eventresult", 1)
            put("extra", extra)
        }
        val params = TrackParams.Builder().setProperties(properties)
        EchoTracker.getInstance().track("ClientUIEvent", params.build())
    }

    /**
     * Returns the entry whose lang exactly equals Bff's language, or "zh-cn" when that language is
     * empty. A null list or no match gives an empty string, so a missing translation clears a
     * field instead of falling back to another language.
     */
    private fun getTextWithLanguage(dynamicText: List<DynamicText>?): String {
        var language = Bff.getLang()
        if (language.isNullOrEmpty()) {
            language = "zh-cn"
        }
        return dynamicText?.find { it.lang == language }?.text ?: ""
    }

    /**
     * Same language rule as getTextWithLanguage; a null list or no match gives an empty list.
     */
    private fun getImageListWithLanguage(imageList: List<MultiImageList>?): List<String> {
        var language = Bff.getLang()
        if (language.isNullOrEmpty()) {
            language = "zh-cn"
        }
        return imageList?.find { it.lang == language }?.text ?: emptyList()
    }

    /**
     * Each strategy parameter is found by name, and only the first match is used. Sizes go through
     * scale(), so a logo width of 120 becomes 90 before configSize applies it. A view is added to
     * sensitiveViewList only when its parameter has sensitive == 1.
     */
    private fun configDynamicElements() {
        strategyContent?.dynamicParams?.find { it.name == "official_logo" }?.let {
            val uri = Uri.parse(getTextWithLanguage(it.value))
            Glide.with(context).load(uri).into(ivLogo)
            configSize(ivLogo, it.width.scale(), it.height.scale())
            if (it.sensitive == 1) {
                sensitiveViewList.add(ivLogo)
            }
        }
        strategyContent?.dynamicParams?.find { it.name == "official_qrcode" }?.let {
            // 判断是否传入二维码链接
            qrUrl = sharePanelData?.panelResource?.qrCodeUrl.takeIf { !it.isNullOrEmpty() }
                ?: getTextWithLanguage(it.value)

            if (qrUrl.isNotEmpty()) {
                // The a_code is appended only to a non-empty link and only when the code itself is
                // non-empty.
                mediaControlData?.aCode.takeIf { aCode ->
                    aCode.isNullOrEmpty().not()
                }?.let { aCode ->
                    qrUrl = ToolUtil.appendWebUrl(qrUrl, aCode)
                }
            }
        }
        val avatarUrl = sharePanelData?.panelResource?.individualInfo?.avatar ?: ""
        strategyContent?.dynamicParams?.find { it.name == "role_avatar" }?.let { param ->
            if (param.width > 0 && param.height > 0) {
                avatarbg?.run {
                    configSize(this, param.width.scale(), param.height.scale())
                }
            }
            avatar?.run {
                // The inner avatar is 3 units smaller than its frame before scaling. Example: a 40
                // × 40 parameter gives a 30 frame and a 27 inner image, because 37 × 0.75 = 27.75
                // truncates to 27.
                configSize(this, (param.width - 3).scale(), (param.height - 3).scale())
            }
            if (param.width > 0) {
                // The radius is converted to pixels first and then scaled, unlike the sizes above,
                // which are scaled before configSize.
                avatar?.setRadius((param.width - 3).dpInt(context).scale())
            }
            if (param.sensitive == 1) {
                // The whole avatar container is hidden as one unit, and that container's
                // visibility also drives the shadows in showOrHideSensitiveViews.
                avatarContainer?.let { sensitiveViewList.add(it) }
            }
            avatarbg?.let {
                // The frame image comes from the strategy's localized value, while the user's own
                // picture loads into ivAvatar below.
                Glide.with(context).load(Uri.parse(getTextWithLanguage(param.value))).into(it)
            }
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            ivAvatar?.run {
                // A URL loads directly; anything else is treated as a local file path.
                if (ToolUtil.isUrl(avatarUrl)) {
                    Glide.with(context).load(Uri.parse(avatarUrl)).into(this)
                } else {
                    Glide.with(context).load(Uri.fromFile(File(avatarUrl))).into(this)
                }
            }
        }

        val nickname = sharePanelData?.panelResource?.individualInfo?.nickname
        strategyContent?.dynamicParams?.find { it.name == "role_nickname" }?.let {
            if (it.textSize > 0) {
                // A text size of 0 or less keeps the layout's size; a positive one is reduced to
                // three quarters, for example 16 becomes 12.
                tvRoleName?.textSize = it.textSize * PANEL_SCALE
            }
            if (it.textColor.isNotEmpty()) {
                val color = it.textColor.getFormatColor()
                // getFormatColor may return null, and then the layout color stays; a non-null
                // result goes to Color.parseColor.
                color?.run {
                    tvRoleName?.setTextColor(Color.parseColor(this))
                }
            }
            if (it.sensitive == 1) {
                tvRoleName?.let { view -> sensitiveViewList.add(view) }
            }
            val service = XServiceManager.getService(IMultiLanguageService::class.java)
            val language = LANGUAGE_MAP[XPref.languageType] ?: "zh-cn"
            val typeface = service.getTypeface(language)
            typeface?.run { tvRoleName?.typeface = this }
        }
        // The nickname replaces the layout text only when it is non-empty, so the layout's default
        // text remains otherwise.
        nickname.takeIf { !it.isNullOrEmpty() }?.run {
            tvRoleName?.text = this
        }
        val roleId = sharePanelData?.panelResource?.individualInfo?.id
        strategyContent?.dynamicParams?.find { it.name == "role_id" }?.let {
            if (it.textSize > 0) {
                tvRoleId?.textSize = it.textSize * PANEL_SCALE
            }
            if (it.textColor.isNotEmpty()) {
                val color = it.textColor.getFormatColor()
                color?.run {
                    tvRoleId?.setTextColor(Color.parseColor(this))
                }
            }
            if (it.sensitive == 1) {
                tvRoleId?.let { view -> sensitiveViewList.add(view) }
            }
            val service = XServiceManager.getService(IMultiLanguageService::class.java)
            val language = LANGUAGE_MAP[XPref.languageType] ?: "zh-cn"
            val typeface = service.getTypeface(language)
            typeface?.run { tvRoleId?.typeface = this }
        }
        roleId.takeIf { !it.isNullOrEmpty() }?.run {
            tvRoleId?.text = this
        }
        // The shadow height is 50 dp reduced by PANEL_SCALE, applied only when the shadow sits in
        // a RelativeLayout.
        val shadowLp = userInfoShadow?.layoutParams as? RelativeLayout.LayoutParams
        shadowLp?.height = 50.dpInt(context).scale()
        userInfoShadow?.layoutParams = shadowLp
    }

    /**
     * Mirrors configDynamicElements for the picture layout, multiplying every dp size by the
     * height ratio (at most 1). Example with ratio 0.5: the logo container's end margin drops from
     * 16 dp to 8 dp, template 3's bottom margin from 12 dp to 6 dp, and template 2's from 8 dp to
     * 4 dp; template 1 keeps its bottom margin.
     */
    private fun configDynamicElementsOut(lp: Float) {
        val paramsContainer = logoContainer?.layoutParams as? RelativeLayout.LayoutParams
        val bottomMargin = when {
            strategyContent?.templateCode == PANEL_TEMPLATE_3 -> {
                12
            }
            strategyContent?.templateCode == PANEL_TEMPLATE_2 -> {
                8
            }
            else -> {
                0
            }
        }
        paramsContainer?.run {
            marginEnd =
                (16.dpInt(context) * lp).toInt()
        }
        if (bottomMargin > 0) {
            paramsContainer?.run {
                this.bottomMargin = (bottomMargin.dpInt(context) * lp).toInt()
            }
        }
        logoContainer?.layoutParams = paramsContainer
        strategyContent?.dynamicParams?.find { it.name == "official_logo" }?.let { param ->
            ivLogoOut?.let {
                Glide.with(context).load(Uri.parse(getTextWithLanguage(param.value))).into(it)
                configScaledSize(it, param.width, param.height, lp)
                if (param.sensitive == 1) {
                    sensitiveViewList.add(it)
                }
            }
        }

        // Only template 1 gets start and top margins on the logo, 8 dp on phones or 12 dp on
        // tablets, scaled by the ratio.
        if (strategyContent?.templateCode == PANEL_TEMPLATE_1) {
            // 边界设置
            ivLogoOut?.let {
                val layoutParams = it.layoutParams as? RelativeLayout.LayoutParams
                val margin = if (isPad()) 12 else 8
                val marginStart = (margin.dpInt(context) * lp).toInt()
                val marginBottom = (margin.dpInt(context) * lp).toInt()
                layoutParams?.run {
                    this.marginStart = marginStart
                    topMargin = marginBottom
                }
                it.layoutParams = layoutParams
            }
        }

        strategyContent?.dynamicParams?.find { it.name == "official_qrcode" }?.let { param ->
            ivQrCodeOut?.let {
                // The QR view is sized by the ratio, but the bitmap is always encoded at 100 dp
                // square with a zero quiet zone and then fitted to the view.
                configScaledSize(it, param.width, param.height, lp)
                if (qrUrl.isNotEmpty()) {
                    val hints = mutableMapOf<EncodeHintType, Any>(EncodeHintType.MARGIN to 0)
                    // 二维码图片宽高
                    val size = 100.dpInt(context)
                    val width = size
                    val height = 100.dpInt(context)
                    it.setImageBitmap(
                        QrUtils.encodeBitmap(qrUrl, BarcodeFormat.QR_CODE, width, height, hints)
                    )
                    if (param.sensitive == 1) {
                        ivQrCodeOutContainer?.let { sensitiveViewList.add(ivQrCodeOutContainer!!) }
                    }
                } else {
                    // With no link, the container is hidden and never joins the sensitive list, so
                    // the checkbox cannot bring it back.
                    ivQrCodeOutContainer?.isVisible = false
                }
            }
        }
        val avatarUrl = sharePanelData?.panelResource?.individualInfo?.avatar
        // Defaults of 34 apply when the strategy has no role_avatar parameter; the inner avatar is
        // again 3 units smaller.
        var bgWidth = 34
        var bgHeight = 34
        strategyContent?.dynamicParams?.find { it.name == "role_avatar" }?.let {
            bgWidth = it.width
            bgHeight = it.height
        }
        val avatarContainerLp = avatarContainerOut?.layoutParams as? RelativeLayout.LayoutParams
        avatarContainerLp?.run {
            marginStart = (8.dpInt(context) * lp).toInt()
            this.bottomMargin = (8.dpInt(context) * lp).toInt()
        }
        avatarContainerOut?.layoutParams = avatarContainerLp
        // The inner avatar is sized, rounded and marked sensitive only when the picture layout
        // also has ivAvatarOut.
        ivAvatarOut?.run {
            avatarOut?.let { configScaledSize(it, bgWidth - 3, bgHeight - 3, lp) }
            if (bgWidth > 3) {
                avatarOut?.setRadius(((bgWidth - 3).dpInt(context) * lp).toInt())
            }
            strategyContent?.dynamicParams?.find { it.name == "role_avatar" }?.let {
                if (it.sensitive == 1) {
                    avatarContainerOut?.let { sensitiveViewList.add(it) }
                }
            }
        }

        avatarbgOut?.run {
            configScaledSize(this, bgWidth, bgHeight, lp)
            // The frame image resolves to the localized role_avatar value, loaded even when that
            // parameter is missing.
            Glide.with(context)
                .load(Uri.parse(getTextWithLanguage(strategyContent?.dynamicParams?.find { it.name == "role_avatar" }?.value)))
                .into(this)
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            ivAvatarOut?.run {
                if (!TextUtils.isEmpty(avatarUrl)) {
                    if (ToolUtil.isUrl(avatarUrl)) {
                        Glide.with(context).load(Uri.parse(avatarUrl)).into(this)
                    } else {
                        Glide.with(context).load(Uri.fromFile(File(avatarUrl))).into(this)
                    }
                }
            }
        }
        // 名称设置
        val nickName = sharePanelData?.panelResource?.individualInfo?.nickname

        // The default of 10 applies only without a role_nickname parameter; when the parameter
        // exists its text size is used as it is, so a 14 at ratio 0.8 becomes 11.2.
        var displayTextSize = 10
        strategyContent?.dynamicParams?.find { it.name == "role_nickname" }?.let { param ->
            displayTextSize = param.textSize
            tvRoleNameOut?.let {
                if (param.textColor.isNotEmpty()) {
                    val color = param.textColor.getFormatColor()
                    color?.run {
                        tvRoleNameOut?.setTextColor(Color.parseColor(this))
                    }
                }
                if (param.sensitive == 1) {
                    sensitiveViewList.add(it)
                }
                val service = XServiceManager.getService(IMultiLanguageService::class.java)
                val language = LANGUAGE_MAP[XPref.languageType] ?: "zh-cn"
                val typeface = service.getTypeface(language)
                typeface?.run { it.typeface = this }
            }
        }
        tvRoleNameOut?.run {
            textSize = displayTextSize * lp
        }
        nickName.takeIf { !it.isNullOrEmpty() }?.run {
            tvRoleNameOut?.text = nickName
        }
        // The start margin of the user-info text is 6 dp on phones and 10 dp on tablets before
        // scaling.
        val userInfoTextMarginStart = if (isPad()) 10 else 6

        val userInfoTextLp = userInfoTextContainerOut?.layoutParams as? RelativeLayout.LayoutParams
        userInfoTextLp?.run {
            marginStart = (userInfoTextMarginStart.dpInt(context) * lp).toInt()
        }
        userInfoTextContainerOut?.layoutParams = userInfoTextLp
        val displayId = sharePanelData?.panelResource?.individualInfo?.id
        // Same rule as the nickname: 10 only when no role_id parameter exists.
        var displayIdSize = 10
        strategyContent?.dynamicParams?.find { it.name == "role_id" }?.let { param ->
            displayIdSize = param.textSize
            tvRoleIdOut?.let {
                if (param.textColor.isNotEmpty()) {
                    val color = param.textColor.getFormatColor()
                    color?.run {
                        tvRoleIdOut?.setTextColor(Color.parseColor(this))
                    }
                }
                if (param.sensitive == 1) {
                    sensitiveViewList.add(it)
                }
                val service = XServiceManager.getService(IMultiLanguageService::class.java)
                val language = LANGUAGE_MAP[XPref.languageType] ?: "zh-cn"
                val typeface = service.getTypeface(language)
                typeface?.run { it.typeface = this }
            }
        }
        tvRoleIdOut?.run {
            textSize = displayIdSize * lp
        }
        displayId.takeIf { !it.isNullOrEmpty() }?.run {
            tvRoleIdOut?.text = this
        }
        val shadowOutLp = userInfoShadowOut?.layoutParams as? RelativeLayout.LayoutParams
        // The shadow is 50 dp scaled by the ratio, matching the unscaled panel shadow's 50 dp
        // reduced by PANEL_SCALE.
        shadowOutLp?.run {
            this.height = (50.dpInt(context) * lp).toInt()
        }
        userInfoShadowOut?.layoutParams = shadowOutLp
    }

    private fun configBackground() {
        // A caller background wins; otherwise the strategy's localized picture is used, which may
        // be empty.
        shareBackgroundPath =
            sharePanelData?.panelResource?.shareBackgroundPic.takeIf { !it.isNullOrEmpty() }
                ?: getTextWithLanguage(strategyContent?.shareBackgroundPic)

        // 分享面板的数据源
        sharePanelBackgroundPath =
            sharePanelData?.panelResource?.panelBackgroundPic.takeIf { !it.isNullOrEmpty() }
                ?: sharePanelData?.panelResource?.shareBackgroundPic.takeIf { !it.isNullOrEmpty() }
                        ?: getTextWithLanguage(strategyContent?.panelBackgroundPic)

        // Sizes the preview to 75% of the screen height (80% on tablets) with the image's aspect
        // ratio kept, falling back to the same fraction of the width. Example on a 2400 × 1080
        // screen: the panel is 810 high; a 1600 × 900 file gives width 1440. A 4000 × 1000 file
        // would need 3240, wider than the screen, so width becomes 1800 and height 1800 / 4000 ×
        // 1000 = 450.
        val screenWidth = context.getScreenSize()[0].toFloat()
        val screenHeight = context.getScreenSize()[1].toFloat()
        // 平板上分享面板是屏幕高的80%，手机上是75%
        val panelHeight = screenHeight * if (isPad()) PANEL_SCALE_PAD else PANEL_SCALE
        var backgroundWidth = screenWidth * if (isPad()) PANEL_SCALE_PAD else PANEL_SCALE
        // Remote images are not measured here, so they take the default width, which is always
        // narrower than the screen.
        if (!ToolUtil.isUrl(shareBackgroundPath)) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(shareBackgroundPath, options)
            val imageWidth = options.outWidth
            val imageHeight = options.outHeight
            // 设置分享背景板宽度 宽高比例不变按最终高度设置宽度，如果宽度超界，按宽度最大值重新计算高度
            if (imageWidth > 0 && imageHeight > 0) {
                backgroundWidth = (panelHeight / imageHeight.toFloat()) * imageWidth
            }
        }
        var backgroundHeight = panelHeight
        if (backgroundWidth > screenWidth) {
            backgroundWidth = screenWidth * if (isPad()) PANEL_SCALE_PAD else PANEL_SCALE
            var imageWidth = 0
            var imageHeight = 0
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true

            if (!ToolUtil.isUrl(shareBackgroundPath)) {
                BitmapFactory.decodeFile(shareBackgroundPath, options)
                imageWidth = options.outWidth
                imageHeight = options.outHeight
            }
            backgroundHeight = if (imageHeight > 0 && imageWidth > 0) {
                (backgroundWidth / imageWidth.toFloat()) * imageHeight
            } else {
                screenHeight * if (isPad()) PANEL_SCALE_PAD else PANEL_SCALE
            }
            // Set only when the width was capped, which later centers the share container.
            isWidthBeyondScreen = true
        }

        val lp = ivShareBackground.layoutParams as? RelativeLayout.LayoutParams
        if (lp != null) {
            lp.width = backgroundWidth.toInt()
            lp.height = backgroundHeight.toInt()
            ivShareBackground.layoutParams = lp
        }

        val lpBorder = shareBorderView.layoutParams as? RelativeLayout.LayoutParams
        if (lpBorder != null) {
            lpBorder.width = backgroundWidth.toInt()
            lpBorder.height = backgroundHeight.toInt()
            shareBorderView.layoutParams = lpBorder
        }

        val uri = shareBackgroundPath
        Glide.with(context).load(uri).into(ivShareBackground)
        // The backdrop skips both memory and disk caches so the blurred result is not stored, and
        // it is blurred with radius 15 after downsampling by 3.
        Glide.with(context).load(sharePanelBackgroundPath)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transform(
                BlurTransformation(15, 3)
            )
            .into(ivPanelBackground)
        val lp2 = shareContainer.layoutParams as? RelativeLayout.LayoutParams

        if (lp2 != null) {
            // Normally the container sits 10% of the screen height from the top; a capped width
            // drops that margin and centers it.
            if (isWidthBeyondScreen.not()) {
                lp2.topMargin = (context.getScreenSize()[1] * 0.1).toInt()
            } else {
                lp2.topMargin = 0
                lp2.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            shareContainer.layoutParams = lp2
        }
    }

    /**
     * Adds the clipboard and save icons first, so they come before the channel icons in the
     * container. Each social media entry yields one icon keyed as
     * mediaChannel_interactionType_interactionParamType, for example "WeChat_Share_Chat", which
     * selects both the fallback drawable and the share type.
     */
    private fun configShareIcons() {
        configIconsBeforeShare()
        strategyContent?.socialMediaContent?.forEach { content ->
            val channelType = content.mediaChannel + "_" + content.interactionType + "_" + content.interactionParamType
            val shareIcon = ImageView(context)
            var iconSize = 36.dpInt(context)
            var iconMargin = 12.dpInt(context)
            if (isPad()) {
                iconSize = (context.getScreenSize()[0] * 0.045).toInt()
                iconMargin = (context.getScreenSize()[0] * 0.015).toInt()
            }
            val lp = LinearLayout.LayoutParams(
                iconSize,
                iconSize
            )
            lp.marginStart = iconMargin
            shareIcon.layoutParams = lp
            val language = Bff.getLang().takeIf { !it.isNullOrEmpty() } ?: Locale.getDefault().language
            // Icon images use the same language rule as configPanelElements; a missing entry uses
            // the bundled drawable.
            val uri = content.image?.find { it.lang == language }?.text
            if (uri.isNullOrEmpty()) {
                shareIcon.setImageResource(getIconDrawable(channelType))
            } else {
                val iconUri = Uri.parse(uri)
                Glide.with(context).load(iconUri).into(shareIcon)
            }
            shareIconContainer.addView(shareIcon)
            shareIcon.setOnClickListener click@ {
                if (isSavingPicture) {
                    return@click
                }
                // Keys missing from ShareTypeUtils.TYPE_MAP make the icon do nothing.
                val iconType = ShareTypeUtils.TYPE_MAP[channelType] ?: return@click
                // The caller's share data wins and is the same object on every tap, so its type
                // and webUrl are changed in place each time an icon is used.
                val shareData = sharePanelData?.shareData ?: buildXShareData(content.interactionParams.shareData)
                shareData ?: return@click
                shareData.type = iconType
                mediaControlData?.aCode?.takeIf { aCode ->
                    aCode.isNullOrEmpty().not()
                }?.let {
                    shareData.webUrl = ToolUtil.appendWebUrl(shareData.webUrl, it)
                }
                // With no background images at all, nothing is captured and the data is shared as
                // it is; otherwise a picture is rendered first.
                if (shareBackgroundPath.isEmpty() && sharePanelBackgroundPath.isEmpty()) {
                    XUniShareSDK.share(
                        shareData,
                        true,
                        mediaControlData,
                        sharePanelData?.sceneCode ?: "",
                        this::dismiss
                    )
                } else {
                    createShareBitmapAndShare(shareData)
                }
            }

            // Runs after layout, once per icon with identical results. Example: screen height
            // 1080, measured container 810 and 10% = 108 leave 162 px; with a 108 px icon the top
            // margin is (162 − 108) / 2 = 27 px. Side margins are 7% of the width on phones and
            // 10% on tablets.
            shareContainer.post {
                val shareBackgroundHeight =
                    context.getScreenSize()[1] - shareContainer.measuredHeight - context.getScreenSize()[1]
                        .toDouble() * 0.1
                val lp = shareIconContainer.layoutParams as? RelativeLayout.LayoutParams
                lp?.run {
                    topMargin = ((shareBackgroundHeight - iconSize) * 0.5).toInt()
                    marginEnd = (context.getScreenSize()[0] * if (isPad()) 0.1 else 0.07).toInt()
                    height = iconSize
                    shareIconContainer.layoutParams = this
                }

                val playerLp = playerInfoContainer.layoutParams as? RelativeLayout.LayoutParams
                playerLp?.run {
                    marginStart = (context.getScreenSize()[0] * if (isPad()) 0.1 else 0.07).toInt()
                    playerInfoContainer.layoutParams = this
                }
            }
        }
    }

    /**
     * The copy icon appears only for a non-empty clipboardCode, and the save icon only when
     * showSavePic is exactly 1.
     */
    private fun configIconsBeforeShare() {
        // 复制粘贴板分享
        val clipboardCode = sharePanelData?.panelResource?.clipboardCode
        if (clipboardCode.isNullOrEmpty().not()) {
            val copyIcon = createShareIconView()
            copyIcon.setImageResource(R.drawable.pppc_share_copy_clipboard)
            shareIconContainer.addView(copyIcon)
            copyIcon.setOnClickListener {
                ToolUtil.copyToClipboard(context, clipboardCode)

                val service = XServiceManager.getService(IMultiLanguageService::class.java)
                val language = LANGUAGE_MAP[XPref.languageType] ?: "zh-cn"
                val typeface = service.getTypeface(language)
                // The toast uses the typeface chosen for the persisted language type.
                showCustomWindowToast(
                    context,
                    context.getString(R.string.pppc_share_toast_copy_clipboard),
                    typeface = typeface
                )
            }
        }
        if (strategyContent?.showSavePic == 1) {
            val savePictureIcon = createShareIconView()
            savePictureIcon.setImageResource(R.drawable.pppc_share_save_pic)
            shareIconContainer.addView(savePictureIcon)
            savePictureIcon.setOnClickListener {
                createBitmapAndSavePicture()
            }
        }
    }

    /**
     * Builds an icon sized like the channel icons: 36 dp with a 12 dp start margin on phones, or
     * 4.5% and 1.5% of the screen width on tablets, for example 90 px and 30 px on a 2000 px
     * screen.
     */
    private fun createShareIconView(): ImageView {
        val shareIcon = ImageView(context)
        var iconSize = 36.dpInt(context)
        var iconMargin = 12.dpInt(context)
        if (isPad()) {
            iconSize = (context.getScreenSize()[0] * 0.045).toInt()
            iconMargin = (context.getScreenSize()[0] * 0.015).toInt()
        }
        val lp = LinearLayout.LayoutParams(
            iconSize,
            iconSize
        )
        lp.marginStart = iconMargin
        shareIcon.layoutParams = lp
        return shareIcon
    }

    /**
     * Returns null for null input, which makes the icon click return without sharing. Every
     * localized field goes through getTextWithLanguage, so text fields missing for the current
     * language become empty strings and the image list becomes empty.
     */
    private fun buildXShareData(shareData: MultiLanguageShareData?): XShareData? {
        shareData ?: return null
        return XShareData().also {
            it.type = shareData.type
            it.shareId = shareData.shareId
            it.isWebShare = shareData.isWebShare
            it.handleId = shareData.handleId
            it.superTopic = getTextWithLanguage(shareData.superTopic)
            it.superSection = getTextWithLanguage(shareData.superSection)
            it.imageList = getImageListWithLanguage(shareData.imageList).toTypedArray()
            it.mediaChannel = shareData.mediaChannel
            it.sceneCode = shareData.sceneCode
            it.text = getTextWithLanguage(shareData.text)
            it.title = getTextWithLanguage(shareData.title)
            it.description = getTextWithLanguage(shareData.description)
            it.webUrl = getTextWithLanguage(shareData.webUrl)
            it.thumbImageUrl = getTextWithLanguage(shareData.thumbImageUrl)
            it.picturePath = getTextWithLanguage(shareData.picturePath)
        }
    }

    /**
     * Prefixes are tested in order and the first match wins. Both QQ variants share one drawable,
     * as do Douyin and TikTok. Only discord and line ignore case, and any unmatched key gets the
     * WeChat icon.
     */
    private fun getIconDrawable(channelType: String): Int {
        return when {
            channelType.startsWith("WeChat_Share_Chat") -> {
                R.drawable.pppc_share_ic_wechat
            }

            channelType.startsWith("WeChat_Share_Moment") -> {
                R.drawable.pppc_share_ic_moment
            }

            channelType.startsWith("Weibo_Share") -> {
                R.drawable.pppc_share_ic_weibo
            }

            channelType.startsWith("QQ_Share_Chat") -> {
                R.drawable.pppc_share_ic_qq
            }

            channelType.startsWith("QQ_Share_Zone") -> {
                R.drawable.pppc_share_ic_qq
            }

            channelType.startsWith("Facebook") -> {
                R.drawable.pppc_share_ic_facebook
            }

            channelType.startsWith("Instagram") -> {
                R.drawable.pppc_share_ic_ins
            }

            channelType.startsWith("Twitter_Share") -> {
                R.drawable.pppc_share_ic_x
            }

            channelType.startsWith("Redbook") -> {
                R.drawable.pppc_share_ic_xiaohongshu
            }

            channelType.startsWith("TapTap") -> {
                R.drawable.pppc_share_ic_taptap
            }

            channelType.startsWith("Douyin")||channelType.startsWith("TikTok") -> {
                R.drawable.pppc_share_ic_tiktok
            }

            channelType.startsWith("Bilibili") -> {
                R.drawable.pppc_share_ic_bilibili
            }

            channelType.startsWith("discord", ignoreCase = true) -> {
                R.drawable.pppc_share_ic_discord
            }
            channelType.startsWith("line", ignoreCase = true) -> {
                R.drawable.pppc_share_ic_line
            }
            else -> {
                R.drawable.pppc_share_ic_wechat
            }
        }
    }

    /**
     * Captures the picture layout without its QR code and saves it to the gallery. The hidden QR
     * container and zeroed logo margin stay in place after the save until a later share resets
     * them. The capture is posted so the layout change is applied first, then re-measured at its
     * current exact size and drawn into an ARGB_4444 bitmap, which uses 2 bytes per pixel. Nothing
     * happens while panelRootView is still null.
     */
    private fun createBitmapAndSavePicture() {
        panelRootView?.let { view ->
            // 保存图片不需要二维码
            ivQrCodeOutContainer?.isVisible = false

            val lp = ivLogoOut?.layoutParams as? LinearLayout.LayoutParams
            lp?.run {
                marginEnd = 0
                ivLogoOut?.layoutParams = this
            }

            view.post {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
                )
                view.layout(view.left, view.top, view.right, view.bottom)

                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    val bitmap =
                        Bitmap.createBitmap(
                            view.measuredWidth,
                            view.measuredHeight,
                            Bitmap.Config.ARGB_4444
                        )
                    val c = Canvas(bitmap)
                    view.draw(c)

                    // The timestamp in the name gives each save its own file name.
                    context.saveImageToGallery(bitmap, "nn_share_${System.currentTimeMillis()}")

                    val service = XServiceManager.getService(IMultiLanguageService::class.java)
                    val language = LANGUAGE_MAP[XPref.languageType] ?: "zh-cn"
                    val typeface = service.getTypeface(language)
                    showCustomWindowToast(
                        context,
                        context.getString(R.string.pppc_share_toast_save_pic),
                        typeface = typeface
                    )
                }
            }
        }
    }

    /**
     * Types 9, 8 and 1 show the QR code when a link exists, and templates 2 and 3 then give the
     * logo a fixed 16 dp end margin that is not scaled by the ratio. Other types hide the QR code
     * and zero that margin. Capture then follows the same post, measure, layout and draw sequence
     * as the gallery save.
     */
    private fun createShareBitmapAndShare(shareData: XShareData) {
        panelRootView?.let { view ->
            if (shareData.type == 9 ||
                shareData.type == 8 || shareData.type == 1
            ) {
                if (qrUrl.isNotEmpty()) {
                    ivQrCodeOutContainer?.isVisible = true
                    if (strategyContent?.templateCode == PANEL_TEMPLATE_2 || strategyContent?.templateCode == PANEL_TEMPLATE_3) {
                        val lp = ivLogoOut?.layoutParams as? LinearLayout.LayoutParams
                        lp?.run {
                            marginEnd = 16.dpInt(context)
                            ivLogoOut?.layoutParams = this
                        }
                    }
                }
            } else {
                ivQrCodeOutContainer?.isVisible = false
                val lp = ivLogoOut?.layoutParams as? LinearLayout.LayoutParams
                lp?.run {
                    marginEnd = 0
                    ivLogoOut?.layoutParams = this
                }
            }

            view.post {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
                )
                view.layout(view.left, view.top, view.right, view.bottom)

                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    val bitmap =
                        Bitmap.createBitmap(
                            view.measuredWidth,
                            view.measuredHeight,
                            Bitmap.Config.ARGB_4444
                        )
                    val c = Canvas(bitmap)
                    view.draw(c)
                    shareWithBitmap(bitmap, shareData)
                }
            }
        }
    }

    /**
     * The a_code is added to the share data first. If the caller supplied a picture path or image
     * list, those are copied over and the rendered bitmap goes unused. Otherwise a non-empty panel
     * background sends the bitmap to savePictureToStorage on the IO dispatcher, then points both
     * picture fields at SHARE_PATH_STORAGE before sharing. Strategy-built data that already has
     * pictures is shared as it is, and in any other case nothing is shared.
     */
    private fun shareWithBitmap(bitmap: Bitmap, shareData: XShareData) {
        // 生成链接时同样添加a_code
        if (TextUtils.isEmpty(mediaControlData?.aCode).not()) {
            ToolUtil.appendACode(shareData, mediaControlData?.aCode)
        }
        if (sharePanelData?.shareData?.picturePath.isNullOrEmpty()
            && sharePanelData?.shareData?.imageList.isNullOrEmpty()
        ) {
            if (sharePanelBackgroundPath.isNotEmpty()) {
                if (isSavingPicture) {
                    return
                }
                // The flag is set before launching and cleared on the main dispatcher after the
                // write, so icon taps in between are ignored.
                isSavingPicture = true
                val job = SupervisorJob()
                val scope = CoroutineScope(job + Dispatchers.Main)
                scope.launch {
                    withContext(Dispatchers.IO) {
                        savePictureToStorage(shareData, bitmap)
                    }
                    isSavingPicture = false
                    shareData.picturePath = SHARE_PATH_STORAGE
                    shareData.imageList = arrayOf(SHARE_PATH_STORAGE)
                    XUniShareSDK.share(
                        shareData,
                        true,
                        mediaControlData,
                        sharePanelData?.sceneCode ?: "",
                        this@SharePanelDialog::dismiss
                    )
                }
            } else if (shareData.picturePath.isNullOrEmpty().not() || shareData.imageList.isNullOrEmpty().not()) {
                XUniShareSDK.share(
                    shareData,
                    true,
                    mediaControlData,
                    sharePanelData?.sceneCode ?: "",
                    this@SharePanelDialog::dismiss
                )
            }
        } else {
            shareData.picturePath = sharePanelData?.shareData?.picturePath
            shareData.imageList = sharePanelData?.shareData?.imageList
            XUniShareSDK.share(
                shareData,
                true,
                mediaControlData,
                sharePanelData?.sceneCode ?: "",
                this::dismiss
            )
        }
    }

    /**
     * Each template has separate tablet and phone layouts; all three helpers only call
     * setContentView.
     */
    private fun applyTemplate1() {
        if (isPad()) {
            setContentView(R.layout.layout_share_panel_pad)
        } else {
            setContentView(R.layout.layout_share_panel)
        }
    }

    private fun applyTemplate2() {
        if (isPad()) {
            setContentView(R.layout.layout_share_panel_2_pad)
        } else {
            setContentView(R.layout.layout_share_panel_2)
        }
    }

    private fun applyTemplate3() {
        if (isPad()) {
            setContentView(R.layout.layout_share_panel_3_pad)
        } else {
            setContentView(R.layout.layout_share_panel_3)
        }
    }

    /**
     * Hides the status and navigation bars, lays the content out behind them, and on Android P and
     * later also draws into the short-edge display cutout. It returns early when the dialog has no
     * window.
     */
    private fun fullScreen() {
        val dialogWindow = window ?: return

        dialogWindow.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN,
        )
        dialogWindow.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        val params = dialogWindow.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        dialogWindow.attributes = params
    }

    /**
     * Truncates after multiplying by PANEL_SCALE, so 45 becomes 33 (from 33.75) and values of 1 or
     * less become 0.
     */
    fun Int.scale(): Int {
        return (PANEL_SCALE * this).toInt()
    }
}
