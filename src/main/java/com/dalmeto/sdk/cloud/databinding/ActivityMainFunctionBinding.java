/*
 * Gives typed access to the views of the activity_main_function layout, which is always inflated
 * straight into a parent the caller supplies rather than under a root of its own. inflate adds the
 * inflated layout to that parent and then hands the parent to bind. bind looks up each required
 * child by resource ID and throws, naming the first ID it cannot find. The binding stores only the
 * references bind found and does no other work.
 */
package com.dalmeto.sdk.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.cloud.R;
import com.dalmeto.sdk.cloud.view.VerticalImageCarouselView;

/**
 * Holds 22 required child views plus the root; none is optional, so a binding exists only when
 * every ID has resolved.
 */
public final class ActivityMainFunctionBinding implements ViewBinding {
  /**
   * The parent given to inflate, or the view given to bind; typed as plain View, so bind accepts
   * any root without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView free;

  @NonNull
  public final FrameLayout freeDurationInfo;

  /**
   * Declared as plain View, so bind accepts a view of any class under R.id.icon_play_card.
   */
  @NonNull
  public final View iconPlayCard;

  @NonNull
  public final LinearLayout icons;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final LinearLayout llNoticeFreeTime;

  @NonNull
  public final LinearLayout llNoticeNoFreeTime;

  @NonNull
  public final FrameLayout openMall;

  @NonNull
  public final FrameLayout playCardInfo;

  @NonNull
  public final RelativeLayout playcardLayout;

  @NonNull
  public final LinearLayout product;

  @NonNull
  public final ImageView productIcon;

  @NonNull
  public final TextView productLabel;

  /**
   * Custom view class; the view found under R.id.scroll_image must be assignable to it, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VerticalImageCarouselView scrollImage;

  @NonNull
  public final ImageView startGame;

  @NonNull
  public final TextView textPlayCard;

  @NonNull
  public final LinearLayout timeInfoCenter;

  @NonNull
  public final LinearLayout timeInfoCenterEmpty;

  @NonNull
  public final TextView tvCardTime;

  @NonNull
  public final TextView tvNoticeNoFreeTime;

  @NonNull
  public final TextView tvPayCard;

  @NonNull
  public final TextView tvRoleId;

  /**
   * Private, so bind is the only way to build a binding, and bind has already checked every
   * argument for null.
   */
  private ActivityMainFunctionBinding(@NonNull View rootView, @NonNull TextView free,
      @NonNull FrameLayout freeDurationInfo, @NonNull View iconPlayCard,
      @NonNull LinearLayout icons, @NonNull RelativeLayout infoLayout,
      @NonNull LinearLayout llNoticeFreeTime, @NonNull LinearLayout llNoticeNoFreeTime,
      @NonNull FrameLayout openMall, @NonNull FrameLayout playCardInfo,
      @NonNull RelativeLayout playcardLayout, @NonNull LinearLayout product,
      @NonNull ImageView productIcon, @NonNull TextView productLabel,
      @NonNull VerticalImageCarouselView scrollImage, @NonNull ImageView startGame,
      @NonNull TextView textPlayCard, @NonNull LinearLayout timeInfoCenter,
      @NonNull LinearLayout timeInfoCenterEmpty, @NonNull TextView tvCardTime,
      @NonNull TextView tvNoticeNoFreeTime, @NonNull TextView tvPayCard, @NonNull TextView tvRoleId) {
    this.rootView = rootView;
    this.free = free;
    this.freeDurationInfo = freeDurationInfo;
    this.iconPlayCard = iconPlayCard;
    this.icons = icons;
    this.infoLayout = infoLayout;
    this.llNoticeFreeTime = llNoticeFreeTime;
    this.llNoticeNoFreeTime = llNoticeNoFreeTime;
    this.openMall = openMall;
    this.playCardInfo = playCardInfo;
    this.playcardLayout = playcardLayout;
    this.product = product;
    this.productIcon = productIcon;
    this.productLabel = productLabel;
    this.scrollImage = scrollImage;
    this.startGame = startGame;
    this.textPlayCard = textPlayCard;
    this.timeInfoCenter = timeInfoCenter;
    this.timeInfoCenterEmpty = timeInfoCenterEmpty;
    this.tvCardTime = tvCardTime;
    this.tvNoticeNoFreeTime = tvNoticeNoFreeTime;
    this.tvPayCard = tvPayCard;
    this.tvRoleId = tvRoleId;
  }

