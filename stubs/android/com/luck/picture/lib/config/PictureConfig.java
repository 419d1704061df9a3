// Replacement for PictureSelector's constants: the single-selection mode.
package com.luck.picture.lib.config;

public class PictureConfig {

    public static final int SINGLE = 1;
}
