/*
 * Declares the callback an alarm invokes, which is also a lifecycle observer.
 */
package com.fenritec.alarmmanager.interfaces

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LifecycleObserver

interface IAlarmListener : LifecycleObserver {
    fun perform(context: Context, intent: Intent)
}
