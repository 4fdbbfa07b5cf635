/*
 * Holds the current chapter and word positions in one shared instance and builds a spelling
 * round's answer choices from the chapter data in ReadChaiJson. NextWord returns the name of the
 * word at those positions, and getRightArray collects that word's getWordChaiZi strings. getArray
 * starts from those strings, pads the list with strings from other words of the same chapter and
 * then with fixed filler characters until it reaches the requested size, and shuffles it. Callers
 * must set chapterNum and newWordNum first, because every lookup indexes by both.
 */
package com.fenritec.school.fragment.spelling.tools;

import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class AllArray {
    private int chapterNum;
    private int newWordNum;
    /**
     * Created on the first getInstance call and then reused by every caller.
     */
    private static AllArray allArray;

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    private AllArray() {
    }

    public static AllArray getInstance() {
        if (allArray == null) {
            allArray = new AllArray();
        }
        return allArray;
    }

    public int getNewWordNum() {
        return newWordNum;
    }

    public void setNewWordNum(int newWordNum) {
        this.newWordNum = newWordNum;
    }

    /**
     * 获取下一个挑战汉字
     */
    public String NextWord() {

        // The chapter is chosen by chapterNum and the word by newWordNum, so both must be valid
        // indices into the current data.
        return ReadChaiJson.INSTANCE.getNeedStudyChapter().get(getChapterNum()).getGroupWords().get(newWordNum).getWordName();
    }

    /**
     * @function 正确答案栏目
     */
    public ArrayList<String> getRightArray() {
        ArrayList<String> trueanswer = new ArrayList<>();
        // Without a scheduler, fromIterable emits on the calling thread, so the list is full
        // before it is returned.
        Observable.fromIterable(ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterNum).getGroupWords().get(newWordNum).getWordChaiZi())
                .subscribe(wordChaiZi -> trueanswer.add(wordChaiZi));
        return trueanswer;
    }


    /**
     * @function 将 输入的编号组成 将要出现的汉字集合
     */
    public ArrayList<String> getArray(Integer range) {
        Random random = new Random();
        // Starting from the correct strings keeps them in the result; range is the target size of
        // the whole list.
        ArrayList<String> trueanswer = getRightArray();
        // Filler characters, used only when the chapter's words give too few distinct strings.
        char[] rightAnswer1 = "万丈一乂不一厂工".toCharArray();
        int wordChaiZi1 = 0;
        // There is one pass per word in the chapter, and each pass draws a random word, so a word
        // can be drawn twice and another never.
        for (int i = 0; i < ReadChaiJson.INSTANCE.getNeedStudyChapter().get(getChapterNum()).getGroupWords().size(); i++) {

            if (ReadChaiJson.INSTANCE.getNeedStudyChapter().get(getChapterNum()).getGroupWords().size() != 1) {
                System.out.println("RandomTestgetA()" + getChapterNum());
                // Draws any word of the group, 0..size-1, as a distractor source.
                int randomIndex = random.nextInt(ReadChaiJson.INSTANCE.getNeedStudyChapter().get(getChapterNum()).getGroupWords().size());
                System.out.println("RandomTest" + randomIndex);
                System.out.println("RandomTestSize" + ReadChaiJson.INSTANCE.getNeedStudyChapter().get(getChapterNum()).getGroupWords().size());

                int wordChaiZi = ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterNum).getGroupWords().get(randomIndex).getWordChaiZi().size();
                System.out.println("RandomTestChaiZi" + wordChaiZi);

                // Example: range 6 and correct strings [a,b,c]. A drawn word with [a,d,e,f] skips
                // a and adds d, e and f, which gives 6. If the correct strings already number more
                // than range, nothing is added and the list stays larger.
                if (trueanswer.size() < range) {
                    for (int y = 0; y < wordChaiZi; y++) {
                        String item = ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterNum).getGroupWords().get(randomIndex).getWordChaiZi().get(y);
                        System.out.println("RandomTest" + item);
                        if (!trueanswer.contains(item) & trueanswer.size() != range) {
                            trueanswer.add(item);
                        } else if (trueanswer.size() == range) {
                            break;
                        }
                    }
                }


            } else {
                // With a single word, newWordNum must be 0, so these are the correct strings
                // already in the list; nothing new is added and the filler below supplies the
                // rest.
                wordChaiZi1 = ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterNum).getGroupWords().get(0).getWordChaiZi().size();
                if (trueanswer.size() < range) {
                    for (int y = 0; y < wordChaiZi1; y++) {
                        String item = ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterNum).getGroupWords().get(i).getWordChaiZi().get(y);
                        if (!trueanswer.contains(item) & trueanswer.size() != range) {
                            trueanswer.add(item);
                        } else if (trueanswer.size() == range) {
                            break;
                        }
                    }
                }

            }


        }

        // If the filler also runs out, the list is returned shorter than range.
        if (trueanswer.size() < range) {


            for (char j : rightAnswer1) {
                if (!trueanswer.contains(String.valueOf(j)) & trueanswer.size() != range) {
                    trueanswer.add(String.valueOf(j));
                } else if (trueanswer.size() == range) {
                    break;
                }
            }
        }

        // Shuffling mixes the correct strings among the others instead of leaving them at the
        // front.
        Collections.shuffle(trueanswer);


        return trueanswer;
    }


    /**
     * Empties whatever list is passed and uses no state of this instance.
     */
    public void clear(ArrayList list) {
        list.clear();
    }

}
