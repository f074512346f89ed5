/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureConfig): the request code and selection
 * modes the app uses, and the intent key under which the stand-in picker returns its result.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
