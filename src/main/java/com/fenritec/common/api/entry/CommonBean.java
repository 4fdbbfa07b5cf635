package com.fenritec.common.api.entry;

import org.litepal.crud.LitePalSupport;

/**
 * A stored word of the word book; ShareActivity counts them.
 */
public class CommonBean extends LitePalSupport {
}
