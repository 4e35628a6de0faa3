package com.pelrodor.media;

public final class R {
    private R() {
    }

    public static final class style {
        public static int UCropTheme = 2131952156;

        private style() {
        }
    }
}
