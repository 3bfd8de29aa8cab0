package com.dalremex.share.core.model;

import com.beltador.gamelib.model.bean.ShareData;

/**
 * What the share panel shares (papersdk://api/share/panel): the game's ShareData, under the share
 * module's own name.
 */
public class XShareData extends ShareData {
}
