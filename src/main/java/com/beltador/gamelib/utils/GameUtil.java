/*
 * Keeps one process-wide holder for the GameData set last. The volatile field makes a set on one
 * thread visible to a get on another, and get returns null until the first set.
 */
package com.beltador.gamelib.utils;

import com.beltador.gamelib.model.bean.GameData;

/**
 * The role data the game submitted last.
 */
public class GameUtil {

    private static final GameUtil INSTANCE = new GameUtil();

    private volatile GameData gameData;

    public static GameUtil getInstance() {
        return INSTANCE;
    }

    public GameData getGameData() {
        return gameData;
    }

    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }
}
