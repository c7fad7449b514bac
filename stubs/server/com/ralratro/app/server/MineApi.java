package com.ralratro.app.server;

/**
 * The backend stand-in's mine tab endpoints (IMine's ucenter, im and guidance paths).
 */
final class MineApi {

    private MineApi() {
    }

    static void install(Backend b) {
    }
}
