/*
 * Fills fixed HTML rationale templates from key and value arguments. The single constant, html,
 * shows a bold title, a line break, a small spacer and then the content.
 */
package com.dalmeto.permission.rational;

public enum RationaleTemplate {
    html {
        @Override public String apply(Object... args) {
            return applyInternal(
                    temp_html,
                    args
            );
        }
    };

    private static final String temp_html =
            "<b>${title}</b><br/>" +
                    "<font font-size=12px> </font><br> ${content}";

    // args 按 key, value 成对传入，替换模板中的 ${key}
    private static String applyInternal(String tpl, Object... args) {
        int len = args.length >> 1 << 1;
        for (int i = 0; i < len; i += 2) {
            String k = args[i].toString();
            String v = args[i + 1].toString();
            tpl = tpl.replace("${" + k + "}", v);
        }
        return tpl;
    }

    public abstract String apply(Object... args);
}
