/*
 * Wraps a list of games under data; showHead starts false and changes through setShowHead, so a
 * head item can be marked after parsing.
 */
package com.quavizo.app.core.data.model.game;

import com.quavizo.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of games; as the reservation list's head item, showHead says whether its head block shows.
 */
public class GameListVo extends BaseVo {
    private List<GameInfoVo> data;
    private boolean showHead;

    public List<GameInfoVo> getData() {
        return data;
    }

    public boolean isShowHead() {
        return showHead;
    }

    public void setShowHead(boolean showHead) {
        this.showHead = showHead;
    }
}
