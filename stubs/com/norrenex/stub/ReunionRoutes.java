/*
 * Part of the plain stand-in for the NorreNex backend (see StubBackend): the endpoints for
 * profile/conditions, reunion/*, payment/*.
 */
package com.norrenex.stub;

class ReunionRoutes {
    ReunionRoutes(StubBackend backend) {
    }
}
