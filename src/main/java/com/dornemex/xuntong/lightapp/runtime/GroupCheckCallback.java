/*
 * Receives the single yes-or-no result of a group membership check.
 */
package com.dornemex.xuntong.lightapp.runtime;

public interface GroupCheckCallback
{
    void onGroupChecked(boolean hasGroup);
}
