package com.fenritec.common.api.entry;

import org.litepal.crud.LitePalSupport;

/**
 * A stored uncommon word of the word book; ShareActivity counts them.
 */
public class UnCommonBean extends LitePalSupport {
}
