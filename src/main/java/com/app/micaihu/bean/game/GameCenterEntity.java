package com.app.micaihu.bean.game;

/**
 * One guess-you-like game (/game/like).
 */
public class GameCenterEntity {
    private String articleId;

    public String getArticleId() {
        return articleId;
    }
}
