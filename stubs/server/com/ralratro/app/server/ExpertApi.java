package com.ralratro.app.server;

/**
 * The backend stand-in's expert, order and payment endpoints (IHome's medical, education, comment, order and pay paths).
 */
final class ExpertApi {

    private ExpertApi() {
    }

    static void install(Backend b) {
    }
}
