/*
 * Data holder for one unit: its name and its Chapterlist entries, the top level of the unit,
 * chapter and word structure.
 */
package com.fenritec.school.fragment.spelling.tools.Util;

import java.util.List;

public class Unitlists {

    private String unitname;
    private List<Chapterlist> chapterlist;

    public void setChapterlist(List<Chapterlist> chapterlist) {
        this.chapterlist = chapterlist;
    }

    public List<Chapterlist> getChapterlist() {
        return chapterlist;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getUnitname() {
        return unitname;
    }

}
