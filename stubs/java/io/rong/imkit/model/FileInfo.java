// Stand-in for RongCloud IMKit 2.x (not served): FileInfo, a file chosen in the file plugin's list.
package io.rong.imkit.model;

import java.io.File;
import java.io.Serializable;

public class FileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String filePath;

    public FileInfo(File file) {
        this.filePath = file.getAbsolutePath();
    }

    public String getFilePath() {
        return filePath;
    }

    /** The file name's extension without the dot ("" when it has none). */
    public String getSuffix() {
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