  /**
   * Returns the same view that was passed to bind, which for inflate is the caller's parent, not a
   * view created here.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is annotated nullable but is mandatory: a null parent throws NullPointerException
   * with the message "parent".
   */
  @NonNull
  public static ActivityMainFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Checked before inflating, so nothing is inflated when there is no parent to receive the
    // views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent, so the parent now contains the
    // layout's views; the return value is not needed.
    inflater.inflate(R.layout.activity_main_function, parent);
    // Binding against parent means the lookups search everything below parent, and the binding's
    // root is parent itself.
    return bind(parent);
  }

  /**
   * Looks up the 22 IDs in a fixed order and stops at the first miss. For example, if R.id.free
   * resolves but R.id.free_duration_info does not, the exception names free_duration_info, and no
   * later ID is checked.
   */
  @NonNull
  public static ActivityMainFunctionBinding bind(@NonNull View rootView) {
    // Always holds the ID most recently tried, so after a break it identifies the view that was
    // missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below it, and only a complete
    // run reaches the return inside.
    missingId: {
      id = R.id.free;
      // findChildViewById searches only below rootView, never rootView itself, and a root that is
      // not a ViewGroup finds nothing. A view of another class under this ID throws
      // ClassCastException at the assignment instead of breaking out.
      TextView free = ViewBindings.findChildViewById(rootView, id);
      if (free == null) {
        break missingId;
      }

      id = R.id.free_duration_info;
      FrameLayout freeDurationInfo = ViewBindings.findChildViewById(rootView, id);
      if (freeDurationInfo == null) {
        break missingId;
      }

      id = R.id.icon_play_card;
      View iconPlayCard = ViewBindings.findChildViewById(rootView, id);
      if (iconPlayCard == null) {
        break missingId;
      }

      id = R.id.icons;
      LinearLayout icons = ViewBindings.findChildViewById(rootView, id);
      if (icons == null) {
        break missingId;
      }

      id = R.id.info_layout;
      RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.ll_notice_free_time;
      LinearLayout llNoticeFreeTime = ViewBindings.findChildViewById(rootView, id);
      if (llNoticeFreeTime == null) {
        break missingId;
      }

      id = R.id.ll_notice_no_free_time;
      LinearLayout llNoticeNoFreeTime = ViewBindings.findChildViewById(rootView, id);
      if (llNoticeNoFreeTime == null) {
        break missingId;
      }

      id = R.id.open_mall;
      FrameLayout openMall = ViewBindings.findChildViewById(rootView, id);
      if (openMall == null) {
        break missingId;
      }

      id = R.id.play_card_info;
      FrameLayout playCardInfo = ViewBindings.findChildViewById(rootView, id);
      if (playCardInfo == null) {
        break missingId;
      }

      id = R.id.playcard_layout;
      RelativeLayout playcardLayout = ViewBindings.findChildViewById(rootView, id);
      if (playcardLayout == null) {
        break missingId;
      }

      id = R.id.product;
      LinearLayout product = ViewBindings.findChildViewById(rootView, id);
      if (product == null) {
        break missingId;
      }

      id = R.id.product_icon;
      ImageView productIcon = ViewBindings.findChildViewById(rootView, id);
      if (productIcon == null) {
        break missingId;
      }

      id = R.id.product_label;
      TextView productLabel = ViewBindings.findChildViewById(rootView, id);
      if (productLabel == null) {
        break missingId;
      }

      id = R.id.scroll_image;
      VerticalImageCarouselView scrollImage = ViewBindings.findChildViewById(rootView, id);
      if (scrollImage == null) {
        break missingId;
      }

      id = R.id.start_game;
      ImageView startGame = ViewBindings.findChildViewById(rootView, id);
      if (startGame == null) {
        break missingId;
      }

      id = R.id.text_play_card;
      TextView textPlayCard = ViewBindings.findChildViewById(rootView, id);
      if (textPlayCard == null) {
        break missingId;
      }

      id = R.id.time_info_center;
      LinearLayout timeInfoCenter = ViewBindings.findChildViewById(rootView, id);
      if (timeInfoCenter == null) {
        break missingId;
      }

      id = R.id.time_info_center_empty;
      LinearLayout timeInfoCenterEmpty = ViewBindings.findChildViewById(rootView, id);
      if (timeInfoCenterEmpty == null) {
        break missingId;
      }

      id = R.id.tv_card_time;
      TextView tvCardTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTime == null) {
        break missingId;
      }

      id = R.id.tv_notice_no_free_time;
      TextView tvNoticeNoFreeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeNoFreeTime == null) {
        break missingId;
      }

      id = R.id.tv_pay_card;
      TextView tvPayCard = ViewBindings.findChildViewById(rootView, id);
      if (tvPayCard == null) {
        break missingId;
      }

      id = R.id.tv_role_id;
      TextView tvRoleId = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleId == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded. Argument order must match the constructor's
      // parameters, because many share a type and a swap would still compile.
      return new ActivityMainFunctionBinding(rootView, free, freeDurationInfo, iconPlayCard, icons,
          infoLayout, llNoticeFreeTime, llNoticeNoFreeTime, openMall, playCardInfo, playcardLayout,
          product, productIcon, productLabel, scrollImage, startGame, textPlayCard, timeInfoCenter,
          timeInfoCenterEmpty, tvCardTime, tvNoticeNoFreeTime, tvPayCard, tvRoleId);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing NullPointerException, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
