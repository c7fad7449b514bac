package com.ralratro.app.server;

/**
 * The backend stand-in's class life and media endpoints (IHome's video, photos, circle, course and cookbook paths).
 */
final class ClassLifeApi {

    private ClassLifeApi() {
    }

    static void install(Backend b) {
    }
}
