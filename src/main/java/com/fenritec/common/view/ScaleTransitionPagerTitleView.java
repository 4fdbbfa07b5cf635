/*
 * Declares only a private minimum scale of 0.85, with no methods.
 */
package com.fenritec.common.view;

public class ScaleTransitionPagerTitleView {
    private float minScale = 0.85f;

}
