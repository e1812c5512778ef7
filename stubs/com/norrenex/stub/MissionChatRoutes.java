/*
 * Part of the plain stand-in for the NorreNex backend (see StubBackend): the endpoints for
 * missions/list|start|message|complete, chat/*, safety/*.
 */
package com.norrenex.stub;

class MissionChatRoutes {
    MissionChatRoutes(StubBackend backend) {
    }
}
