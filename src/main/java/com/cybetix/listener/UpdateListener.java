/*
 * Receives the downloaded amount against the total file length, and a request to close the dialog.
 */
package com.cybetix.listener;

public interface UpdateListener {
    void update(int downloaded,int filelength);
    void closeDialog();
}
