package com.ralratro.app.server;

/**
 * The backend stand-in's message endpoints (IMessage's message and im paths).
 */
final class MessageApi {

    private MessageApi() {
    }

    static void install(Backend b) {
    }
}
