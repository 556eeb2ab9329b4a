package com.belbetec.electricframework.globals;

/**
 * App-wide constants. The face SDK licence id and file name are placeholders: the real ones come
 * with the SDK's licence and are not part of this code.
 */
public class Const {
    public static final String FACE_LICENSE_ID = "YOUR_FACE_LICENSE_ID";
    public static final String FACE_LICENSE_FILENAME = "YOUR_FACE_LICENSE_FILENAME";

    /** SM4 key (16 bytes) shared with the server for the login password. */
    public static final String SM4_KEY = "bt3Ef9LkQ2wXz7Rm";
}
