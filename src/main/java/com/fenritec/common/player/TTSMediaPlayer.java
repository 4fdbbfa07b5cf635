/*
 * Plays audio through one shared MediaPlayer, either as a single clip or as a list played one
 * after another. A single clip can be a file path, a raw resource id or a URI, and a list can hold
 * paths or URIs. Every play call stops and resets the player, sets the new source and calls
 * prepareAsync, and onPrepared then starts playback. For lists, onCompletion advances
 * mCurrentIndex and restarts the same list method on the items that remain. The two list fields
 * and the index are therefore state shared between the play methods and the callbacks.
 */
package com.fenritec.common.player;

import android.media.MediaPlayer;
import android.net.Uri;

import com.fenritec.common.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class TTSMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * The single player instance; it is created once in the constructor and reused through reset
     * rather than replaced.
     */
    private MediaPlayer mMediaPlayer;
    private static TTSMediaPlayer gMusicPlayer;

    /**
     * At most one of these two lists holds items at a time, since every play method clears both
     * before filling one.
     */
    private ArrayList<String> mPlayerList = new ArrayList<String>();
    private ArrayList<Uri> mUriPlayerList = new ArrayList<Uri>();
    private int mCurrentIndex = 0;

    private TTSMediaPlayer() {
        this.mMediaPlayer = new MediaPlayer();
        this.mMediaPlayer.setOnCompletionListener(this);
        this.mMediaPlayer.setOnErrorListener(this);
        this.mMediaPlayer.setOnInfoListener(this);
        this.mMediaPlayer.setOnPreparedListener(this);
        this.mMediaPlayer.setOnSeekCompleteListener(this);
        this.mMediaPlayer.setOnVideoSizeChangedListener(this);
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static TTSMediaPlayer getIntance() {
        if (gMusicPlayer == null) {
            gMusicPlayer = new TTSMediaPlayer();
        }
        return gMusicPlayer;
    }

    public void play(String path) {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mPlayerList.clear(); mUriPlayerList.clear(); // a single clip ends any list
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play(int res) {
        // The resource id is appended to a URI fixed to the com.fenritec.yuanhou package, so it must be
        // a resource of that package.
        Uri uri=Uri.parse("android.resource://com.fenritec.yuanhou/"+ res);
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mPlayerList.clear(); mUriPlayerList.clear(); // a single clip ends any list
        mMediaPlayer.reset();

        try {
            mMediaPlayer.setDataSource(BaseApplication.getContext(), uri);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play(Uri url) {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mPlayerList.clear(); mUriPlayerList.clear(); // a single clip ends any list
        mMediaPlayer.reset();

        try {
            mMediaPlayer.setDataSource(BaseApplication.getContext(), url);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Stops and resets the player without clearing the queued lists.
     */
    public void Stop() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();
    }

    public void resume() {
        this.mMediaPlayer.start();
    }

    public void pause() {
        if (this.mMediaPlayer.isPlaying()) {
            this.mMediaPlayer.pause();
        }
    }

    /**
     * An empty list makes get(0) throw; the exception is caught and printed, leaving the player
     * reset with nothing queued.
     */
    public void playList(List<String> list) {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();
        mCurrentIndex = 0;
        try {
            mPlayerList.clear();
            mUriPlayerList.clear();;
            mPlayerList.addAll(list);
            mMediaPlayer.setDataSource(mPlayerList.get(0));
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playUriList(List<Uri> list) {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();
        mCurrentIndex = 0;
        try {
            mPlayerList.clear();
            mUriPlayerList.clear();
            mUriPlayerList.addAll(list);
            mMediaPlayer.setDataSource(BaseApplication.getContext(), mUriPlayerList.get(0));
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The seek is applied only while playing, so a seek on a paused or stopped player is ignored.
     */
    public void seek(int seekTo) {
        MediaPlayer localCore = this.mMediaPlayer;
        if ((localCore != null) && (localCore.isPlaying())) {
            localCore.seekTo(seekTo); //milliseconds
        }
    }

    /**
     * A false return from onError also lands here, so a failed item moves on to the next one. Only
     * one list is ever filled, so at most one branch plays; it goes on with the rest of its list.
     */
    public void onCompletion(MediaPlayer mp) {
        // Trace for [a, b, c]: after a, the index becomes 1 and playList restarts with [b, c],
        // resetting the index to 0; after b it restarts with [c]; after c the index 1 equals the
        // size 1 and playback stops.
        mCurrentIndex++;
        if (mPlayerList != null && mPlayerList.size() > 0 && mCurrentIndex < mPlayerList.size()){
            playList(new ArrayList<>(mPlayerList.subList(mCurrentIndex, mPlayerList.size())));
        }
        if (mUriPlayerList != null && mUriPlayerList.size() > 0 && mCurrentIndex < mUriPlayerList.size()){
            playUriList(new ArrayList<>(mUriPlayerList.subList(mCurrentIndex, mUriPlayerList.size())));
        }
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Start is deferred to here because prepareAsync returns before the source is ready.
     */
    public void onPrepared(MediaPlayer mp) {
        mMediaPlayer.start();
    }

    public void onSeekComplete(MediaPlayer mp) {

    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }
}
