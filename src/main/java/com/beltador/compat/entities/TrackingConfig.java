package com.beltador.compat.entities;

/**
 * One entry of the client config's trackingio_switch array.
 */
public class TrackingConfig {
}
