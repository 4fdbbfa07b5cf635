/*
 * Gson fills unitlists from the key of that name; a missing key leaves it null.
 */
package com.fenritec.school.fragment.spelling.tools.Json;

import java.util.List;

/**
 * A spelling book, read with Gson from its "_chai" asset: units, each of chapters.
 */
public class Book {
    private List<Unit> unitlists;

    public List<Unit> getUnitlists() {
        return unitlists;
    }
}
