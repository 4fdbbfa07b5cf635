/*
 * Top of a four-level tree that runs Book, CUnit, Chapter, CWordInfo. There is no setter, so only
 * reflection fills unitlists.
 */
package com.fenritec.school.wordPathEntity;

import java.util.List;

/**
 * A book of the study chapters, read with Gson from its asset: units, each of chapters.
 */
public class Book {
    private List<CUnit> unitlists;

    public List<CUnit> getUnitlists() {
        return unitlists;
    }
}
