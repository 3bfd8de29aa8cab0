package com.dalmeto.compat.tlog;

import com.dalmeto.tlog.TLogInvocation;

/**
 * The legacy name of {@link TLogInvocation}; obtained from {@link TLogCompat#getApi()}.
 */
public interface TLogApi extends TLogInvocation {
}
