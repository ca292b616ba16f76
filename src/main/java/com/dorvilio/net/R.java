package com.dorvilio.net;

public final class R {
    private R() {}
}
