package com.beltador.gamelib.model.bean;

/**
 * Login UI settings the game sends (papersdk://api/account/login/ui/config); kept as sent.
 */
public class UiConfigEntity {

}
