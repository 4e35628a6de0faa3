package com.melvonex.simulator;

public final class R {

    private R() {
    }
}
