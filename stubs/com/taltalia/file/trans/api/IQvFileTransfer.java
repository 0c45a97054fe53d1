/*
 * Stand-in for a transfer of the native file-transfer SDK (com.taltalia.file.trans), which ships
 * only inside the camera maker's native libraries and cannot be had here.
 */
package com.taltalia.file.trans.api;

/** One file transfer: started, stopped, and reporting to its listener. */
public interface IQvFileTransfer {
    void setFileTransListener(QvFileTransListener listener);

    void start();

    void stop();
}
