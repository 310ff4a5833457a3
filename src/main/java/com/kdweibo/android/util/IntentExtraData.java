package com.kdweibo.android.util;

/**
 * The one slot in which a picker leaves what was chosen (a List of PersonDetail) for the screen
 * that opened it; readers clear it after reading.
 */
public class IntentExtraData {

    private static final IntentExtraData INSTANCE = new IntentExtraData();

    private Object chosenPersons;

    public static IntentExtraData getInstance() {
        return INSTANCE;
    }

    public synchronized Object getChosenPersons() {
        return chosenPersons;
    }

    public synchronized void setChosenPersons(Object chosenPersons) {
        this.chosenPersons = chosenPersons;
    }

    public synchronized void clear() {
        chosenPersons = null;
    }
}
