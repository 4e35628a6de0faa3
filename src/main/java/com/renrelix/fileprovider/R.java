package com.renrelix.fileprovider;

public final class R {
    private R() {
    }
}
