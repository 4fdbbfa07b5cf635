/*
 * Keeps four integer positions (unit, chapter, word and game level) in a SavedStateHandle, which
 * survives process recreation, and in the "shp_name" preferences, which survive relaunches. The
 * constructor copies the stored preferences into the handle unless the handle already holds
 * "key_score"; this class never sets that key itself. Each setter writes the handle and then calls
 * Save, which rewrites all four values. The getters return LiveData backed by the same handle
 * keys, so observers see every set.
 */
package com.fenritec.school.fragment.spelling.tools;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

public class NewMyViewModel extends AndroidViewModel {
    private final String Shp_Name = "shp_name";
    private final String Key_Unitlists = "key_unitlists";
    private final String Key_Chapterlist = "key_chapterlist";
    private final String Key_NewWordList = "key_newWordList";
    private final String Key_Gamelevel = "key_gamelevel";
    public NewMyViewModel(@NonNull Application application, SavedStateHandle handle) {
        super(application);
        this.handle = handle;
        if (!handle.contains("key_score")){
            load();
        }
    }
    SavedStateHandle handle ;

    void load(){
        SharedPreferences shp = getApplication().getSharedPreferences(Shp_Name,Context.MODE_PRIVATE);
        // On first run, nothing is stored and every position starts at 0.
        int key_unitlists = shp.getInt(Key_Unitlists,0);
        int key_chapterlist = shp.getInt(Key_Chapterlist,0);
        int key_newWordList = shp.getInt(Key_NewWordList,0);
        int key_gamelevel = shp.getInt(Key_Gamelevel,0);
        handle.set(Key_Unitlists,key_unitlists);
        handle.set(Key_Chapterlist,key_chapterlist);
        handle.set(Key_NewWordList,key_newWordList);
        handle.set(Key_Gamelevel,key_gamelevel);
    }

    void Save(){
        SharedPreferences shp = getApplication().getSharedPreferences(Shp_Name,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shp.edit();
        // getValue is unboxed to int, so all four keys must hold values, as load puts them.
        edit.putInt(Key_Chapterlist,getChapterlist().getValue());
        edit.putInt(Key_Unitlists,getUnitlists().getValue());
        edit.putInt(Key_NewWordList,getNewWordList().getValue());
        edit.putInt(Key_Gamelevel,getGamelevel().getValue());
        // apply updates the in-memory preferences at once and writes to disk in the background.
        edit.apply();
    }

    public MutableLiveData<Integer> getUnitlists(){
        return handle.getLiveData(Key_Unitlists);
    }
    public MutableLiveData<Integer> getChapterlist(){
        return handle.getLiveData(Key_Chapterlist);
    }
    public MutableLiveData<Integer> getNewWordList(){
        return handle.getLiveData(Key_NewWordList);
    }
    public MutableLiveData<Integer> getGamelevel(){
        return handle.getLiveData(Key_Gamelevel);
    }

    public void setUnitlists(int num){
        handle.set(Key_Unitlists,num);
        Save();
    }
    public void setNewWordList(int num){
        handle.set(Key_NewWordList,num);
        Save();
    }
    public void setChapterlist(int num){
        handle.set(Key_Chapterlist,num);
        Save();
    }
    public void addNewWordList(int num){
        // Adds to the current word index; for example, 3 plus 1 stores 4 and then persists it.
        handle.set(Key_NewWordList,getNewWordList().getValue()+num);
        Save();
    }
    public void setGamelevel(int num){
        handle.set(Key_Gamelevel,num);
        Save();
    }
}
