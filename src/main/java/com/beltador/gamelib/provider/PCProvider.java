package com.beltador.gamelib.provider;

import androidx.core.content.FileProvider;

/**
 * The SDK's file provider; getUriForFile is FileProvider's.
 */
public class PCProvider extends FileProvider {
}
