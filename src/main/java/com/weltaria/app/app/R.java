package com.weltaria.app.app;

public final class R {
    private R() {
    }
}
