/*
 * Callback that receives the array of files from a drag-and-drop drop.
 */
package de.syvalio.util.dnd;

import java.io.File;

public interface DropListener {

    void filesDropped(File[] fileNames);

}
