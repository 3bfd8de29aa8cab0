package com.beltador.gamelib.model.bean.result;

import com.dalremex.share.core.model.XShareResult;

/**
 * The legacy name of {@link XShareResult}.
 */
public class ShareResult extends XShareResult {
}
