/*
 * Wraps the word DAO from WordDatabase.getInstance and runs its writes off the main thread.
 * Inserts, updates and deletes each start a new AsyncTask and return before the database changes.
 * List queries hand back the DAO's LiveData, so callers see results through observers. selectWord
 * is the exception: it blocks the caller until its background lookup ends. initBook turns the
 * global book into Word rows and sends them through the same insert path.
 */
package com.fenritec.school.fragment.words;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.global.globalSchoolData;
import com.fenritec.school.wordPathEntity.Book;
import com.fenritec.school.wordPathEntity.CUnit;
import com.fenritec.school.wordPathEntity.CWordInfo;
import com.fenritec.school.wordPathEntity.Chapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class WordRepository {
    private WordDao wordDao;
    private List<Word> newWords;

    public WordRepository(Context application) {
        WordDatabase wordDatabase = WordDatabase.getInstance(application);
        wordDao = wordDatabase.getWordDao();
    }

    /**
     * Walks every unit, chapter and group word of the global book, which must already be loaded.
     * Each word is tagged with its 1-based unit position (the third unit's words get 3) and the
     * grade string read from SPUtils while the list is built. newWords is replaced on each call,
     * so a second call inserts the whole book again.
     */
    void initBook(){
        Book globalBook = globalSchoolData.INSTANCE.getGlobalBook();
        newWords = new ArrayList<>();
        int len = globalBook.getUnitlists().size();
        for(int i = 0; i < len; i++){
            CUnit unit = globalBook.getUnitlists().get(i);
            for (Chapter chapter : unit.getChapterlist()) {
                for (CWordInfo ci : chapter.getGroupWords()) {
                    Word w = new Word(ci.getWordName(), i + 1, SPUtils.getInstance().getString("grade"));
                    newWords.add(w);
                }
            }
        }
        // The insert is asynchronous, so rows may not exist yet when initBook returns; LiveData
        // observers pick them up once written.
        insertWords(newWords);
    }

    void insertWords(List<Word> words) {
        new InsertAsync(wordDao).execute(words);
    }

    void updateWords(Word...words) {
        new UpdateAsync(wordDao).execute(words);
    }

    void deleteWords() {
        new DeleteAsync(wordDao).execute();
    }

    public LiveData<List<Word>> getWords(String grade) {
        return wordDao.getAllWords(grade);
    }

    public LiveData<List<Word>> getWrong(String grade) {
        return wordDao.getWrong(grade);
    }

    /**
     * Runs the lookup in the background but waits for it with get(), so it blocks the calling
     * thread until the DAO answers.
     */
    Word selectWord(String name) {
        SelectAsync selectAsync = new SelectAsync(wordDao);
        Word word = null;
        try {
            word = selectAsync.execute(name).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return word;
    }

    static class InsertAsync extends AsyncTask<List<Word>, Void, Void> {
        private WordDao wordDao;

        public InsertAsync(WordDao wordDao) {
            this.wordDao = wordDao;
        }

        @Override
        protected Void doInBackground(List<Word>... lists) {
            // execute is always given one list here, so only the first varargs element is read.
            wordDao.addWords(lists[0]);
            return null;
        }
    }

    static class UpdateAsync extends AsyncTask<Word, Void, Void> {
        private WordDao wordDao;

        public UpdateAsync(WordDao wordDao) {
            this.wordDao = wordDao;
        }

        @Override
        protected Void doInBackground(Word... words) {
            this.wordDao.updateWords(words);
            return null;
        }
    }

    static class DeleteAsync extends AsyncTask<Void, Void, Void> {
        private WordDao wordDao;

        public DeleteAsync(WordDao wordDao) {
            this.wordDao = wordDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            wordDao.deleteAll();
            return null;
        }
    }

    static class SelectAsync extends AsyncTask<String, Void, Word> {
        private WordDao wordDao;

        public SelectAsync(WordDao wordDao) {
            this.wordDao = wordDao;
        }

        @Override
        protected Word doInBackground(String... strings) {
            // Only the first name passed to execute is looked up.
            return wordDao.getWord(strings[0]);
        }
    }
}
