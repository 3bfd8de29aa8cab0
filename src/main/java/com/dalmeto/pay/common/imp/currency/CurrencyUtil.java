/*
 * Turns an amount and a currency code into display text, and describes each currency's symbol and
 * which side of the amount it sits on. Format strings come from a built-in table keyed by code,
 * copied into formatterTable. Currency details come first from serverTable, which
 * updateCurrencyData fills from the cached pay init result; otherwise they are derived from the
 * format string. updateCurrencyData only loads while serverTable is empty, so callers such as the
 * detail handler run it before isCodeDefined and getCurrencyDetail.
 */
package com.dalmeto.pay.common.imp.currency;

import com.dalmeto.bffpay.api.BffPayCache;
import com.dalmeto.bffpay.api.bean.CurrencyDetail;
import com.dalmeto.bffpay.api.bean.InitResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * the utility class for support multi-currencies display
 */
public class CurrencyUtil {

    /**
     * in formatted-text we may need to contain symbols from different scripts and languages
     * thus we need to force the string eventually delivered to system views to render in left-to-right order
     */
    private static final String FORCE_LTR = "\u202A";

    /**
     * fallback format used when formatting fails: the currency code followed by the amount
     */
    private static final String DEFAULT_FORMAT = "%s%s";

    /**
     * currency details delivered by the server, keyed by currency code
     */
    private static final HashMap<String, CurrencyDetail> serverTable = new HashMap<>();

    /**
     * Built-in format strings per currency code; each holds one %s where the amount goes, with the
     * symbol text before it (USD is "$%s") or after it (VUV is "%sVT").
     */
    private static final Map<String, String> BUILDIN_TABLE;

