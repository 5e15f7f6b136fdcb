package com.app.micaihu.bean.game;

/**
 * One game of a category list (/game/classList).
 */
public class GameContent {
    private String articleId;

    public String getArticleId() {
        return articleId;
    }
}
