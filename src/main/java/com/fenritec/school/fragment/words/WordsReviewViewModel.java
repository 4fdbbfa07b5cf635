/*
 * Gives the word screens access to WordRepository for reading, updating and looking up words.
 * initDatabase must be called before any other method, since it creates the repository; otherwise
 * those calls throw NullPointerException.
 */
package com.fenritec.school.fragment.words;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fenritec.school.global.globalSchoolData;

import java.util.List;

public class WordsReviewViewModel extends ViewModel {

    private WordRepository wordRepository;

    /**
     * Created fresh by initDatabase, replacing any earlier instance and its observers.
     */
    public MutableLiveData<String> grade;

    public void initDatabase(Context context){
        wordRepository = new WordRepository(context);
        grade = new MutableLiveData<>();
    }

    /**
     * The JSON must be read into globalSchoolData before the repository walks the global book, so
     * this order is required.
     */
    public void initBook(Context context){
        globalSchoolData.INSTANCE.readJson(context);
        wordRepository.initBook();
    }

    public LiveData<List<Word>> getWords(String grade){
        return wordRepository.getWords(grade);
    }

    public LiveData<List<Word>> getWrong(String grade){
        return wordRepository.getWrong(grade);
    }

    public void updateWords(Word...words){
        wordRepository.updateWords(words);
    }


    /**
     * Blocks the caller until the background lookup finishes, and may return null.
     */
    public Word selectWord(String word){
        Word ans = wordRepository.selectWord(word);
        return ans;
    }
}
