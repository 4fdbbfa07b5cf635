package com.fenritec.common.empty;

import androidx.lifecycle.ViewModel;

/**
 * The view model of a screen that keeps no state of its own.
 */
public class EmptyViewModel extends ViewModel {
}