    static {
        final Map<String, String> map = new HashMap<>();
        map.put("AED", "%s\u062F.\u0625");
        map.put("AFN", "%s\u060B");
        map.put("ALL", "Lek%s");
        map.put("AMD", "%s\u058F");
        map.put("ANG", "\u0192%s");
        map.put("AOA", "Kz%s");
        map.put("ARS", "$%s");
        map.put("AUD", "$%s");
        map.put("AWG", "\u0192%s");
        map.put("AZN", "\u20BC%s");
        map.put("BAM", "KM%s");
        map.put("BBD", "$%s");
        map.put("BDT", "Tk%s");
        map.put("BGN", "\u043B\u0432%s");
        map.put("BHD", "BD%s");
        map.put("BIF", "Fr%s");
        map.put("BMD", "$%s");
        map.put("BND", "$%s");
        map.put("BOB", "$b%s");
        map.put("BOV", "Bs.%s");
        map.put("BRL", "R$%s");
        map.put("BSD", "$%s");
        map.put("BTN", "Nu.%s");
        map.put("BWP", "P%s");
        map.put("BYR", "$%s");
        map.put("BZD", "$%s");
        map.put("CAD", "$%s");
        map.put("CDF", "Fr%s");
        map.put("CHE", "CHE%s");
        map.put("CHF", "Fr%s");
        map.put("CHW", "CHW%s");
        map.put("CLF", "CLF%s");
        map.put("CLP", "$%s");
        map.put("CNY", "\u00A5%s");
        map.put("COP", "$%s");
        map.put("COU", "$%s");
        map.put("CRC", "\u20A1%s");
        map.put("CUC", "$%s");
        map.put("CUP", "$%s");
        map.put("CVE", "$%s");
        map.put("CZK", "%sK\u010D");
        map.put("DJF", "Fr%s");
        map.put("DKK", "kr%s");
        map.put("DOP", "$%s");
        map.put("DZD", "DA%s");
        map.put("EGP", "\u00A3%s");
        map.put("ERN", "Nfk%s");
        map.put("ETB", "Br%s");
        map.put("EUR", "%s\u20AC");
        map.put("FJD", "$%s");
        map.put("FKP", "\u00A3%s");
        map.put("GBP", "\u00A3%s");
        map.put("GEL", "%s\u10DA");
        map.put("GHS", "GH\u00A2%s");
        map.put("GIP", "\u00A3%s");
        map.put("GMD", "D%s");
        map.put("GNF", "Fr%s");
        map.put("GTQ", "Q%s");
        map.put("GYD", "$%s");
        map.put("HKD", "HK$%s");
        map.put("HNL", "L%s");
        map.put("HRK", "kn%s");
        map.put("HTG", "G%s");
        map.put("HUF", "Ft%s");
        map.put("IDR", "Rp%s");
        map.put("ILS", "\u20AA%s");
        map.put("INR", "Rs%s");
        map.put("IQD", "%s\u062F.\u0639");
        map.put("IRR", "%s\uFDFC");
        map.put("ISK", "kr%s");
        map.put("JMD", "$%s");
        map.put("JOD", "%s\u062F.\u0627");
        map.put("JPY", "%s\u5186");
        map.put("KES", "Sh%s");
        map.put("KGS", "\u043B\u0432%s");
        map.put("KHR", "\u17DB%s");
        map.put("KMF", "Fr%s");
        map.put("KPW", "\u20A9%s");
        map.put("KRW", "\u20A9%s");
        map.put("KWD", "%s\u0643");
        map.put("KYD", "$%s");
        map.put("KZT", "\u20B8%s");
        map.put("LAK", "\u20AD%s");
        map.put("LBP", "%s\u0644.\u0644");
        map.put("LKR", "Rs%s");
        map.put("LRD", "$%s");
        map.put("LSL", "L%s");
        map.put("LYD", "LD%s");
        map.put("MAD", "%s\u062F.\u0645.");
        map.put("MDL", "L%s");
        map.put("MGA", "Ar%s");
        map.put("MKD", "\u0434\u0435\u043D%s");
        map.put("MMK", "K%s");
        map.put("MNT", "\u20AE%s");
        map.put("MOP", "MOP$%s");
        map.put("MRU", "UM%s");
        map.put("MUR", "Rs%s");
        map.put("MVR", "%s\u0783.");
        map.put("MWK", "MK%s");
        map.put("MXN", "$%s");
        map.put("MXV", "$%s");
        map.put("MYR", "RM%s");
        map.put("MZN", "MT%s");
        map.put("NAD", "$%s");
        map.put("NGN", "\u20A6%s");
        map.put("NIO", "C$%s");
        map.put("NOK", "kr%s");
        map.put("NPR", "Rs%s");
        map.put("NZD", "$%s");
        map.put("OMR", "%s\uFDFC");
        map.put("PAB", "B/.%s");
        map.put("PEN", "S/.%s");
        map.put("PGK", "K%s");
        map.put("PHP", "\u20B1%s");
        map.put("PKR", "Rs%s");
        map.put("PLN", "z\u0142%s");
        map.put("PYG", "Gs%s");
        map.put("QAR", "%s\uFDFC");
        map.put("RON", "L%s");
        map.put("RSD", "\u0420\u0421\u0414%s");
        map.put("RUB", "\u20BD%s");
        map.put("RWF", "Fr%s");
        map.put("SAR", "%s\uFDFC");
        map.put("SBD", "$%s");
        map.put("SCR", "Rs%s");
        map.put("SDG", "SDG%s");
        map.put("SEK", "kr%s");
        map.put("SGD", "$%s");
        map.put("SHP", "\u00A3%s");
        map.put("SLL", "Le%s");
        map.put("SOS", "Sh%s");
        map.put("SRD", "$%s");
        map.put("SSP", "\u00A3%s");
        map.put("STN", "Db%s");
        map.put("SVC", "\u00A2%s");
        map.put("SYP", "\u00A3%s");
        map.put("SZL", "L%s");
        map.put("THB", "\u0E3F%s");
        map.put("TJS", "\u0405\u041C%s");
        map.put("TMT", "TMT%s");
        map.put("TND", "%s\u062F.\u062A");
        map.put("TOP", "T$%s");
        map.put("TRY", "TL%s");
        map.put("TTD", "$%s");
        map.put("TWD", "NT$%s");
        map.put("TZS", "Sh%s");
        map.put("UAH", "\u20B4%s");
        map.put("UGX", "Sh%s");
        map.put("USD", "$%s");
        map.put("UYI", "$%s");
        map.put("UYU", "$%s");
        map.put("UZS", "\u043B\u0432%s");
        map.put("VEF", "Bs.%s");
        map.put("VND", "\u20AB%s");
        map.put("VUV", "%sVT");
        map.put("WST", "$%s");
        map.put("XAF", "Fr%s");
        map.put("XCD", "$%s");
        map.put("XDR", "XDR%s");
        map.put("XOF", "Fr%s");
        map.put("XPF", "Fr%s");
        map.put("YER", "%s\uFDFC");
        map.put("ZAR", "R%s");
        map.put("ZMW", "K%s");
        map.put("ZWL", "$%s");
        // Wrapped read-only once filled, so the built-in table cannot change after class
        // initialisation; formatterTable below works on its own copy.
        BUILDIN_TABLE = Collections.unmodifiableMap(map);
    }

