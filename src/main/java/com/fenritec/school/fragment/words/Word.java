/*
 * Room maps each instance to a row of the word table; the constructor sets the fixed fields, and
 * the setters change only the id and the three flags.
 */
package com.fenritec.school.fragment.words;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A character of a book. studied: shown on a study screen; visibility: still to review (cleared
 * when it is deleted from the review grid); wrong: marked as a wrong word.
 */
@Entity(tableName = "word")
public class Word {
    /**
     * The id is left at 0 before insert, so Room assigns the next one; WordDao sorts by it, which
     * keeps insert order.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private int unit;
    /**
     * WordDao's grade queries match this value exactly.
     */
    private String grade;
    private boolean studied;
    /**
     * Starts true, so a new word joins the review grid as soon as it is studied.
     */
    private boolean visibility = true;
    private boolean wrong;

    public Word(String name, int unit, String grade) {
        this.name = name;
        this.unit = unit;
        this.grade = grade;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getUnit() {
        return unit;
    }

    public String getGrade() {
        return grade;
    }

    public boolean isStudied() {
        return studied;
    }

    public void setStudied(boolean studied) {
        this.studied = studied;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public boolean isWrong() {
        return wrong;
    }

    public void setWrong(boolean wrong) {
        this.wrong = wrong;
    }
}
