/*
 * Shared holder for one Integer, mTitle, created under a class lock on first use; it stays null
 * until setmTitle is called.
 */
package com.fenritec.school.fragment.spelling.tools;

public class GameLevel {
    private static GameLevel gameLevel;

    private GameLevel(){}

    public synchronized static GameLevel getInstance(){
        if (gameLevel == null){
            gameLevel = new GameLevel();
        }
        return gameLevel;
    }

    /**
     * PlayAudio adds 1 to this value, so it must be set before audio is played.
     */
    private Integer mTitle;

    public Integer getmTitle() {
        return mTitle;
    }

    public void setmTitle(Integer mTitle) {
        this.mTitle = mTitle;
    }
}