    /**
     * thread-safety cached table for format string which is determined to replace the default
     * it is initially filled from the unmodifiable static hashtable
     */
    private static final ConcurrentHashMap<String, String> formatterTable = new ConcurrentHashMap<>(BUILDIN_TABLE);

    /**
     * Same as the three-argument format with useLTR true, so the result starts with FORCE_LTR.
     */
    public static String format(String currencyCode, Object money) {
        return format(currencyCode, money, true);
    }

    /**
     * The format comes from getFormat, so an unknown code falls back to the code itself as prefix:
     * ("XYZ", 5) gives XYZ5. With useLTR the FORCE_LTR mark goes in front: ("USD", 12.5) gives the
     * mark, then $12.5. The amount goes through %s, so its toString is used and a null money
     * prints "null".
     */
    public static String format(String currencyCode, Object money, boolean useLTR) {
        String format = getFormat(currencyCode);
        if (useLTR) {
            format = FORCE_LTR + format;
        }
        // If String.format throws, the stack trace is printed and the code-then-amount fallback is
        // returned without the LTR mark, e.g. USD12.5.
        try {
            return String.format(format, money);
        } catch (Exception e) {
            e.printStackTrace();
            return String.format(DEFAULT_FORMAT, currencyCode, money);
        }
    }

    /**
     * True when either the server table or the formatter table knows the code. While serverTable
     * is empty only the built-in codes count, so updateCurrencyData must run first for server-only
     * codes to be found. A null code throws NullPointerException from the ConcurrentHashMap
     * lookup.
     */
    public static boolean isCodeDefined(String currencyCode) {
        return serverTable.containsKey(currencyCode) || formatterTable.containsKey(currencyCode);
    }

    /**
     * Reads only formatterTable and never serverTable; a miss yields the code followed by %s, so
     * "XYZ" gives "XYZ%s".
     */
    public static String getFormat(String currencyCode) {
        String format = formatterTable.get(currencyCode);

        if (format != null) {
            return format;
        } else {
            return currencyCode + "%s";
        }
    }

    /**
     * Derives the detail from getFormat, so an unknown code still gets one with the code as its
     * symbol, unless serverTable already holds that code.
     */
    public static CurrencyDetail getCurrencyDetail(String currencyCode) {
        return getCurrencyDetail(currencyCode, getFormat(currencyCode));
    }

    /**
     * A server detail wins and is returned as-is, ignoring format. Otherwise a new detail is built
     * whose stored format gets the FORCE_LTR prefix, while symbol and align are taken from the raw
     * format.
     */
    public static CurrencyDetail getCurrencyDetail(String currencyCode, String format) {
        CurrencyDetail currencyDetail = serverTable.get(currencyCode);
        if (currencyDetail != null) {
            return currencyDetail;
        }

        currencyDetail = new CurrencyDetail();
        currencyDetail.setCode(currencyCode);
        currencyDetail.setFormat(FORCE_LTR + format);

        // Splitting on %s separates the text before and after the amount, and String.split drops
        // trailing empty parts. So "$%s" gives ["$"], meaning align 0 and symbol "$"; "%sVT" gives
        // ["", "VT"], meaning align 1 and symbol "VT". Align 1 therefore marks a symbol placed
        // after the amount.
        String[] arrays = format.split("%s");
        int align = arrays[0].isEmpty() ? 1 : 0;
        currencyDetail.setAlign(align);
        if (align != 0) {
            currencyDetail.setSymbol(arrays[1]);
        } else {
            currencyDetail.setSymbol(arrays[0]);
        }

        return currencyDetail;
    }

    /**
     * Loads server currencies once: nothing happens while serverTable has entries. If the cached
     * init result or its currency array is null, the table stays empty and the next call tries
     * again. Entries are keyed by each detail's code, so a later duplicate code replaces an
     * earlier one.
     */
    public static void updateCurrencyData() {
        if (serverTable.size() < 1) {
            InitResult result = BffPayCache.getInitResult();
            if (result != null && result.getCurrencies() != null) {
                CurrencyDetail[] arrays = result.getCurrencies();
                serverTable.clear();
                for (CurrencyDetail detail : arrays) {
                    //use code as key to find detail
                    serverTable.put(detail.getCode(), detail);
                }
            }
        }
    }
}
