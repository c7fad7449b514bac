package com.ralratro.app.server;

/**
 * The backend stand-in's assessment and screening endpoints (IHome's answer, screen and guidance video paths).
 */
final class AssessmentApi {

    private AssessmentApi() {
    }

    static void install(Backend b) {
    }
}
