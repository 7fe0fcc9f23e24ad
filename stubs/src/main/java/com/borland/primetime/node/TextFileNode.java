// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.node;

import java.io.File;

/** A text file opened in the browser. */
public class TextFileNode extends Node {
    private final File file;

    public TextFileNode(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
