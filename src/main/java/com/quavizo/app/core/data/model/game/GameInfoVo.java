/*
 * Holds one game's fields under the server's own key names, read back through plain getters with
 * no conversion.
 */
package com.quavizo.app.core.data.model.game;

/**
 * One game, as the game lists and the member index give it.
 */
public class GameInfoVo {
    private int gameid;
    /**
     * Kept as a raw int; no mapping of its values to meanings exists here.
     */
    private int game_type;
    private String gamename;
    private String gameicon;
    /**
     * Unlike its neighbours this name is camelCase; when Gson fills the bean the field name is the
     * JSON key, so renaming it breaks parsing.
     */
    private String otherGameName;
    private String online_text;
    private String genre_str;
    private int is_first;
    private int appointment_count;

    public int getGameid() {
        return gameid;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getOtherGameName() {
        return otherGameName;
    }

    public String getOnline_text() {
        return online_text;
    }

    public String getGenre_str() {
        return genre_str;
    }

    public int getIs_first() {
        return is_first;
    }

    public int getAppointment_count() {
        return appointment_count;
    }
}
