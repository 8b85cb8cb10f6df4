package com.elvalio.itelmobiledialer.ims;

public final class CameraState {
    // True while a camera preview runs and a picture may be taken.
    public static boolean ready = false;
}
