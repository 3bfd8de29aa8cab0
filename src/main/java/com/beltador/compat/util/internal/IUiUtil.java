/*
 * UI helpers an implementation supplies: status bar height, colour parsing with a fallback, text
 * colour and visibility, spans on text, and backgrounds and images chosen by a name string.
 */
package com.beltador.compat.util.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface IUiUtil {

    int getStatusBarHeight(Context context);

    int parseColor(String colorString, int defColor);

    void setTextColor(TextView textView, String color);

    void setVisible(View view, boolean visible);

    CharSequence setSpan(CharSequence charSequence, Object span);

    CharSequence setForegroundColor(CharSequence charSequence, int color);

    void setBackground(View view, String name);

    void setImageDrawable(ImageView iv, String name);
}
