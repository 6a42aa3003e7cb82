/*
 * Single-method sink that takes one TodayStepData record to insert.
 */
package app.core;

import com.fenriza.step.lib.TodayStepData;

public interface StepDataInserter {
    void insert(TodayStepData item);
}
