// Replacement for PictureSelector's picked item: the path of the compressed copy.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
