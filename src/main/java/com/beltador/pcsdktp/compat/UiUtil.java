package com.beltador.pcsdktp.compat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

public class UiUtil {

  /**
   * Utility method to set a text view's text color property from a
   * string describing the color in hex.
   *
   * @param textView  the text view on which the text color property
   *                  is to be set.
   * @param colorString a string containing a hex representation of a
   *                  color, e.g., "#FFDE00" for a shade of yellow.
   */
  public static void setTextColor(TextView textView, String colorString) {
    // A bad or null color string throws here; the exception is swallowed and the current color is
    // kept.
    try {
      textView.setTextColor(Color.parseColor(colorString));
    } catch (Exception e) {}
  }

  public static void setVisible(final View v, final boolean visible) {
    // GONE, not INVISIBLE, so a hidden view also gives up its layout space.
    v.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Utility method to apply a span object to the entire text of the
   * input CharSequence object.
   *
   * @param text the piece of text to have the span applied to
   * @param span the span object to apply to the input text
   * @return the input text with the span applied
   */
  public static CharSequence setSpan(CharSequence text, Object span) {
    // A Spannable input is changed in place and returned. Other text is copied into a new
    // SpannableString, so callers must use the return value.
    Spannable spannable;
    if (text instanceof Spannable) {
      spannable = (Spannable) text;
    } else {
      spannable = new SpannableString(text);
    }
    // Text inserted at the start takes the span, and text appended at the end does not. Empty text
    // gets a zero-length span.
    spannable.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannable;
  }

  /**
   * Utility method to apply a ForegroundColorSpan object with a given
   * color to the entire text of the input CharSequence object.
   *
   * @param text  the piece of text to have the color span applied to
   * @param color the color to be applied to the text foreground
   * @return the input text with the color span applied
   */
  public static CharSequence setForegroundColor(CharSequence text, int color) {
    return setSpan(text, new ForegroundColorSpan(color));
  }

  /**
   * Utility method to parse a color string with Color.parseColor.
   *
   * @param hexOrNamedColor the string representation of the color
   * @param defaultColor the default color to return if there is an
   *                     exception parsing the input string
   * @return the parsed color, or defaultColor if parsing fails.
   */
  public static int parseColor(String hexOrNamedColor, int defaultColor) {
    try {
      return Color.parseColor(hexOrNamedColor);
    } catch (Exception e) {}
    return defaultColor;
  }

  /**
   * Uses display rotation from the device's natural orientation, not width against height.
   * ROTATION_0 and ROTATION_180 both count as portrait.
   */
  public static boolean isOrientationPortrait(final Activity context) {
    int rotation = context.getWindowManager().getDefaultDisplay().getRotation();
    return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
  }

  /**
   * Returns the configuration orientation as a screen-orientation value, or the activity's
   * requested orientation when the configuration value is neither portrait nor landscape.
   */
  public static int getCurrentOrientation(Context context) {
    // Falls back only for an Activity; any other context returns the mapped configuration value.
    // The requested orientation can itself be an unspecified value.
    int config = context.getResources().getConfiguration().orientation;
    int orientation = config == Configuration.ORIENTATION_LANDSCAPE
        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        : config == Configuration.ORIENTATION_PORTRAIT
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    if (!isOrientationClear(orientation) && context instanceof Activity) {
      orientation = ((Activity) context).getRequestedOrientation();
    }
    return orientation;
  }

  /**
   * Only fixed, user or sensor variants of portrait and landscape count as clear. Values such as
   * SENSOR, USER or UNSPECIFIED do not.
   */
  public static boolean isOrientationClear(int orientation) {
    return isOrientationLandscape(orientation) || isOrientationPortrait(orientation);
  }

  public static boolean isOrientationLandscape(int orientation) {
    return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
  }

  public static boolean isOrientationPortrait(int orientation) {
    return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
  }
}
